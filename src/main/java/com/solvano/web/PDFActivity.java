/*
 * Shows a PDF downloaded from a URL and, on long press, saves the first page as a JPEG and adds it
 * to the device's image library. start passes the title and URL through an ARouter route;
 * initTitleBar injects them before building the title bar, and initData asks a download service
 * for the file and registers a broadcast receiver. On the completion broadcast the receiver
 * dismisses the loading dialog, sets the download-complete flag and loads the cached file into the
 * viewer; the long-press handler does nothing until that flag is set. onDestroy unregisters the
 * receiver.
 */
package com.solvano.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.route.AppFileService;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.LoadingDialog;
import com.solvano.lib.view.TitleBuilder;
import com.github.barteksc.pdfviewer.HackLongClickPdfView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@Route(path = "/web/pdfView")
public class PDFActivity extends AbsActivity implements OnLoadCompleteListener, OnPageChangeListener, OnPageErrorListener {

    String mPdfUrl;
    String mTitle;
    private TitleBuilder mTitleBuilder;
    private HackLongClickPdfView mPdfView;

    private AppFileService mHelper;
    private boolean mIsDownloadComplete;
    private LoadingDialog mLoadingDialog;

    /**
     * These extra keys must match the ones the generated injector reads.
     */
    public static void start(Context context, String title, String url) {
        ARouter.getInstance().build("/web/pdfView")
                .withString("url", url)
                .withString("title", title)
                .navigation(context);
    }

    @Override
    protected int layout() {
        return R.layout.web_activity_pdf;
    }

    @Override
    protected void initTitleBar() {
        // mTitle is read in the next statement, so injection has to come first.
        ARouter.getInstance().inject(this);
        mTitleBuilder = new TitleBuilder(this)
                .withBackIcon()
                .setMiddleTitleText(mTitle)
                .withHeadMsg();
    }

    @Override
    protected void initData() {
        // listener
        mPdfView = (HackLongClickPdfView) findViewById(R.id.pdfView);
        mPdfView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Before the download completes, presses are ignored; the handler returns true
                // either way, so the press is always consumed.
                if (mIsDownloadComplete) {
                    PdfiumCore pdfiumCore = new PdfiumCore(PDFActivity.this);
                    File cacheFile = mHelper.getCacheFile();
                    try {
                        FileInputStream inputStream = new FileInputStream(cacheFile);
                        ParcelFileDescriptor fileDescriptor;
                        try {
                            // dup gives a descriptor that does not depend on the stream, so the
                            // stream can close in finally while Pdfium keeps reading through the
                            // copy.
                            fileDescriptor = ParcelFileDescriptor.dup(inputStream.getFD());
                        } finally {
                            inputStream.close();
                        }
                        PdfDocument pdfDocument = pdfiumCore.newDocument(fileDescriptor);
                        pdfiumCore.openPage(pdfDocument, 0);

                        // Page size in points is used as the pixel size, so a 595 by 842 point
                        // page gives a 595 by 842 bitmap; RGB_565 keeps no alpha.
                        int width = pdfiumCore.getPageWidthPoint(pdfDocument, 0);
                        int height = pdfiumCore.getPageHeightPoint(pdfDocument, 0);

                        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                        pdfiumCore.renderPageBitmap(pdfDocument, b, 0, 0, 0, width, height);

                        pdfiumCore.closeDocument(pdfDocument);

                        // saveInvoice recycles the bitmap, so b must not be used after this call.
                        File saveFile = saveInvoice(b);

                        if (saveFile != null) {
                            notifyGalleryShowInvoice(saveFile);

                            // Read and write failures below are only printed; no message is shown.
                            toast("保存成功");
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
        // download
        Object download = ARouter.getInstance().build("/main/downloadService").navigation();
        if (download instanceof AppFileService) {
            mLoadingDialog = LoadingDialog.show(this);
            mHelper = (AppFileService) download;
            mHelper.registerReceiver(mDownloadInfoReceiver);
            // The timestamp keeps each download's file name distinct.
            mHelper.report(mPdfUrl, String.format("invoice_%s.pdf", System.currentTimeMillis()), 2);
            mIsDownloadComplete = false;
        }
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTitleBuilder.unregisterMessageReceiver();
        // mHelper is null when the service lookup failed.
        if (mHelper != null) {
            mHelper.unregisterReceiver(mDownloadInfoReceiver);
        }
    }

    @Override
    public void loadComplete(int pageCount) {
        CommonUtils.logCaller(getClass(), String.format("PDF: loadComplete var1 %s", pageCount));
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        CommonUtils.logCaller(getClass(), String.format("PDF: onPageChanged var1 %s, var2 %s", page, pageCount));
    }

    @Override
    public void onPageError(int page, Throwable error) {
        CommonUtils.logCaller(PDFActivity.class, error);
    }

    private BroadcastReceiver mDownloadInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The first case is the platform DownloadManager completion action. Progress is
            // ignored, and a storage error only dismisses the dialog, leaving the flag false so
            // long press stays inert.
            switch (intent.getAction()) {
                case "android.intent.action.DOWNLOAD_COMPLETE":
                    mLoadingDialog.dismiss();
                    mIsDownloadComplete = true;
                    mPdfView.fromFile(mHelper.getCacheFile())
                            .defaultPage(0)
                            .onPageChange((OnPageChangeListener) PDFActivity.this)
                            .enableAnnotationRendering(true)
                            .onLoad((OnLoadCompleteListener) PDFActivity.this)
                            .scrollHandle(new DefaultScrollHandle(PDFActivity.this))
                            .spacing(10)
                            .onPageError((OnPageErrorListener) PDFActivity.this)
                            .load();
                    break;
                case "com.solvano.download.progress":
                    break;
                case "com.solvano.download.storage.error":
                    mLoadingDialog.dismiss();
                    break;
            }
        }
    };

    private void notifyGalleryShowInvoice(File saveFile) {
        try {
            // insertImage copies the file into MediaStore; a failure is only printed, and the scan
            // broadcast below is still sent.
            MediaStore.Images.Media.insertImage(getContentResolver(), saveFile.getPath(), saveFile.getName(), "invoice");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + saveFile.getPath()));
        sendBroadcast(scanIntent);
    }

    private File saveInvoice(Bitmap bitmap) {
        // Written to the app's own external downloads folder under a millisecond timestamp, so
        // each save gets a new name.
        File saveFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), String.format("invoice_%s.jpg", System.currentTimeMillis()));
        if (!saveFile.exists()) {
            FileOutputStream outputStream = null;
            try {
                if (saveFile.createNewFile()) outputStream = new FileOutputStream(saveFile);
                if (outputStream != null) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returning null makes the caller skip the gallery step and the toast; the finally
                // block still runs.
                return null;
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Recycling in finally frees the pixels whether or not writing succeeded.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
        return saveFile;
    }

}
