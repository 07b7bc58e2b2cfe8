/*
 * Implements pinch, pan and double-tap zoom. ZoomableState holds scale and offset as snapshot
 * state, and a modifier chain feeds gestures into it and draws the result. onSizeChanged stores
 * the laid-out size that bounds panning. One pointerInput handles double taps, a second handles
 * multi-finger and zoomed-in drags, and graphicsLayer applies the scale and translation, so
 * recomposition is not needed to redraw.
 */
package core.presentation.component.mediaviewer.zoom

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize

/** Scale and pan of a zoomable page; the pan keeps the scaled page over its bounds. */
internal class ZoomableState(private val config: ZoomableConfig) {
    var scale by mutableFloatStateOf(1f)
        private set
    var offset by mutableStateOf(Offset.Zero)
        private set
    /**
     * This is a plain field, not state. onSizeChanged writes it, and only transform reads it.
     */
    var size = IntSize.Zero

    fun transform(zoom: Float, pan: Offset) {
        // The scale is clamped first, so the pan limits below use the new scale.
        scale = (scale * zoom).coerceIn(1f, config.maxScale)
        // graphicsLayer scales about the centre, so with width 1000 at scale 2 the page overflows
        // by 500 on each side and maxX is 500. At scale 1 both limits are 0, which forces the
        // offset to zero.
        val maxX = size.width * (scale - 1f) / 2f
        val maxY = size.height * (scale - 1f) / 2f
        offset = Offset((offset.x + pan.x).coerceIn(-maxX, maxX), (offset.y + pan.y).coerceIn(-maxY, maxY))
    }

    fun toggle() {
        // Any scale above 1, including one reached by a pinch, makes a double tap reset to 1
        // rather than zoom further.
        if (scale > 1f) reset() else scale = config.doubleTapScale
    }

    fun reset() {
        scale = 1f
        offset = Offset.Zero
    }
}

/**
 * Pinch and double-tap zoom of [state], and a one-finger pan while zoomed; at scale 1 a
 * one-finger drag is left to the parents. No gesture starts while [isBlocked].
 */
internal fun Modifier.zoomable(state: ZoomableState, isBlocked: () -> Boolean): Modifier = this
    .onSizeChanged { state.size = it }
    .pointerInput(state, isBlocked) {
        // isBlocked is checked when the tap happens, not when the detector starts.
        detectTapGestures(onDoubleTap = { if (!isBlocked()) state.toggle() })
    }
    .pointerInput(state, isBlocked) {
        awaitEachGesture {
            // requireUnconsumed is false, so the gesture is tracked even if a child already
            // consumed the down event.
            awaitFirstDown(requireUnconsumed = false)
            do {
                val event = awaitPointerEvent()
                val zoom = event.calculateZoom()
                val pan = event.calculatePan()
                // A one-finger drag at scale 1 is neither transformed nor consumed, so the pager
                // or the swipe-to-dismiss box still receives it.
                val transforms = event.changes.size > 1 || state.scale > 1f
                if (transforms && !isBlocked() && (zoom != 1f || pan != Offset.Zero)) {
                    state.transform(zoom, pan)
                    // Consuming every change stops parents from also scrolling or dismissing on
                    // the same movement.
                    event.changes.forEach { it.consume() }
                }
            } while (event.changes.any { it.pressed })
        }
    }
    .graphicsLayer {
        scaleX = state.scale
        scaleY = state.scale
        translationX = state.offset.x
        translationY = state.offset.y
    }
