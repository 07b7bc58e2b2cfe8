/*
 * Draws a 4 dp tall row of equally weighted bars, coloured by index to show progress, for example
 * against a page count.
 */
package core.presentation.component.progressindicatorbars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * One row of equal bars: [progressBars] bars in [progressColor], then [secondaryProgressBars]
 * bars in [secondaryProgressColor].
 */
@Composable
fun ProgressIndicatorBars(
  progressBars: Int,
  secondaryProgressBars: Int,
  progressColor: Color,
  secondaryProgressColor: Color,
  modifier: Modifier = Modifier,
) {
  Row(modifier.fillMaxWidth().height(4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
    // With progressBars 3 and secondaryProgressBars 1, indices 0 to 2 take progressColor and index
    // 3 takes secondaryProgressColor. A total of zero or less draws no bars.
    repeat(progressBars + secondaryProgressBars) { bar ->
      val color = if (bar < progressBars) progressColor else secondaryProgressColor
      // Equal weights split the width left after the 4 dp gaps evenly among all bars.
      Box(Modifier.weight(1f).fillMaxHeight().background(color))
    }
  }
}

/**
 * The body comes from previewContent, which ProgressIndicatorBarsTest also renders, so the preview
 * and the test show the same bars.
 */
@Preview
@Composable
private fun ProgressIndicatorBarsPreview() = ComposableSingletonsProgressIndicatorBars.previewContent()
