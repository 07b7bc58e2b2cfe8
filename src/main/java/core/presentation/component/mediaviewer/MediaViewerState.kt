/*
 * Bundles the pager's state with two Compose flags that a MediaViewer and its pages share.
 * ViewerPage reads isDismissing to block zoom gestures. rememberMediaViewerState creates the pager
 * first and keys the wrapper on it, so a new pager always yields a new MediaViewerState.
 */
package core.presentation.component.mediaviewer

import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * State of a [MediaViewer]: the [pagerState] that its pager uses, whether the settled page is
 * zoomed, and whether a swipe-to-dismiss drag runs.
 */
public class MediaViewerState(public val pagerState: PagerState) {
    /** The pager's current page. */
    public val currentPage: Int get() = pagerState.currentPage
    /**
     * Both flags are snapshot state, so composables and snapshotFlow readers that read them update
     * when they are assigned.
     */
    public var isZoomed: Boolean by mutableStateOf(false)
    /**
     * While this is true, ViewerPage's isBlocked lambda returns true and the zoomable modifier
     * starts no pinch, pan or double-tap.
     */
    public var isDismissing: Boolean by mutableStateOf(false)
}

/** Remembers a [MediaViewerState] that opens at [initialPage] of [pageCount] pages. */
@Composable
public fun rememberMediaViewerState(initialPage: Int = 0, pageCount: () -> Int): MediaViewerState {
    val pagerState = rememberPagerState(initialPage, pageCount = pageCount)
    // Keyed on pagerState, so the wrapper and its flags are rebuilt only when rememberPagerState
    // hands back a different pager.
    return remember(pagerState) { MediaViewerState(pagerState) }
}

/** Default values of [MediaViewer]. */
public object MediaViewerDefaults {
    public val PageSpacing: Dp = 16.dp
    public val BackgroundColor: Color = Color.Black
}
