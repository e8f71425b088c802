/*
 * Shows either a remote http(s) URL or an inline HTML body from the launch intent in a WebView,
 * with a progress bar, a retry view and a title bar around it. onCreate injects the extras,
 * exposes PluginManager plugins to page script, adds the views and then loads the content;
 * onNewIntent re-injects and reloads in the same activity. Two inner clients pass page events,
 * titles, progress, file choosing and URL interception back to the activity and to the plugin
 * manager, which also gets most lifecycle, result and back-press callbacks. An optional product
 * list makes close and back open a product dialog route first, and URLs on two fixed hosts start a
 * 500 ms location poll.
 */
package com.solvano.web;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.base.RetryFragment;
import com.solvano.lib.permission.CallAndSmsHelper;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.AppWebView;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.web.data.WebContract;
import com.solvano.web.data.WebPresenter;
import com.solvano.web.data.model.LoanProduct;
import com.solvano.web.data.req.ReqStatistics;
import com.solvano.web.dialog.AmountDialog;
import com.solvano.web.dialog.ProductDialog;
import com.solvano.web.dialog.WithdrawTipsDialog;
import com.solvano.web.manager.WebApp;
import com.solvano.web.manager.WebAppManager;
import com.solvano.web.manager.WebFileChooserManager;
import com.solvano.web.manager.WebFileDownloadManager;
import com.solvano.web.plugin.IPlugin;
import com.solvano.web.plugin.PluginManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/web/browser")
public class WebAppActivity extends AbsActivity<WebContract.Presenter> implements WebContract.View {
    @BindView(R.id.ll_root)
    LinearLayout mFlRoot;
    @BindView(R.id.fl_content)
    FrameLayout mFlContent;

    // 以下字段由ARouter从Intent中注入
    // 支持本地html使用
    @Autowired(name = "body")
    String mBody;
    @Autowired(name = "title")
    String mTitle;
    @Autowired(name = "pluginTag")
    String mPluginTag;
    @Autowired(name = "url")
    String mUrl;
    @Autowired(name = "isShowMessageIcon")
    boolean mIsShowMessageIcon;
    @Autowired
    String env;
    @Autowired
    String products;
    @Autowired
    boolean fixedTitle;
    @Autowired
    String haveXym;
    @Autowired(name = "errTooManyRedirects")
    boolean mErrTooManyRedirects;

    private AppWebView mWebView;

    private View mRetryView;
    private Button mBtnRetry;
    private RetryFragment mRetryFragment;

    private TitleBuilder mTitleBuilder;

    private ProgressBar mProgressBar;
    private ObjectAnimator mProgressAnimator;

    private AppWebChromeClient mChromeClient;
    private AppWebViewClient mWebViewClient;

    private WebFileChooserManager mFileChooserManager;
    private WebFileDownloadManager mFileDownloadManager;
    private ProductDialog productDialog;
    /**
     * Static, so its value is shared by every instance of this activity. The shown code only ever
     * sets it to true, after which close and back skip the product dialog and fall through to
     * their other handling.
     */
    private static boolean product_dialog_is_show = false;
    private List<LoanProduct> productList;
    /**
     * Set just before a product URL is loaded; the next doUpdateVisitedHistory consumes it and
     * clears history, so the product page becomes the first entry.
     */
    private boolean is_clear_history = false;

    /**
     * Holds every distinct URL seen by onPageStarted, in first-seen order; duplicates are not
     * added again, so a revisited page keeps its original position.
     */
    private List<String> mWebAppUrlsStack = new ArrayList<>();

    //插件管理器
    private PluginManager mManager;
    /**
     * True from onReceivedError until the retry button is pressed. While it is set, onPageFinished
     * leaves the retry view up and onReceivedTitle takes the title from WebAppManager instead of
     * the page.
     */
    private boolean mIsError;


    /**
     * Builds a launch intent with url and params left null, so loadUrlOrData falls through to
     * rendering body as HTML.
     */
    public static Intent getBodyIntent(Context context, String pluginTag, String body, String
            title, boolean showMessageIcon) {
        return getIntent(context, pluginTag, null, body, null, title, showMessageIcon);
    }

    public static Intent getUrlIntent(Context context, String pluginTag, String url, Bundle
            params, String title, boolean showMessageIcon) {
        return getIntent(context, pluginTag, url, null, params, title, showMessageIcon);
    }

    /**
     * Extra keys must match the names the injector reads, or the fields stay at their defaults.
     */
    private static Intent getIntent(Context context, String pluginTag, String url, String body,
                                    Bundle params, String title, boolean showMsgIcon) {
        Intent intent = new Intent(context, WebAppActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("body", body);
        intent.putExtra("title", title);
        intent.putExtra("params", params);
        intent.putExtra("pluginTag", pluginTag);
        intent.putExtra("isShowMessageIcon", showMsgIcon);
        return intent;
    }


    @Override
    public void showRetryView(final RetryFragment.RetryListener retry) {
        // The listener is replaced on every call, so pressing the button runs only the most recent
        // retry action.
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retry != null) retry.onRetry();
            }
        });
        mRetryView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeRetry() {
        mRetryView.setVisibility(View.GONE);
    }

    @Override
    protected int layout() {
        return R.layout.web_activity_web_app;
    }

    @Override
    protected void initTitleBar() {
        mTitleBuilder = new TitleBuilder(this).withBackIcon();
        // fromClass is compared with the simple class name PayWindowAct; for that caller the close
        // button only performs a normal back press.
        final String fromClass = getFromActivityClassSimpleName();
        if (TextUtils.equals(fromClass, "PayWindowAct")) {
            mTitleBuilder.withWebCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            mTitleBuilder.withWebCloseButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close follows this order: open the product dialog route once if products
                    // were passed; otherwise show the non-cancelable AmountDialog if the withdraw
                    // page has set isDoudouInput; otherwise finish.
                    if (productList != null && productList.size() > 0 && !product_dialog_is_show) {
                        product_dialog_is_show = true;
                        showProductDialog();
                    } else {
                        if (isDoudouInput) {
                            AmountDialog dialog = new AmountDialog(getActivityContext(), R.style.Dialog);
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            finish();
                        }
                    }

                }
            });
        }
        // The left icon shows the AmountDialog only when the close button would also do so: the
        // caller is not PayWindowAct, no product dialog is pending, and isDoudouInput is set. Any
        // other handling of that icon is left to TitleBuilder.
        mTitleBuilder.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.equals(fromClass, "PayWindowAct")) {
                    if (!(productList != null && productList.size() > 0 && !product_dialog_is_show)) {
                        if (isDoudouInput) {
                            AmountDialog dialog = new AmountDialog(getActivityContext(), R.style.Dialog);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void dataBind() {

    }


    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.logCaller(WebAppActivity.class,
                String.format("params %s", getIntent().toString()));
        // Injection must run before anything reads the extras. mUrl is then decoded once, so a
        // percent-encoded extra such as a%2Fb becomes a/b.
        ARouter.getInstance().inject(this);

        mUrl = Uri.decode(mUrl);
        // products is parsed as a JSON array of LoanProduct only when it is present; a non-empty
        // list makes close and back open the product dialog route first.
        if (!TextUtils.isEmpty(products)) {
            productList = ExtraParser.getGson().fromJson(products, new
                    TypeToken<List<LoanProduct>>() {
                    }.getType());
        }
        // When env equals "activity" the WebView gets this activity as its context; any other
        // value, including null, gives it the application context.
        mWebView = new AppWebView(TextUtils.equals(env, "activity") ? this : getApplicationContext());

        mManager = PluginManager.getInstance();
        // The plugin tag is set before loadPlugin so that the plugin map is built for it.
        mManager.setPluginTag(mPluginTag);

        ArrayMap<String, IPlugin> map = mManager.loadPlugin();
        mManager.setContext(this);
        mManager.onCreate(savedInstanceState);


        mChromeClient = new AppWebChromeClient();
        mWebViewClient = new AppWebViewClient();

        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mChromeClient);

        // Each plugin is registered as a JavaScript interface named by its map key, and page
        // script calls it through that global name.
        for (Map.Entry<String, IPlugin> entry : map.entrySet()) {
            mWebView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
        mFileChooserManager = new WebFileChooserManager(this);
        mFileDownloadManager = new WebFileDownloadManager(this);
        mWebView.setDownloadListener(mFileDownloadManager);

        // Views must be added before loadUrlOrData, because a non-http URL immediately calls
        // showRetryView, which uses the retry button created in addViews.
        addViews();

        loadUrlOrData();

        // setTitleBar relies on mTitleBuilder having been created in initTitleBar.
        setTitleBar();

        // Polling starts only here, so a URL delivered later through onNewIntent does not start
        // it.
        checkDouDouUrl();
    }

    @Override
    protected WebContract.Presenter createPresenter() {
        return new WebPresenter(this);
    }


    /**
     * Returns the live list that onPageStarted appends to, not a copy.
     */
    public List<String> getWebAppUrlStack() {
        return mWebAppUrlsStack;
    }

    public AppWebView getWebView() {
        return mWebView;
    }

    public TitleBuilder getTitleBuilder() {
        return mTitleBuilder;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Old history is cleared and the WebView is hidden until the new page reaches 70 percent
        // progress or finishes loading, so the previous page is not shown in the meantime.
        // productList is left as it was parsed in onCreate.
        mWebView.clearHistory();
        mWebView.setVisibility(View.INVISIBLE);
        setIntent(intent);
        ARouter.getInstance().inject(this);

        mUrl = Uri.decode(mUrl);
        mManager.setPluginTag(mPluginTag);
        loadUrlOrData();
        setTitleBar();
    }

    @Override
    public void onBackPressedSupport() {
        // Back takes the same first step as the close button. After that, plugins get the back
        // press, and the default behaviour runs only when none of them consumes it.
        if (productList != null && productList.size() > 0 && !product_dialog_is_show) {
            product_dialog_is_show = true;
            showProductDialog();
        } else {
            if (!mManager.onBackPressed()) {
                super.onBackPressedSupport();
            }
        }
    }


    private void showProductDialog() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bgColor", "#00000000");
        // Opens the product dialog as a separate route, passing a transparent background
        // parameter, rather than as a dialog inside this activity.
        ARouter.getInstance().build("/weex/dialog").withString("url", "router_webintercept").withString("jsId", "home").withSerializable("params", params).navigation(this);
    }

    private void showNextProduct() {
        // Requires a non-empty productList, and only its first entry is loaded. The statistics
        // request records the product id and the user id with source WEBPOP.
        LoanProduct product = productList.get(0);
        mTitleBuilder.setMiddleTitleText(product.getProductName());
        is_clear_history = true;
        mWebView.loadUrl(product.getProductUrl());
        presenter.productStatistics(new ReqStatistics(product.getId(), UserInfoManager.getInstance().getUserId(), "WEBPOP"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        mManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
        mManager.onResume();
        // Set by showVipCenter. On returning from the VIP route the WebView steps back once more,
        // or reloads mUrl when it has no history left.
        if (isDouDouBannerIntercept) {
            isDouDouBannerIntercept = false;
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mWebView.loadUrl(mUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mManager.onStop();
    }

    @Override
    protected void onDestroy() {
        // The animator is cancelled and stripped of its listeners before the views are torn down,
        // so it no longer drives mProgressBar.
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
            mProgressAnimator.removeAllListeners();
            mProgressAnimator.removeAllUpdateListeners();
            mProgressAnimator = null;
        }

        mManager.onDestroy();

        mTitleBuilder.unregisterMessageReceiver();
        super.onDestroy();

        // Teardown runs in this order: plugins are told first, then super.onDestroy runs, then the
        // WebView is cleared and its JavaScript interfaces are removed by the keys loadPlugin
        // returns now. Finally both containers are emptied and the WebView is destroyed.
        mWebView.removeAllViews();
        mWebView.clearCache(true);
        mWebView.clearHistory();

        for (Map.Entry<String, IPlugin> entry : mManager.loadPlugin().entrySet()) {
            mWebView.removeJavascriptInterface(entry.getKey());
        }

        mManager.cleanContext();
        mChromeClient = null;
        mWebViewClient = null;

        mFlContent.removeAllViews();
        mFlContent = null;
        mFlRoot.removeAllViews();
        mFlRoot = null;
        mWebView.destroy();
        mFileChooserManager.destroy();
        // handler exists only when polling was started; removing message 0 stops the 500 ms loop.
        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Plugins write their state into the bundle before the superclass saves it.
        mManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both the plugins and the file chooser manager, whatever its
        // request code.
        mManager.onActivityResult(requestCode, resultCode, data);
        mFileChooserManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void hideProgress() {
        // Fades the bar out, then hides it and restores alpha 1 and progress 0, so the next load
        // starts from an empty, fully opaque bar.
        mProgressBar.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setVisibility(View.GONE);
                mProgressBar.setAlpha(1.0f);
                mProgressBar.setProgress(0);
            }
        });
    }

    private void loadUrlOrData() {
        //url载入
        if (!TextUtils.isEmpty(mUrl)) {
            // Only http and https URLs are loaded. Any other non-empty URL shows the retry view,
            // and its retry only plays a 500 ms progress animation from 0 to 100 and then hides
            // the bar, without loading anything.
            if (mUrl.startsWith("http://") || mUrl.startsWith("https://")) {
                mWebView.loadUrl(mUrl);
            } else {
                showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress",
                                0, 100).setDuration(500);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                mProgressBar.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                hideProgress();
                            }
                        });
                        animator.start();
                    }
                });
            }
        } else if (!TextUtils.isEmpty(mBody)) {
            // An inline body is used only when mUrl is empty, and is loaded as UTF-8 HTML with a
            // null base URL.
            mWebView.loadDataWithBaseURL(null, mBody, "text/html", "utf-8", null);
        }
    }

    private void addViews() {
        // The WebView fills the content frame, and the retry view and then a 6 dp progress bar are
        // stacked above it in that order.
        mFlContent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mRetryFragment = new RetryFragment();
        mRetryView = mRetryFragment.onCreateView(LayoutInflater.from(this), mFlContent, null);
        mBtnRetry = (Button) mRetryView.findViewById(R.id.btn_retry);
        mRetryView.setVisibility(View.GONE);
        mFlContent.addView(mRetryView);

        mProgressBar = (ProgressBar) getLayoutInflater().inflate(R.layout
                .web_layout_web_progress, mFlRoot, false);
        mFlContent.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams
                .MATCH_PARENT, ScreenUtils.dp2px(6)));
    }

    private void setTitleBar() {
        // A missing title, or the literal string "null", hides the whole title bar.
        if (TextUtils.isEmpty(mTitle) || TextUtils.equals("null", mTitle)) {
            mTitleBuilder.hideTitleBar();
        } else {
            mTitleBuilder.setMiddleTitleText(mTitle);
        }

        // 处理头部消息
        if (mIsShowMessageIcon) {
            mTitleBuilder.withHeadMsg();
        }
    }

    /**
     * When the URI holds both url= and ;, returns the text between the first url= and the first ;.
     * For example, a?x=1&url=b;c gives b. Otherwise it returns the url query parameter. The first
     * ; must come after the first url=.
     */
    private String getUrl(Uri uri) {
        String url = uri.toString();
        if (!url.contains("url=") || !url.contains(";")) {
            return uri.getQueryParameter("url");
        }
        return url.substring(url.indexOf("url="), url.indexOf(";")).replace("url=", "");
    }

    /**
     * When both markers are present, removes the segment &url=...; so that a?x=1&url=b;c becomes
     * a?x=1c. If the segment is not preceded by &, nothing is removed, and other URIs are returned
     * unchanged.
     */
    private Uri convert(Uri uri) {
        String url = uri.toString();
        if (!url.contains("url=") || !url.contains(";")) {
            return uri;
        } else {
            String more_part = "&" + url.substring(url.indexOf("url="), url.indexOf(";")) + ";";
            return Uri.parse(url.replace(more_part, ""));
        }
    }

    private class AppWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            CommonUtils.logCaller(getClass(),
                    consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of "
                            + consoleMessage.sourceId());
            // Returning true marks the console message as handled once it has been logged.
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // With fixedTitle set, page titles never replace the title taken from the intent.
            if (!fixedTitle) {
                if (mIsError) {
                    WebAppManager manager = new WebAppManager();
                    WebApp app = manager.findWebAppByUrl(mWebView.getUrl());
                    if (app != null) {
                        mTitleBuilder.setMiddleTitleText(app.getTitle());
                    }
                } else {
                    if (mManager != null) {
                        mManager.onReceivedWebTitle(webView, title);
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            // The animator is created once and reused; each time it ends, the bar is hidden 200 ms
            // later.
            if (mProgressAnimator == null) {
                mProgressAnimator = new ObjectAnimator();
                mProgressAnimator.setTarget(mProgressBar);
                mProgressAnimator.setPropertyName("progress");
                mProgressAnimator.setDuration(600);
                mProgressAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 动画结束后延迟隐藏进度条
                        MainThreadPoster.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgress();
                            }
                        }, 200);
                    }
                });
            }

            if (mProgressBar.getVisibility() != View.VISIBLE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            // Progress reports that arrive while the animator is running are ignored.
            if (mProgressAnimator != null && mProgressAnimator.isRunning()) {
                return;
            }

            // Example: a report of 45 sets the bar to 45 directly. A later report of 80 reveals
            // the WebView if it is hidden and animates from 70 to 100 over 600 ms. Reports during
            // that animation are ignored, and the bar fades out about 200 ms after it ends.
            if (newProgress >= 70) {
                // 进度达到70后先显示页面，再用动画补完进度条
                if (mWebView.getVisibility() == View.INVISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                }

                mProgressAnimator.setIntValues(70, 100);
                mProgressAnimator.start();
            } else {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that the chooser is handled. The callback is stored
            // on the file chooser manager, which receives activity results through
            // onActivityResult.
            mFileChooserManager.setValueCallback(filePathCallback);
            mFileChooserManager.showFileChooseView();
            return true;
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            mFileChooserManager.setValueCallbackForAndroid4(filePathCallback);
            mFileChooserManager.showFileChooseView();
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType,
                                    String capture) {
            mFileChooserManager.setValueCallbackForAndroid4(filePathCallback);
            mFileChooserManager.showFileChooseView();
        }
    }

    private class AppWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // The URL is recorded before plugins see the page start, so the stack they read
            // already includes the current URL.
            if (!mWebAppUrlsStack.contains(url)) {
                mWebAppUrlsStack.add(url);
            }

            if (mManager != null) {
                mManager.onWebPageStart(webView, url, favicon);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            //插件优先处理url
            if (mManager != null && mManager.onInterceptorUrl(webView, url)) {
                return true;
            }

            // Returning false lets the WebView load http and https links itself. Every later
            // branch returns true, so no other scheme is ever loaded in the WebView.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }

            if (url.startsWith("tel:")) {
                // The number is the text after the first colon; for example, tel:123 passes 123.
                CallAndSmsHelper.callPhone(WebAppActivity.this, url.split(":")[1]);
                return true;
            }

            // Other schemes are handed to an external activity only when one resolves, and the
            // link is dropped when none does. A failure while resolving or starting shows the
            // retry view, and retrying closes this activity.
            try {
                PackageManager manager = getPackageManager();
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
                if (!infos.isEmpty()) {
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        finish();
                    }
                });
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, final SslErrorHandler handler, final
        SslError error) {
            // Cancelling aborts the load of any page that reports a certificate error.
            handler.cancel();
        }

        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, final
        String failingUrl) {
            // Relaunches the browser route with the same url, title and plugin tag, then closes
            // this activity. errTooManyRedirects is not passed on, so the new activity takes the
            // retry-view branch on its next failure.
            if (mErrTooManyRedirects) {
                ARouter.getInstance().build("/web/browser").withString("url", mUrl).withString("title",
                        mTitle).withString("pluginTag", mPluginTag).navigation(getActivityContext());
                finish();
            } else {
                // The WebView is hidden, and retrying clears mIsError before reloading the failing
                // URL.
                mIsError = true;
                view.setVisibility(View.GONE);
                showRetryView(new RetryFragment.RetryListener() {
                    @Override
                    public void onRetry() {
                        mIsError = false;
                        view.loadUrl(failingUrl);
                    }
                });
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Returns early while an error is pending, so the retry view stays on top even though
            // the failing load also finishes.
            if (mIsError) {
                return;
            }
            closeRetry();
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
            super.doUpdateVisitedHistory(webView, s, b);
            // The flag is consumed on the first history update after showNextProduct, so only that
            // load clears history.
            if (is_clear_history) {
                is_clear_history = false;
                mWebView.clearHistory();
            }

        }
    }

    /**************豆豆********************/
    private boolean isDoudouInput;
    /**
     * Created on the thread running onCreate; message 0 drives the location poll.
     */
    private Handler handler;

    private void checkDouDouUrl() {
        // Polling runs only for URLs that contain one of the two fixed host strings.
        if (!TextUtils.isEmpty(mUrl)) {
            if (mUrl.contains("https://apitest.ddcash.cn") || mUrl.contains("https://core.ddcash.cn/")) {
                doudouLooperQuery();
            }
        }
    }

    private void doudouLooperQuery() {
        isDoudouInput = false;
        // Each message 0 asks the page for window.location.href and queues the next message 500 ms
        // later. Below API 19 nothing is queued, so the loop stops after the first message.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript("window.location.href", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // This callback runs after the next poll is already queued, so
                            // removeMessages(0) cancels it. Matches are checked in order:
                            // /creditWait opens one of two VIP routes depending on whether haveXym
                            // is "1". /homeWithdraw shows the withdraw dialog and sets
                            // isDoudouInput, which changes close and left-icon handling.
                            // /reportAuth opens the VIP center.
                            if (s.contains("/creditWait")) {
                                handler.removeMessages(0);
                                if (TextUtils.equals(haveXym, "1")) {
                                    showXym();
                                } else {
                                    showVipIntecept();
                                }
                            } else if (s.contains("/homeWithdraw")) {
                                handler.removeMessages(0);
                                showWithdrawTipDialog();
                                isDoudouInput = true;
                            } else if (s.contains("/reportAuth")) {
                                handler.removeMessages(0);
                                showVipCenter();
                            }
                        }
                    });
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            }
        };
        handler.sendEmptyMessage(0);

    }

    private void showXym() {
        ARouter.getInstance().build("/weex/common").withString("url", "router_vipxym").withString("jsId", "fydvip").navigation(getActivityContext());
    }

    /**
     * Set by showVipCenter and cleared in onResume once onResume has acted on it.
     */
    private boolean isDouDouBannerIntercept;

    private void showVipCenter() {
        // Sets the flag that onResume reads, steps the WebView back off the matched page, and
        // restarts polling at once, since the match had stopped it.
        isDouDouBannerIntercept = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("source", "ddbanner");
        ARouter.getInstance().build("/weex/common").withString("url", "router_vip").withString("jsId", "fydvip")
                .withSerializable("params", params).navigation(getActivityContext());
        mWebView.goBack();
        handler.sendEmptyMessage(0);
    }

    private void showWithdrawTipDialog() {
        WithdrawTipsDialog dialog = new WithdrawTipsDialog(getActivityContext(), R.style.Dialog);
        // Non-cancelable, so a back press or an outside touch does not dismiss it.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showVipIntecept() {
        HashMap<String, String> params = new HashMap<>();
        params.put("from", "native");
        ARouter.getInstance().build("/weex/common").withString("url", "router_vipIntercept").withString
                ("jsId", "fydvip").withSerializable("params", params).navigation(getActivityContext());
    }


}
