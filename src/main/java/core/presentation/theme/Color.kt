package core.presentation.theme

import androidx.compose.ui.graphics.Color

/** Near-black of the core theme, e.g. a button's background. */
val coreCustomBlackColor = Color(0xFF1C1C1E)

/** Mid-gray hint of the core theme, readable on [coreCustomBlackColor]. */
val coreCustomGrayHintColor = Color(0xFF9E9E9E)
