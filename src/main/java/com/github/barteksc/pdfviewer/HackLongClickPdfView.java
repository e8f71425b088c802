package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

public class HackLongClickPdfView extends PDFView {
    private View.OnLongClickListener longClickListener;
    private OnBitmapRenderedListener bitmapRenderedListener;
    public HackLongClickPdfView(Context context, AttributeSet set) {
        super(context, set);
        try {
            Field field = PDFView.class.getDeclaredField("");
            field.setAccessible(true);
            Object data = field.get(this);
            if (data == null)
                return;
            field = PDFView.class.getDeclaredField("");
            field.setAccessible(true);
            field.set(this, new e_2(this, (com.github.barteksc.pdfviewer.a_2) data));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener c) {
        super.setOnLongClickListener(c);
        longClickListener = c;
    }

    @Override
    public void a(com.github.barteksc.pdfviewer.c.a_2 part) {
        super.a(part);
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

    public List<com.github.barteksc.pdfviewer.c.a_2> getPagePart() {
        return a.b();
    }

    public List<com.github.barteksc.pdfviewer.c.a_2> getThumbnails() {
        return a.c();
    }

    public interface OnBitmapRenderedListener {
        void onBitmapRendered(com.github.barteksc.pdfviewer.c.a_2 part, int pageCount);
    }
}
