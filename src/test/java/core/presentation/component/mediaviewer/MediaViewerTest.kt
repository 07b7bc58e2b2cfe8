/*
 * Drives a MediaViewer through the Compose test rule with touch input, and checks paging,
 * swipe-to-dismiss, zoom blocking and default item rendering. show sets the content once and keeps
 * the MediaViewerState that the asserts read. The orientation, swipeToDismiss and zoomEnabled
 * fields are snapshot state, so assigning them mid-test recomposes the viewer without calling show
 * again. pages and dismissals record callbacks for later comparison.
 */
package core.presentation.component.mediaviewer

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.compose.ui.test.swipeUp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class MediaViewerTest {
    @get:Rule
    val rule = createComposeRule()

    private lateinit var state: MediaViewerState
    private val pages = mutableListOf<Int>()
    private var dismissals = 0
    /**
     * These are read inside setContent, so changing them in a test recomposes the viewer with the
     * new value.
     */
    private var orientation by mutableStateOf(Orientation.Horizontal)
    private var swipeToDismiss by mutableStateOf(true)
    private var zoomEnabled by mutableStateOf(true)

    private fun show(items: List<Any> = listOf("A", "B", "C")) = rule.setContent {
        state = rememberMediaViewerState { items.size }
        MediaViewer(
            items,
            Modifier.testTag("viewer"),
            state,
            orientation,
            isPageZoomEnabled = { zoomEnabled },
            onPageChanged = { pages += it },
            onDismiss = { dismissals++ },
            enableSwipeToDismiss = swipeToDismiss,
            topBar = { page, count -> BasicText("${page + 1} / $count") },
        )
    }

    private fun viewer() = rule.onNodeWithTag("viewer")

    /**
     * Swipes from the centre by the given offset over the given time, so millis sets the drag's
     * speed.
     */
    private fun drag(by: Offset, millis: Long) = viewer().performTouchInput { swipe(center, center + by, millis) }

    @Test
    fun swipeAlongOrientationPages() {
        show()
        viewer().performTouchInput { swipeLeft() }
        rule.runOnIdle { assertEquals(1, state.currentPage) }
        rule.onNodeWithText("2 / 3").assertExists()
        // After this switch, a vertical swipe pages. pages ends as [1, 2], so the initial page 0
        // is never reported.
        orientation = Orientation.Vertical
        viewer().performTouchInput { swipeUp() }
        rule.runOnIdle { assertEquals(listOf(1, 2), pages) }
        rule.onNodeWithText("3 / 3").assertExists()
    }

    @Test
    fun swipeAcrossPagingDismissesWhenFarOrFast() {
        show()
        // A long, slow drag and a short, fast drag across the paging axis both dismiss, which
        // gives the count of 2 below.
        drag(Offset(0f, 350f), 2000)
        drag(Offset(0f, 100f), 50)
        rule.runOnIdle { assertEquals(2, dismissals) }
        // Moving 100 px over one second without lifting keeps the drag in progress, so
        // isDismissing can be seen while it is true.
        viewer().performTouchInput { down(center); repeat(10) { moveBy(Offset(0f, 10f), 100) } }
        rule.runOnIdle { assertTrue(state.isDismissing) }
        // A slow 100 px release neither dismisses nor leaves isDismissing set, and the content
        // springs back.
        viewer().performTouchInput { up() }
        rule.runOnIdle { assertEquals(listOf(2, false), listOf(dismissals, state.isDismissing)) }
        // After the spring-back, the top-left corner shows the viewer's black background.
        assertEquals(Color.Black, viewer().captureToImage().toPixelMap()[5, 5])
        orientation = Orientation.Vertical
        // With vertical paging, a horizontal swipe crosses the paging axis and dismisses a third
        // time. Once swipeToDismiss is off, the same swipe neither dismisses nor pages.
        viewer().performTouchInput { swipeRight() }
        swipeToDismiss = false
        viewer().performTouchInput { swipeRight() }
        rule.runOnIdle { assertEquals(listOf(3, 0), listOf(dismissals, state.currentPage)) }
    }

    @Test
    fun doubleTapZoomsAndBlocksSwipesUntilUnzoomed() {
        show()
        // With page zoom disabled, a double tap must leave isZoomed false.
        zoomEnabled = false
        viewer().performTouchInput { doubleClick() }
        rule.runOnIdle { assertFalse(state.isZoomed) }
        zoomEnabled = true
        viewer().performTouchInput { doubleClick() }
        rule.runOnIdle { assertTrue(state.isZoomed) }
        // While zoomed, one-finger swipes are consumed by the pan, so neither paging nor dismissal
        // happens.
        viewer().performTouchInput { swipeLeft() }
        viewer().performTouchInput { swipeDown() }
        rule.runOnIdle { assertEquals(listOf(0, 0), listOf(state.currentPage, dismissals)) }
        // A second double tap toggles the scale back to 1.
        viewer().performTouchInput { doubleClick() }
        rule.runOnIdle { assertFalse(state.isZoomed) }
    }

    @Test
    fun pageThatThePagerLeavesComesBackUnzoomed() {
        show()
        viewer().performTouchInput { doubleClick() }
        // Page 0 becomes inactive here and resets its zoom, so the next double tap zooms in again
        // instead of toggling it off.
        rule.runOnIdle { state.pagerState.requestScrollToPage(1) }
        rule.runOnIdle { state.pagerState.requestScrollToPage(0) }
        viewer().performTouchInput { doubleClick() }
        rule.runOnIdle { assertTrue(state.isZoomed) }
    }

    @Test
    fun defaultContentDrawsPaintersAndShowsTextOfOtherItems() {
        // The painter fills the centre pixel with its colour, and the string item gets a text node
        // showing its toString.
        show(listOf(ColorPainter(Color.Red), "B"))
        rule.onNodeWithText("B").assertExists()
        val pixels = viewer().captureToImage().toPixelMap()
        assertEquals(Color.Red, pixels[pixels.width / 2, pixels.height / 2])
    }
}
