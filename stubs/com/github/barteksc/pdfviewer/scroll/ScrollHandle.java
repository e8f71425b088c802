// Stand-in for barteksc android-pdf-viewer's ScrollHandle (not served).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
