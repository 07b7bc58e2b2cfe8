/*
 * Renders the preview content of ProgressIndicatorBars and samples one pixel per bar to check the
 * colours and their order.
 */
package core.presentation.component.progressindicatorbars

import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class ProgressIndicatorBarsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun previewDrawsThreeBlueBarsThenOneLightGray() {
        rule.setContent { Box(Modifier.testTag("bars")) { ComposableSingletonsProgressIndicatorBars.previewContent() } }
        val pixels = rule.onNodeWithTag("bars").captureToImage().toPixelMap()
        // Samples x at width*(2i+1)/8, which is 1/8, 3/8, 5/8 and 7/8 of the width. These are the
        // centres of four equal bars, so the 4 dp gaps are missed: with width 800 the samples fall
        // at 100, 300, 500 and 700.
        val bars = List(4) { pixels[pixels.width * (2 * it + 1) / 8, pixels.height / 2] }
        assertEquals(listOf(Color.Blue, Color.Blue, Color.Blue, Color.LightGray), bars)
    }
}
