// Stand-in for barteksc android-pdf-viewer's DefaultScrollHandle (not served): the stand-in view
// scrolls as a ScrollView, so the handle draws nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
