package com.solvano.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.altevia.gfb.main.appupdater.DownloadService;
import com.github.barteksc.pdfviewer.PDFView;
import com.solvano.web.plugin.AppModelPlugin;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * J16: an invoice page's script asks to see the invoice (appModel.checkInvoice): the PDF page
 * "/web/pdfView" downloads it through "/main/downloadService" and hands it to the PDF view. That
 * view is a stand-in renderer whose pdfium cannot load here, so it reports a page error, which
 * the page only logs: the loading is over and the page stays, without pages.
 */
public class PdfTest extends WebTestBase {

    /** Opens the invoice page and has its script ask to see the invoice at the server path. */
    private void checkInvoice(String path) {
        ARouter.getInstance().build("/web/browser").withString("url", server.getRootUrl() + "h5/#/invoice")
                .withString("title", "发票").withString("pluginTag", "appModel").navigation();
        WebAppActivity invoicePage = open(WebAppActivity.class);
        ((AppModelPlugin) web(invoicePage).getJavascriptInterface("appModel")).checkInvoice(server.getRootUrl() + path);
    }

    /** Runs the download the PDF page started. */
    private void runDownload() {
        Intent download = shadowOf(app).getNextStartedService();
        while (download != null && !DownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(app).getNextStartedService();
        }
        assertNotNull("download not started", download);
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
    }

    @Test
    public void invoiceIsDownloadedAndGivenToThePdfView() throws Exception {
        byte[] pdf = "%PDF-1.4\n1 0 obj <<>> endobj\ntrailer <<>>\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        admin("admin/file?name=invoice-7.pdf", pdf);
        checkInvoice("files/invoice-7.pdf");

        // frames run as the clock moves: the loading spinner animates without end
        ShadowChoreographer.setPaused(true);
        PDFActivity pdfPage = open(PDFActivity.class);
        assertEquals("查看发票", title(pdfPage));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        runDownload();

        waitUntil(() -> !loading.isShowing());
        assertArrayEquals(pdf, Files.readAllBytes(DownloadService.getCacheFile().toPath()));
        PDFView view = pdfPage.findViewById(R.id.pdfView);
        assertEquals(0, ((ViewGroup) view.getChildAt(0)).getChildCount());
        assertFalse(pdfPage.isFinishing());
    }

    @Test
    public void loadingClosesWhenTheInvoiceCannotBeDownloaded() throws Exception {
        // the server has no such file: it answers 404
        checkInvoice("files/invoice-8.pdf");

        ShadowChoreographer.setPaused(true);
        PDFActivity pdfPage = open(PDFActivity.class);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(loading);
        runDownload();

        waitUntil(() -> !loading.isShowing());
        assertFalse(pdfPage.isFinishing());
    }
}
