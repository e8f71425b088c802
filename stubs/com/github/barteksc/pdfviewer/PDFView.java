// Stand-in for barteksc android-pdf-viewer 2.x PDFView (a renderer no registry serves): draws every
// page with pdfium-android into a bitmap, stacked top to bottom in a scrolling column, then reports
// to the load and page-change listeners; a page that cannot be opened or drawn goes to the
// page-error listener.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.model.PagePart;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;

public class PDFView extends ScrollView {

    CacheManager cacheManager = new CacheManager();
    private AnimationManager animationManager = new AnimationManager(this);
    private DragPinchManager dragPinchManager = new DragPinchManager(this, animationManager);
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void onBitmapRendered(PagePart part) {
        cacheManager.cachePart(part);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;
        private boolean annotationRendering;
        private int spacing;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageErrorListener onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        /**
         * The scroll handle is ignored in this stub, unlike the library, which attaches it to the
         * view as a draggable page indicator.
         */
        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.onPageErrorListener = listener;
            return this;
        }

        /**
         * Every page is opened and drawn at once on the calling thread in this stub, while the
         * library decodes the document and renders page parts in background tasks.
         */
        public void load() {
            final LinearLayout pages = new LinearLayout(getContext());
            pages.setOrientation(LinearLayout.VERTICAL);
            removeAllViews();
            addView(pages);
            int page = defaultPage;
            // A file that cannot be opened reaches the page-error listener here with defaultPage
            // as its page, whereas the library sends document load failures to its separate error
            // listener.
            try {
                PdfiumCore pdfiumCore = new PdfiumCore(getContext());
                PdfDocument document = pdfiumCore.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                pageCount = pdfiumCore.getPageCount(document);
                for (page = 0; page < pageCount; page++) {
                    pdfiumCore.openPage(document, page);
                    int pointWidth = pdfiumCore.getPageWidthPoint(document, page);
                    int width = getWidth() > 0 ? getWidth() : pointWidth;
                    int height = width * pdfiumCore.getPageHeightPoint(document, page) / pointWidth;
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    pdfiumCore.renderPageBitmap(document, bitmap, page, 0, 0, width, height, annotationRendering);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = page > 0 ? spacing : 0;
                    pages.addView(image, params);
                    onBitmapRendered(new PagePart(page, bitmap));
                }
                pdfiumCore.closeDocument(document);
            } catch (Throwable e) {
                // an unreadable file, or no pdfium native library on this host
                if (onPageErrorListener != null) onPageErrorListener.onPageError(page, e);
                return;
            }
            if (onLoadCompleteListener != null) onLoadCompleteListener.loadComplete(pageCount);
            if (defaultPage > 0 && defaultPage < pageCount) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        scrollTo(0, pages.getChildAt(defaultPage).getTop());
                    }
                });
            }
            if (onPageChangeListener != null) onPageChangeListener.onPageChanged(defaultPage, pageCount);
        }
    }
}
