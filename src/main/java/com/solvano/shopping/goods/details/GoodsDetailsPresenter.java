/*
 * Loads a product's details for a detail screen, picks which SKU's prices and limits to show, and
 * drives a limited-time countdown. loadGoodsDetail chooses one of two request paths by whether a
 * default address is cached. Both success callbacks store the response, refresh the shared
 * SkuManager, remap goods, apply the chosen SKU and check stock against a province, then show the
 * goods and start or hide the countdown. goods, jdGoodsDetails and skuHelper are written by those
 * callbacks and read by selectSku, getSkuSelector and getJdGoodsDetails, which return early or
 * give null until a load has succeeded. Every request is registered with putCall, and load
 * failures show a retry view.
 */
package com.solvano.shopping.goods.details;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.solvano.lib.base.BasePresenter;
import com.solvano.lib.base.GFBResponse;
import com.solvano.lib.base.ResultCallback;
import com.solvano.lib.UserInfoManager;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.ShopApi;
import com.solvano.shopping.data.req.ReqAddCart;
import com.solvano.shopping.data.req.ReqGoodsDetails;
import com.solvano.shopping.data.resp.RespAddCart;
import com.solvano.shopping.data.resp.RespHomeConfig;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.RespJdGoodsDetails.JdSimilarSkuListBean;
import com.solvano.shopping.data.resp.RespJdGoodsDetails.JdSimilarSkuListBean.SaleAttrListBean;
import com.solvano.shopping.data.resp.RespJdGoodsDetails.JdSimilarSkuToListBean;
import com.solvano.shopping.data.resp.RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean;
import com.solvano.shopping.data.resp.RespSkuChangeInfo;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.GoodsDetailsMapper;
import com.solvano.shopping.goods.DefaultAddressCache;
import com.solvano.shopping.goods.details.sku.SkuManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class GoodsDetailsPresenter extends BasePresenter<GoodsDetailsContract.GoodsDetailsView>
    implements GoodsDetailsContract.Presenter {

    /**
     * Set by loadGoodsDetail: true only when source is non-empty and not "notJd".
     */
    private boolean isJdGoods;
    /**
     * Points at the SkuManager singleton once the first successful load runs initSkuHelper; null
     * before that.
     */
    private SkuManager skuHelper;
    /**
     * Last successful details response, null until one arrives; the SKU lookups and
     * getJdGoodsDetails read it.
     */
    @Nullable
    private RespJdGoodsDetails jdGoodsDetails;
    /**
     * Starts as the caller's goods and is replaced by the mapped goods on each successful load;
     * applySkuBean and updateStockStatus then write into it.
     */
    private Goods goods;

    private final ShopApi shopApi = ApiProvider.shopApi();

    public GoodsDetailsPresenter(GoodsDetailsContract.GoodsDetailsView view) {
        super(view);
    }

    /**
     * Only the login state decides this; nothing about the goods is checked.
     */
    @Override
    public boolean canBuy() {
        return UserInfoManager.getInstance().isLoggedIn();
    }

    @Override
    public void loadGoodsDetail(Goods goods, String selectedSkuIds) {
        // Stored first because both load paths read goods.id when building their request.
        this.goods = goods;
        this.isJdGoods = !TextUtils.equals(this.goods.source, "notJd")
            && !TextUtils.isEmpty(this.goods.source);

        // With a cached default address, its province, city, district and town codes go into the
        // request; without one the request carries only goods and user ids.
        Address address = DefaultAddressCache.getInstance().getDefAddress();
        if (address != null) {
            loadGoodsWithAddress(address, selectedSkuIds);
        } else {
            loadGoodsWithoutAddress(selectedSkuIds);
        }
    }

    @Override
    public void loadGoodsWithAddress(final Address address, final String selectedSkuIds) {
        ReqGoodsDetails req = new ReqGoodsDetails();
        req.setGoodsId(goods.id);
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setProvinceCode(address.provinceCode);
        req.setCityCode(address.cityCode);
        req.setDistrictCode(address.districtCode);
        req.setTownsCode(address.townsCode);

        final Call<GFBResponse<RespJdGoodsDetails>> call = shopApi.getGoodsDetailsByJd(req);
        call.enqueue(new ResultCallback<RespJdGoodsDetails>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespJdGoodsDetails> response) {
                baseView.closeRetry();
                jdGoodsDetails = response.getData();
                // initSkuHelper runs before applySelectedSku because the SKU lookups go through
                // skuHelper; mapping also runs before applySelectedSku, so the chosen SKU's fields
                // land in the new goods object rather than in the one being replaced.
                initSkuHelper();
                goods = GoodsDetailsMapper.mapJdGoods(goods.id, jdGoodsDetails);
                applySelectedSku(selectedSkuIds);
                // The province check runs only when the description after mapping and SKU
                // selection is "有货"; any other description is kept as it is.
                if (TextUtils.equals(goods.goodsStockDes, "有货")) {
                    updateStockStatus(address);
                }
                baseView.showGoods(goods);
                // Runs after applySkuBean because it reads the isLimitActivity value the chosen
                // SKU may have set.
                handleLimitActivity(response);
            }

            @Override
            protected void onError(GFBResponse<RespJdGoodsDetails> response) {
                // Both an error response and a message callback lead to the retry view rather than
                // to a shown message.
                retryLoad();
            }

            @Override
            protected void showMessage(String msg) {
                retryLoad();
            }
        });
        putCall(call);
    }

    /**
     * A null or empty selection falls back to the default SKU, otherwise the selection text is
     * parsed; retryLoad passes null, so a retry always uses the default.
     */
    private void applySelectedSku(String selectedSkuIds) {
        if (TextUtils.isEmpty(selectedSkuIds)) {
            applySkuBean(findDefaultSkuBean());
        } else {
            applySkuBean(findSkuBeanBySelection(selectedSkuIds));
        }
    }

    private void initSkuHelper() {
        // The singleton is handed the goods id and the new response; getSkuSelector returns this
        // same instance.
        skuHelper = SkuManager.getInstance();
        skuHelper.updateDetails(goods.id, jdGoodsDetails);
    }

    /**
     * A null bean or one without a SKU value object leaves goods unchanged; otherwise the price
     * values pass through ConvertUtils.toSmartAmount and the stock, SKU, coupon and limited-time
     * fields are copied over.
     */
    private void applySkuBean(JdSimilarSkuToListBean defaultSkuBean) {
        if (defaultSkuBean != null && defaultSkuBean.getJdSimilarSkuVo() != null) {
            JdSimilarSkuVoBean similarSkuVoBean = defaultSkuBean.getJdSimilarSkuVo();
            goods.price = ConvertUtils.toSmartAmount(similarSkuVoBean.getPrice());
            goods.downPayment = ConvertUtils.toSmartAmount(similarSkuVoBean.getPriceFirst());
            goods.activityCfg = similarSkuVoBean.getActivityCfg();
            goods.proActivityId = similarSkuVoBean.getProActivityId();
            goods.stockId = similarSkuVoBean.getGoodsStockId();
            goods.skuId = similarSkuVoBean.getSkuId();
            goods.proCouponList = similarSkuVoBean.getProCouponList();
            goods.limitedTimePurchaseId = similarSkuVoBean.getLimitBuyActId();
            goods.limitedTimePurchasePrice = ConvertUtils.toSmartAmount(similarSkuVoBean.getLimitActivityPrice());
            goods.limitedTimePurchaseQty = similarSkuVoBean.getLimitNum();
            goods.limitedTimePersionNum = similarSkuVoBean.getLimitPersonNum();
            goods.limitedTimePurchaseDownPayment = ConvertUtils.toSmartAmount(similarSkuVoBean.getLimitActivityPriceFirst());
            goods.isLimitActivity = similarSkuVoBean.isLimitActivity();
            goods.limitBuyFalg = similarSkuVoBean.getLimitBuyFalg();
            goods.limitBuyStartTime = similarSkuVoBean.getLimitBuyStartTime();
            goods.limitBuyEndTime = similarSkuVoBean.getLimitBuyEndTime();
        }
    }

    /**
     * Prefers the selection skuHelper already holds; with none, takes the first entry of the
     * response's SKU list; gives null when neither yields a bean.
     */
    @Nullable
    private JdSimilarSkuToListBean findDefaultSkuBean() {
        String skuId = skuHelper.getSelectedSkuIds();
        JdSimilarSkuToListBean jdSkuBean = null;
        if (!TextUtils.isEmpty(skuId)) {
            jdSkuBean = skuHelper.getSkuBean(skuId);
        } else if (jdGoodsDetails != null) {
            List<JdSimilarSkuToListBean> skuBeanList = jdGoodsDetails.getJdSimilarSkuToList();
            if (skuBeanList != null && !skuBeanList.isEmpty()) {
                jdSkuBean = skuBeanList.get(0);
            }
        }

        if (jdSkuBean == null) {
            return null;
        }
        return jdSkuBean;
    }

    /**
     * Trace for "已选择：a c x2": replaceAll drops a whitespace, an "x" and one digit, leaving "已选择：a
     * c"; removing the prefix and splitting on single spaces gives ["a", "c"], and each sale
     * attribute whose sale value is in that array adds to the key.
     */
    private JdSimilarSkuToListBean findSkuBeanBySelection(String selectedDimAndSkuValues) {
        String[] skuArray = selectedDimAndSkuValues.replaceAll("\\sx\\d", "")
            .replace("已选择：", "").split(" ");
        // The key is built from the sale values named in the parsed selection, as dim plus sale
        // value id in dimension order. "a" (id "1") chosen on dim 1 and "c" (id "3") on dim 2 give
        // "11;23".
        StringBuilder orderedDims = new StringBuilder();
        List<JdSimilarSkuListBean> similarSkuList = jdGoodsDetails.getJdSimilarSkuList();
        for (int i = 0; i < similarSkuList.size(); i++) {
            JdSimilarSkuListBean similarSkuBean = similarSkuList.get(i);
            final int curDim = similarSkuBean.getDim();
            List<SaleAttrListBean> attrListBeanList = similarSkuBean.getSaleAttrList();
            for (SaleAttrListBean attrListBean : attrListBeanList) {
                String skuName = attrListBean.getSaleValueId();
                if (Arrays.asList(skuArray).contains(attrListBean.getSaleValue())) {
                    orderedDims.append(curDim).append(skuName).append(";");
                }
            }
        }
        // Drops the trailing ";" so "11;23;" becomes "11;23"; when nothing matched, the key stays
        // empty and that empty key is passed to getSkuBean.
        if (orderedDims.length() > 0) {
            orderedDims.setLength(orderedDims.length() - 1);
        }
        CommonUtils.logCaller(GoodsDetailsPresenter.class,
            String.format("selected orderdims %s", orderedDims.toString()));
        return skuHelper.getSkuBean(orderedDims.toString());
    }

    /**
     * unSupportProvince is a comma-separated list compared exactly with address.province: for
     * "A,B" and province "B" the description becomes "无货", for province "C" it becomes "有货"; an
     * empty list always gives "有货".
     */
    private void updateStockStatus(Address address) {
        String goodsUnavailableProvince = goods.unSupportProvince;
        if (!TextUtils.isEmpty(goodsUnavailableProvince)) {
            boolean isStockAvailable = true;
            String[] unavailableProvinceArray = goodsUnavailableProvince.split(",");
            for (String province : unavailableProvinceArray) {
                if (TextUtils.equals(province, address.province)) {
                    goods.goodsStockDes = "无货";
                    isStockAvailable = false;
                    break;
                }
            }
            if (isStockAvailable) {
                goods.goodsStockDes = "有货";
            }
        } else {
            goods.goodsStockDes = "有货";
        }
    }

    /**
     * Sends the stock id, count and selected price for the current user; on success the view gets
     * the server message and the cart's goods amount from the response data.
     */
    @Override
    public void addToCart(String goodsStockId, String selectedPrice, String count) {
        ReqAddCart req = new ReqAddCart();
        req.setGoodsStockId(goodsStockId);
        req.setUserId(UserInfoManager.getInstance().getUid());
        req.setCount(count);
        req.setGoodsSelectedPrice(selectedPrice);

        final Call<GFBResponse<RespAddCart>> addCartCall = shopApi.addCard(req);
        addCartCall.enqueue(new ResultCallback<RespAddCart>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespAddCart> response) {
                baseView.showTipMessage(response.getMsg(), response.getData().getGoodsAmountInCart());
            }
        });
        putCall(addCartCall);
    }

    /**
     * Silently ignored before a load has set skuHelper, or when the id matches no bean.
     */
    @Override
    public void selectSku(String skuId) {
        if (skuHelper == null) {
            return;
        }
        final JdSimilarSkuToListBean skuBean = skuHelper.getSkuBean(skuId);
        if (skuBean == null) {
            return;
        }

        // server time
        JdSimilarSkuVoBean similarSkuVoBean = skuBean.getJdSimilarSkuVo();
        if (similarSkuVoBean != null && similarSkuVoBean.isLimitActivity()) {
            // For a limited-time SKU the home config request serves only to read the server time,
            // sent with an empty userId; goods keeps the previous SKU's values until that request
            // succeeds.
            final Map<String, String> params = new HashMap<>();
            params.put("userId", "");
            Call<GFBResponse<RespHomeConfig>> homeConfigCall = shopApi.getHomeConfig(params);

            homeConfigCall.enqueue(new ResultCallback<RespHomeConfig>(baseView, false) {
                @Override
                protected void onSuccess(GFBResponse<RespHomeConfig> response) {
                    long now = response.getServerTime() + response.getTookMs();
                    // The new SKU is written into goods only once the time arrives. Non-activity
                    // SKUs apply the SKU right away and then refresh.
                    applySkuBean(skuBean);
                    updateCountdown(now);
                }
            });
            putCall(homeConfigCall);
        } else {
            // Without an activity the SKU is applied at once and any countdown is hidden.
            applySkuBean(skuBean);
            baseView.hideLimitedTime();
        }
    }

    /**
     * Null until the first successful load.
     */
    @Override
    public SkuManager getSkuSelector() {
        return skuHelper;
    }

    /**
     * Fetches the images and values for another SKU; each image URL becomes one Banner, in list
     * order, and both go to showSkuChange.
     */
    @Override
    public void querySkuChange(String goodsId, String skuId) {
        ReqGoodsDetails req = new ReqGoodsDetails();
        req.setSkuId(skuId);
        req.setGoodsId(goodsId);

        Call<GFBResponse<RespSkuChangeInfo>> call = shopApi.changeSkuValues(req);
        putCall(call);
        call.enqueue(new ResultCallback<RespSkuChangeInfo>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespSkuChangeInfo> response) {
                ArrayList<Banner> banners = new ArrayList<>();
                RespSkuChangeInfo info = response.getData();
                for (String url : info.getJdImagePathList()) {
                    Banner banner = new Banner();
                    banner.setImage(url);
                    banners.add(banner);
                }
                baseView.showSkuChange(info, banners);
            }

            protected void showLoading(GFBResponse<RespSkuChangeInfo> response) {
                // NOOP
            }
        });
    }

    @Nullable
    public RespJdGoodsDetails getJdGoodsDetails() {
        return jdGoodsDetails;
    }

    /**
     * The current server time is estimated as the reported server time plus tookMs, e.g. 1000000 +
     * 200 = 1000200; despite its name, endtime holds that estimate. A limited activity starts the
     * countdown from it, otherwise the limited-time view is hidden.
     */
    private void handleLimitActivity(GFBResponse<RespJdGoodsDetails> response) {
        if (goods.isLimitActivity) {
            long endtime = response.getServerTime() + response.getTookMs();
            updateCountdown(endtime);
            return;
        }

        baseView.hideLimitedTime();
    }

    /**
     * With now 1000200 and limitBuyStartTime 1060200, "NotBeginning" passes 60000 to
     * showLimitedTimeNotStarted; "InProgress" subtracts now from limitBuyEndTime instead; any
     * other flag shows nothing and hides nothing.
     */
    private void updateCountdown(long now) {
        if (TextUtils.equals(goods.limitBuyFalg, "NotBeginning")) {
            final long remaining = goods.limitBuyStartTime - now;
            baseView.showLimitedTimeNotStarted(goods.price.text, goods.price.text,
                goods.downPayment.text, goods.limitedTimePurchasePrice.text, remaining);
        } else if (TextUtils.equals(goods.limitBuyFalg, "InProgress")) {
            long remaining = goods.limitBuyEndTime - now;
            baseView.showLimitedTimeInProgress(goods.limitedTimePurchaseQty, goods.limitedTimePurchasePrice.text,
                goods.limitedTimePersionNum, goods.price.text, remaining);
        }
    }

    /**
     * Same request and success steps as loadGoodsWithAddress, but without region codes.
     */
    private void loadGoodsWithoutAddress(final String selectedSkuIds) {
        ReqGoodsDetails req = new ReqGoodsDetails();
        req.setGoodsId(goods.id);
        req.setUserId(UserInfoManager.getInstance().getUid());

        final Call<GFBResponse<RespJdGoodsDetails>> call = shopApi.getGoodsDetailsByJd(req);
        call.enqueue(new ResultCallback<RespJdGoodsDetails>(baseView) {
            @Override
            protected void onSuccess(GFBResponse<RespJdGoodsDetails> response) {
                baseView.closeRetry();
                jdGoodsDetails = response.getData();
                initSkuHelper();
                goods = GoodsDetailsMapper.mapJdGoods(goods.id, jdGoodsDetails);
                applySelectedSku(selectedSkuIds);

                // As in the address path, the stock check runs before showGoods here.
                if (TextUtils.equals(goods.goodsStockDes, "有货")) {
                    // The province check uses the cached default address first, else the first
                    // address in goods.defAddress from the response; with neither, the description
                    // stays "有货".
                    Address defAddress = DefaultAddressCache.getInstance().getDefAddress();
                    if (defAddress != null) {
                        updateStockStatus(defAddress);
                    } else if (goods.defAddress != null && !goods.defAddress.isEmpty()) {
                        updateStockStatus(goods.defAddress.get(0));
                    }
                }
                baseView.showGoods(goods);
                handleLimitActivity(response);
            }

            @Override
            protected void onError(GFBResponse<RespJdGoodsDetails> response) {
                retryLoad();
            }

            @Override
            protected void showMessage(String msg) {
                retryLoad();
            }
        });

        putCall(call);
    }

    private void retryLoad() {
        // Reloads with whatever goods holds now, which is the mapped object after an earlier
        // success. loadGoodsDetail reads the cached address again, so a retry may take the other
        // path.
        baseView.showRetryView(() -> loadGoodsDetail(goods, null));
    }
}
