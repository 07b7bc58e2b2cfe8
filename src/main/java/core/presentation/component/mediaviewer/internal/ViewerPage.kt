/*
 * Renders one pager page inside a zoomable box, with its own ZoomableState. The zoom returns to
 * scale 1 when the page becomes inactive. A snapshotFlow turns crossings of scale 1 into
 * onIsZoomedChange calls. The shared MediaViewerState's isDismissing flag blocks zoom gestures
 * during a dismiss drag.
 */
package core.presentation.component.mediaviewer.internal

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import core.presentation.component.mediaviewer.MediaViewerState
import core.presentation.component.mediaviewer.zoom.ZoomableConfig
import core.presentation.component.mediaviewer.zoom.ZoomableState
import core.presentation.component.mediaviewer.zoom.zoomable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

/**
 * One page of a [core.presentation.component.mediaviewer.MediaViewer]: [content] of the item, or
 * the item itself, zoomable when [zoomableEnabled]. The zoom goes back to 1 when the page stops
 * being [isActive].
 */
@Composable
internal fun <T> ViewerPage(
    index: Int,
    item: T,
    isActive: Boolean,
    state: MediaViewerState,
    zoomableConfig: ZoomableConfig,
    zoomableEnabled: Boolean,
    onIsZoomedChange: (Boolean) -> Unit,
    modifier: Modifier,
    content: (@Composable (index: Int, item: T) -> Unit)?,
) {
    // A new config creates a new ZoomableState, which drops any current scale and pan.
    val zoom = remember(zoomableConfig) { ZoomableState(zoomableConfig) }
    // This lambda is remembered per state, so the zoomable pointerInput keys stay equal across
    // recompositions. It reads isDismissing when a gesture happens, not when the page composes.
    val isDismissing = remember(state) { { state.isDismissing } }
    // The effect restarts whenever isActive changes, but it resets only on the change to inactive.
    LaunchedEffect(isActive) { if (!isActive) zoom.reset() }
    LaunchedEffect(zoom, onIsZoomedChange) {
        // drop(1) skips the initial false, so a new page reports nothing. With
        // distinctUntilChanged, scales 1, 2, 2.5, 1 report only true and then false.
        snapshotFlow { zoom.scale > 1f }.distinctUntilChanged().drop(1).collect { onIsZoomedChange(it) }
    }
    Box(
        modifier.fillMaxSize().then(if (zoomableEnabled) Modifier.zoomable(zoom, isDismissing) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        // Order matters: a caller's content wins, then Painter and ImageBitmap items are drawn to
        // fit, and anything else shows its toString in white.
        when {
            content != null -> content(index, item)
            item is Painter -> Image(item, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            item is ImageBitmap -> Image(item, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
            else -> BasicText(item.toString(), style = TextStyle(color = Color.White))
        }
    }
}
