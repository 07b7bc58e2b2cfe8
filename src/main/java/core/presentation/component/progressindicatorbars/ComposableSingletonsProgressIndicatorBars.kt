/*
 * Keeps one composable lambda that shows ProgressIndicatorBars with three bars, one of them
 * secondary, in blue and light gray.
 */
package core.presentation.component.progressindicatorbars

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsProgressIndicatorBars {
  /**
   * This is a val on an object, so every read returns the same lambda instance.
   */
  internal val previewContent: @Composable () -> Unit = {
    ProgressIndicatorBars(
      progressBars = 3,
      secondaryProgressBars = 1,
      progressColor = Color.Blue,
      secondaryProgressColor = Color.LightGray,
    )
  }
}
