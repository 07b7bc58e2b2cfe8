package core.presentation.component.mediaviewer

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import core.presentation.component.mediaviewer.internal.SwipeToDismissBox
import core.presentation.component.mediaviewer.internal.ViewerPage
import core.presentation.component.mediaviewer.zoom.ZoomableConfig
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

/**
 * Primary full-screen media viewer component with pager-based navigation.
 *
 * Composites a [HorizontalPager] or [VerticalPager] (based on [orientation]) with
 * optional overlay slots for top bar, bottom bar, page indicator, swipe-to-dismiss,
 * and custom content rendering.
 *
 * @param items List of media items to display.
 * @param modifier Modifier applied to the root [Box] container.
 * @param state [MediaViewerState] controlling pager state, zoom, and dismiss.
 * @param orientation [Orientation.Horizontal] for paging left/right,
 *   [Orientation.Vertical] for paging up/down. Dismiss gesture runs perpendicular.
 * @param zoomableConfig [ZoomableConfig] for the zoomable pages.
 * @param pageSpacing Spacing between pages. Defaults to [MediaViewerDefaults.PageSpacing].
 * @param beyondViewportPageCount Pages preloaded beyond visible area.
 * @param pageModifier Lambda returning a [Modifier] per page.
 * @param isPageZoomEnabled Lambda determining per-page zoom eligibility.
 * @param onPageChanged Callback invoked when the current page changes.
 * @param onDismiss Callback invoked when dismiss gesture completes.
 * @param enableSwipeToDismiss Whether the swipe-to-dismiss gesture is active.
 * @param dismissThreshold Threshold passed to the swipe-to-dismiss gesture.
 * @param backgroundColor Background color behind pager content.
 * @param topBar Optional content pinned to top. Receives (currentPage, pageCount).
 * @param bottomBar Optional content pinned to bottom.
 * @param indicator Optional custom page indicator.
 * @param content Optional custom composable for each page. Receives (page, item).
 */
@Composable
public fun <T> MediaViewer(
    items: List<T>,
    modifier: Modifier = Modifier,
    state: MediaViewerState = rememberMediaViewerState { items.size },
    orientation: Orientation = Orientation.Horizontal,
    zoomableConfig: ZoomableConfig = ZoomableConfig(),
    pageSpacing: Dp = MediaViewerDefaults.PageSpacing,
    beyondViewportPageCount: Int = when (orientation) {
        // By default, a vertical pager keeps one extra page composed on each side and a horizontal
        // pager keeps two.
        Orientation.Vertical -> 1
        Orientation.Horizontal -> 2
    },
    pageModifier: ((Int) -> Modifier)? = null,
    isPageZoomEnabled: ((Int) -> Boolean)? = null,
    onPageChanged: ((Int) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    enableSwipeToDismiss: Boolean = true,
    dismissThreshold: Float = 0.25f,
    backgroundColor: Color = MediaViewerDefaults.BackgroundColor,
    topBar: (@Composable (currentIndex: Int, count: Int) -> Unit)? = null,
    bottomBar: (@Composable (currentIndex: Int, count: Int) -> Unit)? = null,
    indicator: (@Composable (currentIndex: Int, count: Int) -> Unit)? = null,
    content: (@Composable (index: Int, item: T) -> Unit)? = null,
) {
    // An empty list composes nothing: no background, no pager, no effects, and no callbacks ever
    // fire.
    if (items.isEmpty()) return

    // The dismiss drag runs across the paging axis, so a vertical pager is dismissed sideways and
    // a horizontal one up or down.
    val dismissOrientation = when (orientation) {
        Orientation.Horizontal -> Orientation.Vertical
        Orientation.Vertical -> Orientation.Horizontal
    }

    // Track dismiss progress for background fade effect.
    val dismissProgress = remember { mutableFloatStateOf(0f) }

    // Keep the latest onPageChanged without restarting the page collector.
    val currentOnPageChanged by rememberUpdatedState(onPageChanged)

    // Notify callback on current page changes, skipping the initial value.
    LaunchedEffect(state.pagerState) {
        // Because drop(1) skips the first emission, onPageChanged fires only on real page changes
        // and never for the starting page. A new pagerState restarts the collector and skips its
        // first page again.
        snapshotFlow { state.pagerState.currentPage }
            .distinctUntilChanged()
            .drop(1) // skip initial value
            .collect { page -> currentOnPageChanged?.invoke(page) }
    }

    // Reset the zoom flag when the pager settles on a page.
    LaunchedEffect(state.pagerState) {
        // Each newly settled page clears isZoomed, so swipe-to-dismiss comes back after leaving a
        // zoomed page. The first emission also clears it at start.
        snapshotFlow { state.pagerState.settledPage }
            .distinctUntilChanged()
            .collect { state.isZoomed = false }
    }

    // The alpha fades linearly with dismiss progress. For example, a progress of 0.25 gives alpha
    // 0.75. The alpha of backgroundColor is replaced, not multiplied.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundColor.copy(alpha = 1f - dismissProgress.floatValue)),
        contentAlignment = Alignment.TopStart,
    ) {
        // Pre-instantiate the dismiss callbacks so they don't allocate on every
        // recomposition of the MediaViewer. remember{} keyed on the only values
        // that actually change the closure capture.
        val onDismissCallback = remember(onDismiss) {
            {
                // The progress is reset before onDismiss runs, so the background is opaque again
                // if the viewer stays on screen.
                dismissProgress.floatValue = 0f
                onDismiss?.invoke()
            }
        }
        // No keys are needed because dismissProgress is remembered once and never replaced.
        val onProgressChange = remember { { v: Float -> dismissProgress.floatValue = v } }
        val onIsDismissingChange = remember(state) { { v: Boolean -> state.isDismissing = v } }

        // Dismiss is turned off while the settled page is zoomed, so panning a zoomed image does
        // not drag the viewer away.
        SwipeToDismissBox(
            enabled = enableSwipeToDismiss && !state.isZoomed,
            threshold = dismissThreshold,
            velocityThreshold = 1000f,
            onDismiss = onDismissCallback,
            onProgressChange = onProgressChange,
            onIsDismissingChange = onIsDismissingChange,
            orientation = dismissOrientation,
        ) {
            // Page content shared by both pager orientations.
            val pageContent: @Composable (Int) -> Unit = { index ->
                val item = items.getOrNull(index)
                if (item != null) {
                    // isActive follows settledPage, not currentPage, so it only changes once a
                    // scroll comes to rest.
                    val isActive = index == state.pagerState.settledPage
                    // A page is zoomable unless isPageZoomEnabled says otherwise.
                    val zoomableEnabled = isPageZoomEnabled?.invoke(index) ?: true
                    val pageModifierValue = pageModifier?.invoke(index) ?: Modifier
                    // Only the settled page may write isZoomed, so a preloaded neighbour that
                    // reports zoom cannot block dismiss for the visible page.
                    val onIsZoomedChange = remember(index, state) {
                        { isZoomed: Boolean ->
                            // Only track zoom state for the currently settled page.
                            if (index == state.pagerState.settledPage) {
                                state.isZoomed = isZoomed
                            }
                        }
                    }
                    ViewerPage(
                        index = index,
                        item = item,
                        isActive = isActive,
                        state = state,
                        zoomableConfig = zoomableConfig,
                        zoomableEnabled = zoomableEnabled,
                        onIsZoomedChange = onIsZoomedChange,
                        modifier = pageModifierValue,
                        content = content,
                    )
                }
            }

            when (orientation) {
                // Pages are keyed by index, so page state belongs to a position. Inserting or
                // removing items moves content under the same keys.
                Orientation.Vertical -> VerticalPager(
                    state = state.pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = beyondViewportPageCount,
                    pageSpacing = pageSpacing,
                    key = { it },
                    pageContent = { page -> pageContent(page) },
                )
                Orientation.Horizontal -> HorizontalPager(
                    state = state.pagerState,
                    modifier = Modifier.fillMaxSize(),
                    beyondViewportPageCount = beyondViewportPageCount,
                    pageSpacing = pageSpacing,
                    key = { it },
                    pageContent = { page -> pageContent(page) },
                )
            }
        }

        // Top bar overlay
        topBar?.let {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .zIndex(10f),
            ) {
                // The count passed here is items.size, not the pager's page count. zIndex keeps
                // the bar drawn above the pager.
                it(state.currentPage, items.size)
            }
        }

        // Bottom bar + indicator stacked at the bottom. Only allocate the layout
        // when we actually have something to render — in the common case where
        // both are null, skipping the Column keeps the recomposition graph smaller.
        if (indicator != null || bottomBar != null) {
            // The indicator is placed above bottomBar. Both receive the same page and count.
            Column(
                modifier = Modifier.align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                indicator?.invoke(state.currentPage, items.size)
                bottomBar?.invoke(state.currentPage, items.size)
            }
        }
    }
}
