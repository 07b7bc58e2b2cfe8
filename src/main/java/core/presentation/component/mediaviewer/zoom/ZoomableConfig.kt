package core.presentation.component.mediaviewer.zoom

/** Scales of a zoomable page: the largest that a pinch reaches, and the one a double tap sets. */
public data class ZoomableConfig(
    val maxScale: Float = 3f,
    val doubleTapScale: Float = 2f,
)
