// Stand-in for the Weex SDK's WXSDKInstance (Weex is not served by any registry). It has no JS
// engine: renderByUrl loads the bundle (http(s) URL, or file:// from a file or the assets) on the
// bridge thread, and render takes the bundle's source; a bundle with a source is shown as a plain
// TextView naming it, reported on the main thread through IWXRenderListener.onViewCreated and
// onRenderSuccess; a failed load or an empty source goes to onException with Weex's error codes.
// Events for the page's script (fireGlobalEventCallback) and the lifecycle calls have no script
// to reach.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.WXRenderStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(nextId.getAndIncrement());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile IWXRenderListener renderListener;
    private volatile String bundleUrl;
    private volatile boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void setBundleUrl(String url) {
        bundleUrl = url;
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        bundleUrl = url;
        WXBridgeManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String template;
                try {
                    template = load(url);
                } catch (IOException e) {
                    reportException(WXRenderErrorCode.DegradPassivityCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED.getDegradErrorCode(),
                            url + ": " + e);
                    return;
                }
                render(pageName, template, options, jsonInitData, flag);
            }
        });
    }

    /**
     * Ignores options, jsonInitData and flag, and no script ever runs; Weex hands the init data
     * and options to the JS instance it creates from the template.
     */
    public void render(final String pageName, String template, Map<String, Object> options,
                       String jsonInitData, WXRenderStrategy flag) {
        if (TextUtils.isEmpty(template)) {
            reportException(WXRenderErrorCode.WX_CREATE_INSTANCE_ERROR, "template is empty!");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (destroyed || listener == null) {
                    return;
                }
                TextView page = new TextView(context);
                page.setText(bundleUrl != null ? bundleUrl : pageName);
                listener.onViewCreated(WXSDKInstance.this, page);
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                listener.onRenderSuccess(WXSDKInstance.this, metrics.widthPixels, metrics.heightPixels);
            }
        });
    }

    private String load(String url) throws IOException {
        Uri uri = Uri.parse(url);
        InputStream in;
        if ("file".equals(uri.getScheme())) {
            String path = url.substring("file://".length());
            File file = new File(path);
            in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
        } else {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            in = connection.getInputStream();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private void reportException(final String errCode, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = renderListener;
                if (!destroyed && listener != null) {
                    listener.onException(WXSDKInstance.this, errCode, msg);
                }
            }
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Only marks the instance destroyed and drops its listener, so callbacks still queued on the
     * main thread are skipped; Weex's destroy also tears down the instance's components and its JS
     * instance.
     */
    public void destroy() {
        destroyed = true;
        renderListener = null;
    }
}
