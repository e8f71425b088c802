/*
 * Shows the goods description HTML in a WebView laid over a white placeholder image. When the
 * fragment is opened under the activity's image-text tag with the background flag set, it first
 * slides in from the side with activity interaction disabled, and loads the HTML only after the
 * slide ends. HTML is prepared via TaskExecutor, and a fresh WebView is then built on
 * MainThreadPoster after a 200 ms delay. The WebView stays hidden until progress reaches 100.
 * Image URLs loaded by the page are fetched again through Glide and written as JPEG into Glide's
 * photo cache directory. shouldInterceptRequest serves later requests for the same URL from that
 * file.
 */
package com.solvano.shopping.goods.details;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvano.lib.AppManager;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.executor.TaskExecutor;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.FileNameUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.AppWebView;
import com.solvano.shopping.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public class GoodsImgTxtFragment extends SupportFragment {

    private AppWebView webView;
    private String    goodsDetailsHtml;
    private boolean   shouldSetBg;
    private ImageView placeholderView;

    /**
     * The "bottomTabHeight" argument is stored here but not read anywhere in this class.
     */
    public static GoodsImgTxtFragment newInstance(boolean isSetBg, String goodsDetailsHtml,int marginBottom) {
        Bundle args = new Bundle();
        args.putBoolean("isSetBg", isSetBg);
        args.putString("goodsDetailsHtml", goodsDetailsHtml);
        args.putInt("bottomTabHeight",marginBottom);
        GoodsImgTxtFragment fragment = new GoodsImgTxtFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsDetailsHtml = getArguments().getString("goodsDetailsHtml");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the placeholder goes in at creation. The WebView is added later by loadHtml, so the
        // root must remain a FrameLayout because destroyWebView casts to it.
        FrameLayout rootView = new FrameLayout(getActivity());
        placeholderView = new ImageView(getDetailsActivity());
        placeholderView.setImageResource(R.drawable.place_holder_card);
        placeholderView.setScaleType(ImageView.ScaleType.FIT_XY);
        placeholderView.setVisibility(View.VISIBLE);
        rootView.addView(placeholderView);
        rootView.setBackgroundColor(Color.WHITE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both conditions must hold for the slide-in path. A fragment added under any other tag
        // loads its HTML straight away even when isSetBg is true.
        shouldSetBg = getArguments().getBoolean("isSetBg")
                      && TextUtils
                        .equals(this.getTag(), GoodsDetailsActivityJd.goodsImgTxtTag);

        if (!shouldSetBg) {
            loadHtml(goodsDetailsHtml);
        } else {
            // Interaction stays disabled until slideOutAndHide re-enables it, which blocks taps on
            // the activity while this page covers it.
            getDetailsActivity().setInteractionEnabled(false);
            slideInView(view, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    loadHtml(goodsDetailsHtml);
                }
            });
        }
    }

    /**
     * Each time the fragment is shown again, the view replays the slide-in animation. The HTML is
     * not reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            slideInView(getView(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    /**
     * Restores the activity first (interaction on, description tab selected, descTabSelected
     * cleared). It then slides the view out by ScreenUtils.scaleWidth(1080) and hides the fragment
     * rather than removing it, so its WebView and loaded page survive for the next show.
     */
    void slideOutAndHide() {
        getDetailsActivity().setInteractionEnabled(true);
        getDetailsActivity().selectDescTab();
        getDetailsActivity().descTabSelected = false;
        getView()
                .animate()
                .translationX(ScreenUtils.scaleWidth(1080))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The fragment may be detached before the animation finishes, and
                        // getFragmentManager would then have nothing to hide it from.
                        if (!isAdded()) {
                            return;
                        }
                        // commitAllowingStateLoss lets the hide go through even if the activity
                        // state was already saved, instead of throwing.
                        getFragmentManager()
                                .beginTransaction()
                                .hide(GoodsImgTxtFragment.this)
                                .commitAllowingStateLoss();
                    }
                })
                .start();
    }

    /**
     * Starts from the same offset slideOutAndHide ends at, so slide-in and slide-out mirror each
     * other.
     */
    private void slideInView(View view, Animator.AnimatorListener listener) {
        view.setTranslationX(ScreenUtils.scaleWidth(1080));
        ViewPropertyAnimator anim = view.animate().translationX(0);
        if (listener != null) {
            anim.setListener(listener);
        }
        anim.start();
    }

    /**
     * Replaces the stored HTML and reloads it, which discards any existing WebView through
     * loadHtml.
     */
    void updateHtml(String html) {
        goodsDetailsHtml = html;
        loadHtml(goodsDetailsHtml);
    }

    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so getView still returns the root that holds the
        // WebView.
        if (webView != null) {
            destroyWebView(getView());
        }
        super.onDestroyView();
    }

    /**
     * Takes the current WebView out of the content view and frees it.
     */
    private void destroyWebView(View contentView) {
        ((FrameLayout) contentView).removeView(webView);
        webView.destroy();
        webView = null;
    }

    /**
     * Empty or null HTML does nothing, and any previous WebView is left in place.
     */
    private  void loadHtml(final String html){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(html)) {
                    return;
                }
                final String htmlContent = processHtml(html);
                // Everything after the delay touches views, so it is posted to the main thread. If
                // the view is gone by then (getView null), the load is dropped silently.
                MainThreadPoster.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(html)) {
                            return;
                        }
                        View contentView = getView();
                        if (contentView != null) {
                            // Only one WebView exists at a time. Each load tears down the previous
                            // one before adding the new one.
                            if (webView != null) {
                                destroyWebView(contentView);
                            }
                            // The WebView is built from the application context, not the activity,
                            // and stays GONE until ProgressChromeClient reports 100.
                            webView = new AppWebView(getActivity().getApplicationContext());
                            webView.setVisibility(View.GONE);
                            CacheWebViewClient webViewClient = new CacheWebViewClient();
                            webView.setWebViewClient(webViewClient);
                            webView.setWebChromeClient(new ProgressChromeClient());
                            ((FrameLayout) contentView).addView(webView);
                            // With a null base URL, relative links in the HTML have nothing to
                            // resolve against, so only absolute image URLs reach the cache logic.
                            webView.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
                        }
                    }
                }, 200);
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }

    private String processHtml(String html) {
        return html;
    }

    private GoodsDetailsActivityJd getDetailsActivity() {
        return ConvertUtils.cast(getActivity(), GoodsDetailsActivityJd.class);
    }

    /**
     * Keeps images on disk between loads. onLoadResource stores each image URL as "<Glide photo
     * cache dir>/<FileNameUtils.toFileName(url)><suffix>", and shouldInterceptRequest reads that
     * same path back, so both must build names identically.
     */
    private class CacheWebViewClient extends WebViewClient {

        /**
         * Every link the page navigates to opens inside this same WebView, because returning true
         * after loadUrl stops any other handler.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CommonUtils.logCaller(GoodsImgTxtFragment.class, "url is " + url);
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onLoadResource(WebView view, final String url) {
            // Skipped once the fragment is detached, since Glide.with needs a live fragment.
            if (isImageUrl(url)) {
                if (isAdded()) {
                    Glide
                            .with(GoodsImgTxtFragment.this)
                            .load(url)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                        glideAnimation) {
                                    saveBitmap(resource, glideAnimation);
                                }

                                public void saveBitmap(final Bitmap bitmap,
                                                       GlideAnimation<? super Bitmap> glideAnimation) {
                                    Runnable r = new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs through TaskExecutor to write the bitmap. It is
                                            // always compressed as JPEG at quality 100, whatever
                                            // suffix the file name gets.
                                            File glideCacheFile = Glide.getPhotoCacheDir(AppManager.getInstance().getApplication());
                                            String fileName = FileNameUtils.toFileName(url);
                                            String path = glideCacheFile + File.separator + fileName + getImageSuffix(
                                                    url);
                                            CommonUtils.logCaller(GoodsImgTxtFragment.class,
                                                    String.format("cache path %s", path));
                                            File tmpFile = null;
                                            FileOutputStream out = null;
                                            try {
                                                // The temp file lives in the cache directory itself,
                                                // so the rename stays within one directory.
                                                tmpFile = File.createTempFile("img", ".tmp", glideCacheFile);
                                                out = new FileOutputStream(tmpFile);
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                                out.close();
                                                out = null;
                                                // Moved into place whole, so a reader never sees a partly written file.
                                                tmpFile.renameTo(new File(path));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Closes the stream only if compress or the first
                                                // close threw before out was set to null.
                                                if (out != null) {
                                                    try {
                                                        out.close();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // After a successful rename the temp file no longer
                                                // exists, so this deletes only leftovers from a
                                                // failed write or a failed rename.
                                                if (tmpFile != null && tmpFile.exists()) {
                                                    tmpFile.delete();
                                                }
                                            }
                                        }
                                    };
                                    TaskExecutor.getInstance().execute(r);
                                }

                            });
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // A cache hit returns the stored file as "image/jpeg", matching how saveBitmap writes
            // it. A miss, or a failure to open the file, falls back to the normal network load.
            if (isImageUrl(url)) {
                try {
                    File glideCacheFile = Glide.getPhotoCacheDir(AppManager.getInstance().getApplication());
                    String fileName = FileNameUtils.toFileName(url);
                    File cacheFile = new File(glideCacheFile, fileName + getImageSuffix(url));
                    if (cacheFile.exists()) {
                        return new WebResourceResponse("image/jpeg", null,
                                new FileInputStream(cacheFile));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    /**
     * A plain suffix test: "a/b.jpg" matches, while "a/b.jpg?w=200" and ".gif" do not. Such URLs
     * are never cached or intercepted.
     */
    private boolean isImageUrl(String url) {
        return url.endsWith(".png") || url.endsWith(".PNG") || url.endsWith(".jpg") || url
                .endsWith(".JPG") || url.endsWith(".jpeg") || url.endsWith(".JPEG");
    }

    private String getDataUriPrefix(String url) {
        if (url.endsWith(".png") || url.endsWith(".PNG")) {
            return "data:image/png;base64,";
        } else if (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".JPG") || url
                .endsWith(".JPEG")) {
            return "data:image/jpg;base64,";
        } else if (url.endsWith(".gif") || url.endsWith(".GIF")) {
            return "data:image/gif;base64,";
        } else {
            return "";
        }
    }

    /**
     * Returns the first matching entry of imageSuffixes, or "" when none matches. "x.jpeg" yields
     * ".jpeg", giving the file name toFileName("x.jpeg") + ".jpeg".
     */
    private String getImageSuffix(String url) {
        for (String suffix : imageSuffixes) {
            if (url.endsWith(suffix)) {
                return suffix;
            }
        }

        return "";
    }

    private static final List<String> imageSuffixes = new ArrayList<>();

    static {
        imageSuffixes.add(".png");
        imageSuffixes.add(".PNG");
        imageSuffixes.add(".jpg");
        imageSuffixes.add(".png");
        imageSuffixes.add(".jpeg");
        imageSuffixes.add(".JPEG");
    }

    /**
     * Swaps the placeholder for the WebView once loading reaches 100. This works through the
     * fragment's current webView field, not the view passed in.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                webView.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
            }
        }
    }

}
