/*
 * Describes one goods page as received: texts, prices, stock and refund flags, the user's
 * addresses, and the data for picking a sku. jdSimilarSkuList gives each sale dimension with its
 * values, and jdSimilarSkuToList gives the sku reached by each combination, so a combination's key
 * can be matched against skuIdOrder to reach its JdSimilarSkuVoBean. The whole object is
 * Parcelable through JsonParcel, like the address bean.
 */
package com.solvano.shopping.data.resp;

import android.os.Parcel;
import android.os.Parcelable;


import java.util.List;

/**
 * The details of one goods: its texts, prices and pictures, its sale dimensions (jdSimilarSkuList) and each sku they combine to (jdSimilarSkuToList, keyed by skuIdOrder such as "1a;2c").
 */
public class RespJdGoodsDetails implements Parcelable {

    private String merchantCode;
    private String goodsName;
    private String goodsTitle;
    private String googsDetail;
    /**
     * Postage and prices are doubles taken as sent; nothing here rounds or formats them.
     */
    private double postage;
    private double goodsPrice;
    private double goodsPriceFirstPayment;
    private String source;
    /**
     * Stock, status, refund and province values are strings, not booleans, so callers compare
     * their values directly.
     */
    private String goodsStockDes;
    private String status;
    /**
     * Reuses the address bean, whose own parcelling is bypassed here: the list is written inside
     * this object's JSON.
     */
    private List<RespALLShip.AddressInfoListBean> addressList;
    private int amountInCart;
    private String activityCfg;
    private String support7dRefund;
    private String unSupportProvince;
    private String proActivityId;
    private List<String> proCouponList;
    private List<String> jdImagePathList;
    /**
     * Stays null when absent; getJdSimilarSkuListSize() returns 0 in that case instead of
     * throwing.
     */
    private List<JdSimilarSkuListBean> jdSimilarSkuList;
    private List<JdSimilarSkuToListBean> jdSimilarSkuToList;

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoogsDetail() {
        return googsDetail;
    }

    public double getPostage() {
        return postage;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public double getGoodsPriceFirstPayment() {
        return goodsPriceFirstPayment;
    }

    public String getSource() {
        return source;
    }

    public String getGoodsStockDes() {
        return goodsStockDes;
    }

    public String getStatus() {
        return status;
    }

    public List<RespALLShip.AddressInfoListBean> getAddressList() {
        return addressList;
    }

    public int getAmountInCart() {
        return amountInCart;
    }

    public String getActivityCfg() {
        return activityCfg;
    }

    public String getSupport7dRefund() {
        return support7dRefund;
    }

    public String getUnSupportProvince() {
        return unSupportProvince;
    }

    public String getProActivityId() {
        return proActivityId;
    }

    public List<String> getProCouponList() {
        return proCouponList;
    }

    public List<String> getJdImagePathList() {
        return jdImagePathList;
    }

    public List<JdSimilarSkuListBean> getJdSimilarSkuList() {
        return jdSimilarSkuList;
    }

    public List<JdSimilarSkuToListBean> getJdSimilarSkuToList() {
        return jdSimilarSkuToList;
    }

    /**
     * Null-safe count of sale dimensions, e.g. a colour and a size dimension give 2, while a
     * missing list gives 0.
     */
    public int getJdSimilarSkuListSize() {
        return jdSimilarSkuList == null ? 0 : jdSimilarSkuList.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelled as its JSON, so the nested beans travel with it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored, and every field, nested lists included, goes into one string; reading
        // it back goes through CREATOR.
        JsonParcel.write(this, dest);
    }

    /**
     * Parses that one JSON string into a new RespJdGoodsDetails; arrays are created by reflection
     * with the right component type.
     */
    public static final Creator<RespJdGoodsDetails> CREATOR = JsonParcel.creator(RespJdGoodsDetails.class);

    public static class JdSimilarSkuListBean {

        private String saleName;
        /**
         * dim is the dimension's number as received; the class does not check it against the list
         * order.
         */
        private int dim;
        private List<SaleAttrListBean> saleAttrList;

        public String getSaleName() {
            return saleName;
        }

        public int getDim() {
            return dim;
        }

        public List<SaleAttrListBean> getSaleAttrList() {
            return saleAttrList;
        }

        public static class SaleAttrListBean {

            private String saleValue;
            private String saleValueId;
            private String imagePath;
            /**
             * select has only a getter, so a chosen value is not marked on this bean by the class
             * itself.
             */
            private boolean select;

            public String getSaleValue() {
                return saleValue;
            }

            public String getSaleValueId() {
                return saleValueId;
            }

            public String getImagePath() {
                return imagePath;
            }

            public boolean isSelect() {
                return select;
            }
        }
    }

    public static class JdSimilarSkuToListBean {

        private String skuIdOrder;
        /**
         * The sku reached by the combination named in skuIdOrder.
         */
        private JdSimilarSkuVoBean jdSimilarSkuVo;

        public String getSkuIdOrder() {
            return skuIdOrder;
        }

        public JdSimilarSkuVoBean getJdSimilarSkuVo() {
            return jdSimilarSkuVo;
        }

        public static class JdSimilarSkuVoBean {

            private String goodsId;
            private String skuId;
            private String goodsStockId;
            /**
             * Per-sku prices, which may differ from the goods-level goodsPrice and
             * goodsPriceFirstPayment; the class keeps both sets and picks neither.
             */
            private double price;
            private double priceFirst;
            private String stockDesc;
            private String stockCurrAmt;
            private String activityCfg;
            private String proActivityId;
            private String support7dRefund;
            private List<String> proCouponList;
            /**
             * The limited-time price lives apart from price and priceFirst, in limitActivityPrice
             * and limitActivityPriceFirst; limitBuyStartTime and limitBuyEndTime are longs with no
             * unit given here.
             */
            private boolean limitActivity;
            private String limitBuyFalg;
            private String limitBuyActId;
            private double limitActivityPrice;
            private double limitActivityPriceFirst;
            /**
             * limitNum and limitPersonNum are plain ints; nothing in this class applies them to a
             * quantity.
             */
            private int limitNum;
            private int limitPersonNum;
            private long limitBuyStartTime;
            private long limitBuyEndTime;

            public String getGoodsId() {
                return goodsId;
            }

            public String getSkuId() {
                return skuId;
            }

            public String getGoodsStockId() {
                return goodsStockId;
            }

            public double getPrice() {
                return price;
            }

            public double getPriceFirst() {
                return priceFirst;
            }

            public String getStockDesc() {
                return stockDesc;
            }

            public String getStockCurrAmt() {
                return stockCurrAmt;
            }

            public String getActivityCfg() {
                return activityCfg;
            }

            public String getProActivityId() {
                return proActivityId;
            }

            public String getSupport7dRefund() {
                return support7dRefund;
            }

            public List<String> getProCouponList() {
                return proCouponList;
            }

            public String getLimitBuyFalg() {
                return limitBuyFalg;
            }

            public String getLimitBuyActId() {
                return limitBuyActId;
            }

            public double getLimitActivityPrice() {
                return limitActivityPrice;
            }

            public double getLimitActivityPriceFirst() {
                return limitActivityPriceFirst;
            }

            public int getLimitNum() {
                return limitNum;
            }

            public int getLimitPersonNum() {
                return limitPersonNum;
            }

            public long getLimitBuyStartTime() {
                return limitBuyStartTime;
            }

            public long getLimitBuyEndTime() {
                return limitBuyEndTime;
            }

            public boolean isLimitActivity() {
                return limitActivity;
            }
        }
    }
}
