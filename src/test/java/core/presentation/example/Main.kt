/*
 * Desktop demo that opens a window with a MediaViewer of three solid-colour painters, a page
 * counter on top and a ProgressIndicatorBars indicator. Dismissing the viewer exits the
 * application.
 */
package core.presentation.example

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import core.presentation.component.mediaviewer.MediaViewer
import core.presentation.component.progressindicatorbars.ProgressIndicatorBars

/** Shows three colour pages in a [MediaViewer]; a swipe across the paging closes the window. */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "MediaViewer") {
        // The indicator fills page+1 bars white and the rest gray, so on page 1 of 3 it shows two
        // white bars and one gray bar. Both callbacks receive a zero-based page.
        MediaViewer(
            items = listOf(Color(0xFFC62828), Color(0xFF2E7D32), Color(0xFF1565C0)).map(::ColorPainter),
            onDismiss = ::exitApplication,
            topBar = { page, count ->
                BasicText("${page + 1} / $count", Modifier.padding(16.dp), TextStyle(color = Color.White))
            },
            indicator = { page, count ->
                ProgressIndicatorBars(page + 1, count - page - 1, Color.White, Color.Gray, Modifier.padding(16.dp))
            },
        )
    }
}
