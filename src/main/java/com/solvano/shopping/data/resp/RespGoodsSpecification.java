/*
 * Converts a goods specification response into a Goods entity whose specification list starts with
 * a group header followed by one Specification per stock SKU. The outer map builds the header and
 * hands each SKU entry to the nested bean's own map through MapperCompat. That nested map also
 * sets a stock-level description from the current amount.
 */
package com.solvano.shopping.data.resp;

import com.solvano.lib.entity.Mapper;
import com.solvano.lib.entity.MapperCompat;
import com.solvano.shopping.entites.Goods;
import com.solvano.shopping.entites.Specification;

import java.util.ArrayList;
import java.util.List;

public class RespGoodsSpecification implements Mapper<Goods> {

    private String goodsId;
    private String goodsSkuType;
    private List<GoodsStockSkuListBean> goodsStockSkuList;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsSkuType() {
        return goodsSkuType;
    }

    public void setGoodsSkuType(String goodsSkuType) {
        this.goodsSkuType = goodsSkuType;
    }

    public List<GoodsStockSkuListBean> getGoodsStockSkuList() {
        return goodsStockSkuList;
    }

    public void setGoodsStockSkuList(List<GoodsStockSkuListBean> goodsStockSkuList) {
        this.goodsStockSkuList = goodsStockSkuList;
    }

    @Override
    public Goods map() {
        Goods goods = new Goods();
        // goodsId is a String variable, so String.valueOf takes its Object overload and turns a
        // null id into the text "null" instead of leaving it null.
        goods.id = String.valueOf(goodsId);
        // 规格组标题放在列表首位，其后是各个规格
        Specification.SpecificationGroup spec = new Specification.SpecificationGroup(
                true, goodsSkuType, goodsSkuType);
        // Raw List because it mixes one SpecificationGroup with Specification items. Capacity is
        // the SKU count plus one for the header. goodsStockSkuList must not be null here, since
        // size() is called on it.
        List temp = new ArrayList<>(goodsStockSkuList.size() + 1);
        temp.add(spec);
        temp.addAll(MapperCompat.map(goodsStockSkuList));
        goods.specification = temp;
        return goods;
    }

    /**
     * One stock SKU of the goods; its map copies the image, id and attribute text and derives the
     * stock description.
     */
    public static class GoodsStockSkuListBean implements Mapper<Specification> {

        private String goodsStockId;
        private double goodsPrice;
        private double goodsPriceFirst;

        public double getGoodsPriceFirst() {
            return goodsPriceFirst;
        }

        public void setGoodsPriceFirst(double goodsPriceFirst) {
            this.goodsPriceFirst = goodsPriceFirst;
        }

        public String getStockLogoNew() {
            return stockLogoNew;
        }

        public void setStockLogoNew(String stockLogoNew) {
            this.stockLogoNew = stockLogoNew;
        }

        private String goodsSkuAttr;
        private int stockCurrAmt;
        private String stockLogo;
        private String stockLogoNew;
        private String stockCurrAmtDesc;

        public String getGoodsStockId() {
            return goodsStockId;
        }

        public void setGoodsStockId(String goodsStockId) {
            this.goodsStockId = goodsStockId;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsSkuAttr() {
            return goodsSkuAttr;
        }

        public void setGoodsSkuAttr(String goodsSkuAttr) {
            this.goodsSkuAttr = goodsSkuAttr;
        }

        public int getStockCurrAmt() {
            return stockCurrAmt;
        }

        public void setStockCurrAmt(int stockCurrAmt) {
            this.stockCurrAmt = stockCurrAmt;
        }

        public String getStockLogo() {
            return stockLogo;
        }

        public void setStockLogo(String stockLogo) {
            this.stockLogo = stockLogo;
        }

        public String getStockCurrAmtDesc() {
            return stockCurrAmtDesc;
        }

        public void setStockCurrAmtDesc(String stockCurrAmtDesc) {
            this.stockCurrAmtDesc = stockCurrAmtDesc;
        }

        @Override
        public Specification map() {
            Specification specification = new Specification();
            specification.stockImg = stockLogoNew;
            // Same String.valueOf rule as the outer id: a null goodsStockId becomes the text
            // "null".
            specification.id = String.valueOf(goodsStockId);
            specification.specification = goodsSkuAttr;
            // 库存大于10时显示"库存充足"，否则显示"库存紧张"
            specification.stockCurrAmtDesc = stockCurrAmt > 10 ? "\u5e93\u5b58\u5145\u8db3" : "\u5e93\u5b58\u7d27\u5f20";
            return specification;
        }
    }
}
