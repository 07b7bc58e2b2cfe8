/*
 * Lets a drag along one axis move its content, turns the distance into a 0..1 progress, and on
 * release either dismisses or springs back. offset and extent are the shared state. onSizeChanged
 * sets extent to the box's height or width, each drag delta passes through moveTo, which also
 * reports progress, and graphicsLayer draws offset as a translation. onIsDismissingChange brackets
 * every drag, with true at drag start and false after the release handling ends.
 */
package core.presentation.component.mediaviewer.internal

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import kotlin.math.abs

/**
 * Moves [content] with a drag along [orientation] and reports the drag's share of the box's size
 * as progress. On release, a progress of at least [threshold] or a speed of at least
 * [velocityThreshold] px/s dismisses; a shorter drag animates back.
 */
@Composable
internal fun SwipeToDismissBox(
    enabled: Boolean,
    threshold: Float,
    velocityThreshold: Float,
    onDismiss: () -> Unit?,
    onProgressChange: (Float) -> Unit,
    onIsDismissingChange: (Boolean) -> Unit,
    orientation: Orientation,
    content: @Composable () -> Unit,
) {
    // Signed pixel offset along the drag axis, so a drag either way counts toward progress through
    // abs.
    var offset by remember { mutableFloatStateOf(0f) }
    var extent by remember { mutableIntStateOf(0) }
    // With extent 1000 and offset -350, progress is 0.35. Before the first layout, extent is 0 and
    // progress is 0, which avoids a division by zero.
    val progress = { if (extent == 0) 0f else (abs(offset) / extent).coerceIn(0f, 1f) }
    val moveTo = { value: Float ->
        offset = value
        onProgressChange(progress())
    }
    Box(
        Modifier
            .fillMaxSize()
            .onSizeChanged { extent = if (orientation == Orientation.Vertical) it.height else it.width }
            .draggable(
                state = rememberDraggableState { moveTo(offset + it) },
                orientation = orientation,
                enabled = enabled,
                onDragStarted = { onIsDismissingChange(true) },
                onDragStopped = { velocity ->
                    if (progress() >= threshold || abs(velocity) >= velocityThreshold) {
                        // This is set directly, not through moveTo, so the content snaps back at
                        // once and no progress is reported for this reset.
                        offset = 0f
                        onDismiss()
                    } else {
                        // animate suspends inside onDragStopped, so onIsDismissingChange(false)
                        // runs only after the spring-back ends, and every frame reports its
                        // progress through moveTo.
                        animate(offset, 0f) { value, _ -> moveTo(value) }
                    }
                    onIsDismissingChange(false)
                },
            )
            .graphicsLayer {
                // Only the axis of the drag is translated, matching the axis that extent was
                // measured on.
                if (orientation == Orientation.Vertical) translationY = offset else translationX = offset
            },
    ) {
        content()
    }
}
