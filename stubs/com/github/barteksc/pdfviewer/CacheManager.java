// Stand-in for barteksc android-pdf-viewer's CacheManager (not served): keeps the rendered pages.
package com.github.barteksc.pdfviewer;

import com.github.barteksc.pdfviewer.model.PagePart;

import java.util.ArrayList;
import java.util.List;

class CacheManager {
    private final List<PagePart> pageParts = new ArrayList<>();

    void cachePart(PagePart part) {
        pageParts.add(part);
    }

    public List<PagePart> getPageParts() {
        return new ArrayList<>(pageParts);
    }

    /** The stand-in draws no thumbnails. */
    public List<PagePart> getThumbnails() {
        return new ArrayList<>();
    }
}
