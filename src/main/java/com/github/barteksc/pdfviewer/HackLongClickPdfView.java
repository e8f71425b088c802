/*
 * Extends the PDF view so that a long-click listener can be read back and callers hear of each
 * rendered bitmap along with the page count. At construction it reads the parent's private
 * animation manager by reflection. When one exists, it installs a fresh drag-pinch manager built
 * on that manager in place of the parent's. Cached page parts and thumbnails are passed through
 * from the parent's cache manager.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.model.PagePart;

import java.lang.reflect.Field;
import java.util.List;

public class HackLongClickPdfView extends PDFView {
    private View.OnLongClickListener longClickListener;
    private OnBitmapRenderedListener bitmapRenderedListener;
    public HackLongClickPdfView(Context context, AttributeSet set) {
        super(context, set);
        try {
            Field field = PDFView.class.getDeclaredField("animationManager");
            field.setAccessible(true);
            Object data = field.get(this);
            // With no animation manager the parent's own drag-pinch manager stays in place;
            // reflection failures are only printed, so construction never fails on them.
            if (data == null)
                return;
            field = PDFView.class.getDeclaredField("dragPinchManager");
            field.setAccessible(true);
            field.set(this, new DragPinchManager(this, (AnimationManager) data));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener c) {
        super.setOnLongClickListener(c);
        // Kept here because the getter below returns this stored copy.
        longClickListener = c;
    }

    @Override
    public void onBitmapRendered(PagePart part) {
        super.onBitmapRendered(part);
        // The extra listener runs only after the parent has handled the part; with none set,
        // nothing beyond the parent's work happens.
        if (bitmapRenderedListener != null) {
            bitmapRenderedListener.onBitmapRendered(part, getPageCount());
        }
    }

    public void setOnBitmapRenderedListener (OnBitmapRenderedListener listener) {
        bitmapRenderedListener = listener;
    }

    @Override
    public OnLongClickListener getOnLongClickListener() {
        return longClickListener;
    }

    public List<PagePart> getPagePart() {
        return cacheManager.getPageParts();
    }

    public List<PagePart> getThumbnails() {
        return cacheManager.getThumbnails();
    }

    public interface OnBitmapRenderedListener {
        void onBitmapRendered(PagePart part, int pageCount);
    }
}
