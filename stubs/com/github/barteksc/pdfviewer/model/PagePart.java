// Stand-in for barteksc android-pdf-viewer's PagePart (not served): one rendered page.
package com.github.barteksc.pdfviewer.model;

import android.graphics.Bitmap;

public class PagePart {
    private final int page;
    private final Bitmap renderedBitmap;

    public PagePart(int page, Bitmap renderedBitmap) {
        this.page = page;
        this.renderedBitmap = renderedBitmap;
    }
}
