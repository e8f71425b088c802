/*
 * Exposes native actions to H5 pages through a plugin tagged appModel, and reacts to the hosting
 * web activity's lifecycle. Methods marked @JavascriptInterface are called from page scripts on
 * the WebView's bridge thread, so those that change views post their work to the main thread
 * through MainThreadPoster or runOnUiThread. Navigation goes through ARouter paths, and home-tab
 * switches are sent as EventBus events after the home route opens. Fields carry state between
 * calls: userToLogin and startAliPay set flags that onResume reads once to call back into the
 * page, handlerBack and setShouldHookBackProcessPath steer onBackPressed, and returnGoodsVisible
 * records a URL that onWebPageStart compares against.
 */
package com.solvano.web.plugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.R;
import com.solvano.lib.AppManager;
import com.solvano.lib.TCAgentHelper;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.config.ApiConfig;
import com.solvano.lib.executor.MainThreadPoster;
import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.entity.ChangeHomeTabEvent;
import com.solvano.lib.entity.WebNotifyWeex;
import com.solvano.lib.route.ActivityClassProvider;
import com.solvano.lib.route.BatchPermissionService;
import com.solvano.lib.route.PageNavigator;
import com.solvano.lib.route.Refreshable;
import com.solvano.lib.route.ResultLauncher;
import com.solvano.lib.route.StringResolver;
import com.solvano.lib.service.auth.AuthService;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.DialogUtils;
import com.solvano.lib.utils.ActivityInjector;
import com.solvano.lib.utils.ExtraParser;
import com.solvano.lib.utils.NetworkUtils;
import com.solvano.lib.utils.AppUtils;
import com.solvano.lib.utils.prefs.PrefsHelper;
import com.solvano.lib.view.AppWebView;
import com.solvano.web.PDFActivity;
import com.solvano.web.annotation.PluginName;
import com.tendcloud.tenddata.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@PluginName("appModel")
public class AppModelPlugin extends Plugin {


    /**
     * Set by userToLogin and cleared by onResume, which then reports the login result to the page
     * through loginResultBack.
     */
    private boolean  isToLogin = false;
    /**
     * URL of the page shown when returnGoodsVisible last ran; onWebPageStart compares each new
     * page URL with it.
     */
    private String mShouldShowSalesReturnUrl;//满足退货url
    /**
     * Path fragment set by the page; when the top entry of the web URL stack contains it, back
     * press reloads the first URL in the stack instead of using normal history. Volatile because
     * it is written from the JavaScript bridge thread and read on the main thread.
     */
    private volatile String mShouldHookBackProcessPath;//返回时需截获的页面路径
    /**
     * True after the page calls handlerBack, so back press runs the page's comGoBack() instead of
     * WebView.goBack(); reset on each page start when opened from MainActivity.
     */
    private volatile boolean mIsBackFlag;
    /**
     * Payment launcher resolved lazily from the /shopping/aliPay route on the first startAliPay
     * call and reset in onDestroy.
     */
    private ResultLauncher iAlipayHelper;
    /**
     * Set when the payment app was launched, so the next onResume asks the page once to query the
     * payment result.
     */
    private boolean isLaunchedAliPay;

   /**
    * Only when opened from MainActivity: a page whose URL differs from the recorded return URL
    * gets its right title text cleared, the recorded URL instead goes through
    * returnGoodsVisible("0"), and in both cases the back flag resets so an earlier handlerBack
    * call does not carry over to the new page.
    */
   @Override
    public void onWebPageStart(WebView view, String url, Bitmap favicon) {
        if(TextUtils.equals(webContext.getFromActivityClassSimpleName(),"MainActivity")){
            if(!TextUtils.equals(mShouldShowSalesReturnUrl, url)){
               webContext.getTitleBuilder().setRightText(null);
            }else{
                returnGoodsVisible("0");
            }
            mIsBackFlag = false;
        }
    }

    /**
     * 页面右上角消息和返回
     * @param isShow 1 代表显示  0代表不显示
     */
    @JavascriptInterface
    public void showMessageTools(final String isShow){
        // Bridge calls arrive off the main thread, so the title bar is changed inside a posted
        // Runnable; any value other than "1", null included, hides the right icon.
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.equals("1",isShow)){
                    webContext.getTitleBuilder().withHeadMsg();
                }else{
                    webContext.getTitleBuilder().setRightIconVisibility(View.GONE);
                }
            }
        });

    }


    /**
     * 跳转到订单详情
     * @param orderId
     */
    @JavascriptInterface
    public void toBillDetial(final String orderId) {
        // Opens the order details and then finishes this web page, so back from the details does
        // not return here.
        ARouter.getInstance().build("/shopping/orderDetails")
                .withString("OrderId",orderId)
                .navigation(webContext);
        webContext.finish();
    }

    /**
     * 查看发票
     *
     * @param invoiceUrl
     */
    @JavascriptInterface
    public void checkInvoice(final String invoiceUrl) {

        PDFActivity.start(webContext,"查看发票",invoiceUrl);

    }

    /**
     * 跳转到一级列表商品
     * @param params
     */
    @JavascriptInterface
    public void jumpToFirstList(final String params){
        // params is a JSON string; name and categoryId are read from it and passed on with
        // isFirstCategory true to mark a top-level list.
        String oneCategoryName = ExtraParser.getJsonValue(params, "name");
        String oneCategoryId = ExtraParser.getJsonValue(params, "categoryId");
        ARouter.getInstance().build("/shopping/shopMainActivity")
                .withString("name", oneCategoryName)
                .withString("categoryId", oneCategoryId)
                .withBoolean("isFirstCategory", true)
                .navigation(webContext);
    }


    /**
     * 跳转到二级列表商品
     * @param params
     */
    @JavascriptInterface
    public void jumpToSecondList(final String params){
        String twoCategoryName = ExtraParser.getJsonValue(params, "name");
        // Reads categoryIdSecond but forwards it under the same categoryId extra as the
        // first-level call; only isFirstCategory false tells the target which level it is.
        String twoCategoryId = ExtraParser.getJsonValue(params, "categoryIdSecond");
        ARouter.getInstance().build("/shopping/shopMainActivity")
                .withString("name", twoCategoryName)
                .withString("categoryId", twoCategoryId)
                .withBoolean("isFirstCategory", false)
                .navigation(webContext);
    }

    /**
     * 获取用户信息
     */
    @JavascriptInterface
    public String getUserInfo() {
        String infoString;
        JSONObject infoJsonObject = new JSONObject();
        try {
            // userId and customerId both carry the same user id.
            infoJsonObject.put("userId", UserInfoManager.getInstance().getUserId());
            infoJsonObject.put("customerId", UserInfoManager.getInstance().getUserId());
            infoJsonObject.put("mobile", UserInfoManager.getInstance().getPhone());
            infoJsonObject.put("token", UserInfoManager.getInstance().getToken());
            infoJsonObject.put("realName",UserInfoManager.getInstance().getRealName());
            infoJsonObject.put("identityNo", UserInfoManager.getInstance().getIdCardNum());
            // The avatar key is added only when the /main/imagehelper route yields a
            // StringResolver; otherwise it is absent from the result.
            Object helperObj = ARouter.getInstance().build("/main/imagehelper").navigation();
            if (helperObj != null && helperObj instanceof StringResolver) {
                StringResolver resolver = (StringResolver) helperObj;
                String headImage = resolver.resolve("head");
                infoJsonObject.put("avatar", headImage);
            }
            infoString = infoJsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            infoString = "{}";
        }
        return infoString;
    }

    /**
     * 获取商品相关信息
     */
    @JavascriptInterface
    public String getGoodsInfo() {
        // Returns the stored serviceGoods value, or null when nothing is stored.
        return PrefsHelper.getInstance().getString("serviceGoods",null);
    }

    /**
     * 获取优惠信息
     */
    @JavascriptInterface
    public String getDiscountCoupons() {

        // Returns "{}" when the activity was started without extras or without a discountCoupons
        // extra.
        Bundle bundle = webContext.getIntent().getExtras();
        if (bundle != null) {
            String discountCoupons = bundle.getString("discountCoupons", "{}");
            return discountCoupons;
        } else {
            return "{}";
        }
    }

    /**
     * 设置页面优惠使用说明弹框
     */
    @JavascriptInterface
    public void setDiscountCouponsDescAlert(final String params) {


        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Title and message are read from the JSON params once when the Runnable runs; the
                // click listener captures them, so every tap shows the same dialog.
                final String title = ExtraParser.getJsonValue(params, "title");

                final String message = ExtraParser.getJsonValue(params, "message");

                // The right text view is restyled only when the title bar has one.
                TextView textView = webContext.getTitleBuilder().getRightTextView();
                if(null != textView){
                    textView.setTextSize(14f);
                    textView.setTextColor(ContextCompat.getColor(webContext, R.color.font_ff303030));
                }
                webContext.getTitleBuilder().setRightText("使用说明").setRightIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The message is left-aligned after the dialog is built, since gravity is
                        // set on the returned dialog's message view.
                        DialogUtils.showConfirmDialog(webContext, title, message, "确定", new DialogInterface.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which ) {
                                dialog.dismiss();
                            }
                        }, false).getMessageView().setGravity(Gravity.START);
                    }
                });
            }
        });
    }

    /**
     * 设置返回值
     */
    @JavascriptInterface
    public void setResult(String resultCode,String resultData) {
        // resultCode must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException before the result is set or the page finishes.
        Intent intent = new Intent();
        intent.putExtra("result",resultData);
        webContext.setResult(Integer.parseInt(resultCode),intent);
        webContext.finish();
    }
    @JavascriptInterface
    public void setShouldHookBackProcessPath(String path){
        // A null or empty path turns the hook in hookUnionPayBackProcess off.
        mShouldHookBackProcessPath = path;
    }
    /**
     * h5 自行处理返回事件
     */
    @JavascriptInterface
    public void handlerBack(){
        CommonUtils.logCaller(getClass(),"h5 handler back");
        // Stays true until the next page start from MainActivity resets it.
        mIsBackFlag = true;
    }
    /**
     * 设置是否显示退货按钮
     */
    @JavascriptInterface
    public void returnGoodsVisible(final String value) {

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Records the current URL so onWebPageStart can tell whether a newly started page
                // is this one.
                mShouldShowSalesReturnUrl = webContext.getWebView().getUrl();
                CommonUtils.logCaller(AppModelPlugin.class,"wen url "+ webContext.getWebView().getUrl());
                boolean isShow =  TextUtils.equals(value ,"1");
                // "1" shows the return button and other values clear its text, but the click
                // listener is set in both cases; a tap loads the return page for the current user
                // into this same WebView.
                webContext.getTitleBuilder().setRightText(isShow? "退货":null).setRightIconListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppWebView webView =  webContext.getWebView();
                        String url = ApiConfig.getBssUrl() + "bss/system/return?userId=" + UserInfoManager.getInstance().getUserId();
                        webView.loadUrl(url);
                    }
                });

            }
        });
    }


    /**
     * 推荐商品列表
     */
    @JavascriptInterface
    public void showGoodsList() {
        //特色精品 推荐分类的ID 为空字符串""；
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/shopping/featureRecommendGoods")
                        .withString("flag", "recommend")
                        .withString("title", "精选推荐")
                        .withString("categoryId", "")
                        .navigation(webContext);
            }
        });

    }


    /**
     * 商品详情页
     *
     * @param goodsId
     */
    @JavascriptInterface
    public void productShow(final String goodsId, final String source) {

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Finishes any open goods detail activity first, found by class through the route
                // provider, so opening another product does not stack detail pages.
                Object object = ARouter.getInstance().build("/shopping/goodsDetailsActivityClass").navigation();
                if (object instanceof ActivityClassProvider) {
                    AppManager.getInstance().finishActivityByClass(((ActivityClassProvider) object).getActivityClass());
                }
                ARouter.getInstance().build("/shopping/goodsDetails")
                        .withString("id", goodsId)
                        .withString("source", source)
                        .navigation(webContext);
            }
        });
    }

    /**
     * 跳转到账单页面
     */
    @JavascriptInterface
    public void turnToBill() {
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/main/bill").navigation(webContext);
            }
        });
    }

    /**
     * 跳转到H5的账单
     */
    @JavascriptInterface
    public void startH5Bill() {

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("userId", UserInfoManager.getInstance().getUserId());
                // Does nothing when the /web/helper route does not yield a PageNavigator.
                Object obj = ARouter.getInstance().build("/web/helper").navigation();
                if (obj != null && obj instanceof PageNavigator) {
                    PageNavigator pageNavigator = (PageNavigator) obj;
                    pageNavigator.startMyOrder(webContext,bundle);
                }
            }
        });

    }

    /**
     * 跳转到首页
     */
    @JavascriptInterface
    public void goHome() {


        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Opens home first, then posts the tab change so the home screen switches to the
                // shopping tab; goWallet, backToHomeVc and backToMyCenterVc follow the same
                // pattern with their own tab ids.
                ARouter.getInstance().build("/main/home").navigation();
                EventBus.getDefault().post(new ChangeHomeTabEvent(com.solvano.web.R.id.tab_shopping));
            }
        });

    }


    /**
     * 设置页面标题
     *
     * @param title
     */
    @JavascriptInterface
    public void title(final String title) {

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                webContext.getTitleBuilder().setMiddleTitleText(title);
            }
        });


    }

    /**
     * 跳转商城页面
     */
    @JavascriptInterface
    public void backToHomeVc() {
        // Reports tracked orders as paid before leaving; backToOrderVc does the same.
        paySuccess();
        ARouter.getInstance().build("/main/home").navigation();
        EventBus.getDefault().post(new ChangeHomeTabEvent(com.solvano.web.R.id.tab_shopping));
    }

    /**
     * 个人中心
     */
    @JavascriptInterface
    public void backToMyCenterVc() {
        ARouter.getInstance().build("/main/home").navigation();
        EventBus.getDefault().post(new ChangeHomeTabEvent(com.solvano.web.R.id.tab_personal));
    }

    /**
     * 订单页面
     */
    @JavascriptInterface
    public void backToOrderVc() {
        paySuccess();
        // orderType 2 matches the target used after a confirmed payment in getPayStatus, while
        // leavePayment uses 1.
        ARouter.getInstance().build("/shopping/myOrders")
                .withInt("orderType", 2)
                .navigation(webContext);
    }

    /**
     * 获取登录状态
     *
     * @return
     */
    @JavascriptInterface
    public int userLoginStatus() {

        String token = getToken();
        // Any non-empty token counts as logged in: null or "" gives 0, otherwise 1. The token
        // itself is not checked here.
        int loginStatus = !TextUtils.isEmpty(token) ? 1 : 0;
        return loginStatus;
    }



    /**
     * 去登录
     */
    @JavascriptInterface
    public void userToLogin() {
        // The flag is set before the route is resolved, so the next onResume reports a result even
        // if authentication never starts.
        isToLogin = true;
        Object object = ARouter.getInstance().build("/main/onekeylogin").navigation();
        if (object != null && object instanceof AuthService) {
            HashMap<String,Object> hashMap = new HashMap();
            hashMap.put("goback", true);
            AuthService authService = (AuthService) object;
            authService.authenticate(webContext, hashMap, null,null);
        }
    }

    /**
     * 首页推荐
     */
    @JavascriptInterface
    public void homeRecom() {
        ARouter.getInstance().build("/main/home").navigation();
        ChangeHomeTabEvent changeHomeTabEvent = new ChangeHomeTabEvent(com.solvano.web.R.id.tab_shopping);
        // Category index 0 selects the recommend category on the shopping tab.
        changeHomeTabEvent.setCategoryIndexEvent(new ChangeHomeTabEvent.ChangeShoppingCategoryIndexEvent(0));//首页推荐

        EventBus.getDefault().post(changeHomeTabEvent);

    }

    /**
     * 获取登录后的token
     *
     * @return
     */
    @JavascriptInterface
    public String getToken() {
        String token = UserInfoManager.getInstance().getToken();
        return token;
    }

    /**
     * 跳转到钱包页面
     */
    @JavascriptInterface
    public void goWallet() {

        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run(){
                ARouter.getInstance().build("/main/home").navigation();
                EventBus.getDefault().post(new ChangeHomeTabEvent(com.solvano.web.R.id.tab_wallet));
            }
        });

    }


    @JavascriptInterface
    public void showLoading(){
        // Loading indicator changes run on the UI thread; closeLoading undoes this one the same
        // way.
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != webContext) {
                    ConvertUtils.cast(webContext, AbsActivity.class).loading();
                }
            }
        });
    }

    @JavascriptInterface
    public void closeLoading(){
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(null != webContext){
                    ConvertUtils.cast(webContext, AbsActivity.class).disLoading();
                }
            }
        });
    }

    /**
     * 设置页面返回结果
     *
     * @param jsonStr 传递的json字符串
     */
    @JavascriptInterface
    public void setPageResult(final String jsonStr) {

        // Unlike setResult, this only stores the result with RESULT_OK and leaves the page open,
        // so a later call replaces it.
        MainThreadPoster.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("result", jsonStr);
                webContext.setResult(Activity.RESULT_OK, intent);
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();

        // Each flag is cleared before its script runs, so each callback fires at most once per
        // launch; the payment query runs before the login callback when both are set.
        if(isLaunchedAliPay){
            isLaunchedAliPay = false;
            execute(webContext.getWebView(),"alipayResultQuery()");
        }
        if(isToLogin){
            isToLogin = false;
            // A logged-in user yields loginResultBack(1), otherwise loginResultBack(0).
            execute(webContext.getWebView(),String.format("loginResultBack(%s)",UserInfoManager.getInstance().isLoggedIn()?"1":"0"));
        }
    }



    @JavascriptInterface
    public void startAliPay(final String perparId){
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // Resolved once and kept; if the route yields no ResultLauncher the call does
               // nothing and a later call tries again.
               if(iAlipayHelper == null){
                   Object result = ARouter.getInstance().build("/shopping/aliPay").navigation();
                   if(result != null && result instanceof ResultLauncher){
                       iAlipayHelper = (ResultLauncher) result;
                       iAlipayHelper.init(webContext);
                   }
               }
               if(iAlipayHelper != null){
                   iAlipayHelper.startForResult(perparId, new ResultLauncher.ActivityResultCallback() {
                       @Override
                       public void onResult(boolean appInstalled , Intent intent) {
                           // When the payment app is missing, only a toast is shown and no result
                           // query follows on resume.
                           if(appInstalled){
                               isLaunchedAliPay = true;
                               webContext.startActivity(intent);
                           }else{
                               ActivityInjector.showToast("请先安装支付宝哦",Toast.LENGTH_SHORT);
                           }
                       }
                   });
               }
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(iAlipayHelper != null) {
            iAlipayHelper.reset();
        }
    }
    @Override
    public void onReceivedWebTitle(WebView view, String title) {
        super.onReceivedWebTitle(view, title);
        // The native title is replaced only by a non-empty title made entirely of CJK ideographs,
        // so URL-like or Latin titles from the page leave the current title in place.
        if (!TextUtils.isEmpty(title) && !"about:blank".equals(title) && isChinese(title)) {
            webContext.getTitleBuilder().setMiddleTitleText(title);
        }
    }

    /**
     * 登录失效直接去登录
     */
    @JavascriptInterface
    public void gotoLogin() {
        webContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears stored user data, refreshes whatever /reserved/manager yields if it is
                // Refreshable, then opens login with CLEAR_TOP and finishAll options; unlike
                // userToLogin it sets no isToLogin flag, so no loginResultBack follows.
                ActivityInjector.showToast("登录失效,请重新登录", 3 * 1000, 0L);
                UserInfoManager.getInstance().clearUserData();

                Object object = ARouter.getInstance().build("/reserved/manager").navigation();
                if (object != null && object instanceof Refreshable) {
                    ((Refreshable) object).refresh();
                }
                Object obj = ARouter.getInstance().build("/main/onekeylogin").navigation();
                if (obj != null && obj instanceof AuthService) {
                    HashMap<String,Object> hashMap = new HashMap();
                    hashMap.put("flags", Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    hashMap.put("finishAll",true);
                    AuthService authService = (AuthService) obj;
                    authService.authenticate(webContext, hashMap, null,null);

                }

            }
        });

    }



    /**
     * h5获取网络状态
     *
     * @return
     */
    @JavascriptInterface
    public String isConnected(){
        // Returns the strings "1" or "0" rather than a boolean.
        boolean result =   CommonUtils.isNetworkConnected(webContext.getActivityContext());
        return  result ? "1" : "0";
    }

    /**
     * 通知weex页面
     * @param jsonStr
     */
    @JavascriptInterface
    public void notifyWeex(String method,String jsonStr){
        // Posts the method name and payload on EventBus; what happens next depends on the
        // subscribers to WebNotifyWeex events.
        EventBus.getDefault().post(new WebNotifyWeex(method,jsonStr));
    }

    /**
     * android js call weex page
     * @param isCurrentPage 传给weex页面的jsId
     * @param pageUrl weex页面地址
     * @param extra 打开weex页面传参
     */
    @JavascriptInterface
    public void openWeex(String isCurrentPage,String pageUrl,String extra){
        // isCurrentPage is forwarded as the jsId extra.
        Postcard postcard = ARouter.getInstance().build("/weex/common");
        postcard.withString("url",pageUrl);
        postcard.withString("jsId",isCurrentPage);
        if(!TextUtils.isEmpty(extra)){
            // The extra JSON is flattened into a string map, e.g. {"a":1,"b":"x"} becomes a="1",
            // b="x"; on a parse error the map keeps what was read before it and is still attached.
            HashMap<String,String> result = new HashMap<>();
            try {
                JSONObject jsonObject = new JSONObject(extra);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()){
                    String key = it.next();
                    result.put(key,jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postcard.withSerializable("params",result);
        }
        postcard.navigation(webContext.getActivityContext());
    }
    /**
     *  判断字符串是否是汉字
     * @param str
     * @return 是汉字返回true
     */
    private boolean isChinese(String str){
        // Matches strings made only of characters U+4E00 to U+9FA5: "订单" gives true, "Order 1"
        // false. The pattern also accepts an empty string, which onReceivedWebTitle excludes
        // first.
        String regEx = "^[\\u4e00-\\u9fa5]{0,}$";
        Pattern pattern= Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true, meaning handled here, except when the base class decides after history
        // runs out. Pages opened from PayWindowAct check payment status instead of going back.
        boolean result = true;
        if(TextUtils.equals(webContext.getFromActivityClassSimpleName(),"PayWindowAct")){
            getPayStatus();
        }else{
            AppWebView webView = webContext.getWebView();
            // Order of precedence: the URL-stack hook, then page-handled back via comGoBack(),
            // then WebView history.
            if(!hookUnionPayBackProcess(webView)){
                if (webView.canGoBack()){
                    if(mIsBackFlag){
                        execute(webView, "comGoBack()");
                    }else{
                        webView.goBack();
                    }
                }else{
                    result = super.onBackPressed();
                }
            }

        }
        return  result;
    }
    private boolean hookUnionPayBackProcess(AppWebView webView ){
        // Needs at least two entries. Example: stack [A, B, C] with the hook path inside C gives
        // size 2, removes C and reloads A, returning true; a one-entry stack gives size 0 and
        // returns false.
        List<String> urls = webContext.getWebAppUrlStack();
        int size = urls.size() -1;
        if(!urls.isEmpty() && size > 0){
            String url = urls.get(size);
            if(!TextUtils.isEmpty(url ) && !TextUtils.isEmpty(mShouldHookBackProcessPath) && url.contains(mShouldHookBackProcessPath)){
                urls.remove(url);
                String firstStr = urls.get(0);
                webView.loadUrl(firstStr);
                return true;
            }
        }
        return false;

    }

    private void execute(AppWebView webView,String js){
        // evaluateJavascript exists from KitKat on; older releases run the script through a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        }else{
            webView.loadUrl("javascript:"+js);
        }
    }
    private void getPayStatus(){
        Object object = ARouter.getInstance().build("/shopping/payHelper").navigation();
        // Without a BatchPermissionService behind /shopping/payHelper, back press on the payment
        // page does nothing.
        if(object != null && object instanceof BatchPermissionService){
            BatchPermissionService payHelper = (BatchPermissionService) object;
            ArrayList<String> orderIds =  webContext.getIntent().getStringArrayListExtra("orderIds");
            // Checks the orderIds from the launching intent; true counts as paid, so tracking is
            // reported and the order list opens with orderType 2, while false shows the
            // leave-payment dialog.
            payHelper.requestAll(orderIds, new BatchPermissionService.BatchCallback() {
                @Override
                public void onResult(boolean hasPermission) {
                    if(hasPermission){
                        paySuccess();
                        ARouter.getInstance().build("/shopping/myOrders")
                                .withInt("orderType", 2)
                                .navigation(webContext);
                    }else{
                        showLeavePayWindow();
                    }
                }

                @Override
                public void onNetFailed() {

                }
            });
        }
    }


    private void showLeavePayWindow(){
        AppUtils.showDialogSelect(webContext, "尚未付款", "超过支付时效后订单将被取消喔请尽快完成支付", "离开支付", "继续支付", null, new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The button bound to this listener leaves payment through the order check in
                // leavePayment.
                leavePayment();
            }
        });
    }

    private void showLeaveRepaymentWindow(View.OnClickListener listener){
        AppUtils.showDialogSelect(webContext, "尚未还款", "您还没有还款哦为了您的良好信用，请准时还款", "离开还款", "继续还款", null, listener);
    }
    private void leavePayment(){
        Object object = ARouter.getInstance().build("/shopping/payHelper").navigation();
        if(object != null && object instanceof BatchPermissionService){
            BatchPermissionService payHelper = (BatchPermissionService) object;
            ArrayList<String> orderIds =  webContext.getIntent().getStringArrayListExtra("orderIds");
            // The order list opens with orderType 1 whatever checkAll reports, network failure
            // included.
            payHelper.checkAll(orderIds, new BatchPermissionService.BatchCallback() {
                @Override
                public void onResult(boolean hasPermission) {
                    ARouter.getInstance().build("/shopping/myOrders")
                            .withInt("orderType", 1)
                            .navigation(webContext);
                }

                @Override
                public void onNetFailed() {
                    //由于是跳转我的订单 结果不必重要
                    ARouter.getInstance().build("/shopping/myOrders")
                            .withInt("orderType", 1)
                            .navigation(webContext);
                }
            });
        }

    }

    /**
     * TCAgent 支付成功
     *
     */
    private void paySuccess(){
        // Tracking runs once per stored order only when the launching intent has a payType; stored
        // orders are cleared whenever any exist, so they are not reported twice.
        List<Order> orders = TCAgentHelper.getOrders();
        if(!orders.isEmpty()){
            String payType = webContext.getIntent().getStringExtra("payType");
            if(!TextUtils.isEmpty(payType)){
                for (Order order : orders){
                    String customerId = UserInfoManager.getInstance().getUserId();
                    TCAgentHelper.trackOrderPaySuccess(webContext,customerId,payType,order);
                }
            }
            TCAgentHelper.clearOrders();
        }
    }

}
