package core.presentation.theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Theme configuration data class for the scroll-to-edge button. Controls
 * the button's size, visibility threshold, icon properties, colors, and shape.
 *
 * Example usage:
 * ```
 * val customTheme = ScrollToEdgeButtonTheme(
 *     buttonSize = 56.dp,
 *     visibilityThreshold = 300.dp,
 *     backgroundColor = Color.Blue
 * )
 * ```
 */
data class ScrollToEdgeButtonTheme(
    val buttonSize: Dp = 48.dp,
    val visibilityThreshold: Dp = 500.dp,
    val iconSize: Dp = 20.dp,
    val backgroundColor: Color = coreCustomBlackColor,
    val iconTint: Color = coreCustomGrayHintColor,
    val shadowElevation: Dp = 0.dp,
    val shape: Shape = CircleShape
)
