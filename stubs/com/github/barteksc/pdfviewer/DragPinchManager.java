// Stand-in for barteksc android-pdf-viewer's DragPinchManager (not served): watches the view's
// touches and turns a long press into the view's long click.
package com.github.barteksc.pdfviewer;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class DragPinchManager extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private final PDFView pdfView;
    private final GestureDetector gestureDetector;

    DragPinchManager(PDFView pdfView, AnimationManager animationManager) {
        this.pdfView = pdfView;
        this.gestureDetector = new GestureDetector(pdfView.getContext(), this);
        pdfView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        pdfView.performLongClick();
    }
}
