/*
 * Builds shopping entities from product data: mapJdGoods turns a RespJdGoodsDetails response into
 * a Goods. mapToOrders turns a Goods, the chosen option, quantity text and a specification label
 * into a ShoppingCartGoods. mapJdGoods lays out the specification list as a flat sequence of group
 * headers, each followed by its options, which the Goods helpers rely on.
 */
package com.solvano.shopping.entites;

import android.text.TextUtils;

import com.solvano.lib.entity.MapperCompat;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.viewpagerhelper.Banner;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;

import java.util.List;

/**
 * 接口数据到实体的映射
 */
public class GoodsDetailsMapper {
	/**
	 * Copies shared fields straight from the Goods; the price and limited-time amounts are shared
	 * references, not copies.
	 */
	public static ShoppingCartGoods mapToOrders(Goods mGoodsDetails, Specification specification,
			String mGoodsNumberText, String mCurrentGoodsSpecification) {
		ShoppingCartGoods shoppingCartGoods = new ShoppingCartGoods();
		shoppingCartGoods.goodsId = mGoodsDetails.id;
		shoppingCartGoods.name = mGoodsDetails.name;
		shoppingCartGoods.unSupportProvince = mGoodsDetails.unSupportProvince;
		shoppingCartGoods.merchantCode = mGoodsDetails.merchantCode;
		shoppingCartGoods.price = mGoodsDetails.price;

		shoppingCartGoods.specification = mCurrentGoodsSpecification;
		shoppingCartGoods.proActivityId = mGoodsDetails.proActivityId;
		// Limited-time fields are copied only when an activity id is present; otherwise the cart
		// item keeps its own defaults.
		if (!TextUtils.isEmpty(mGoodsDetails.limitedTimePurchaseId)) {
			shoppingCartGoods.limitedTimePurchaseId = mGoodsDetails.limitedTimePurchaseId;
			shoppingCartGoods.limitedTimePurchaseQty = mGoodsDetails.limitedTimePurchaseQty;
			shoppingCartGoods.limitedTimePurchasePrice = mGoodsDetails.limitedTimePurchasePrice;
		}

		// Prefers the chosen option's own image, falls back to the first carousel image, and
		// leaves img untouched when there are no images.
		if (TextUtils.isEmpty(specification.stockImg)) {
			if (mGoodsDetails.goodsImages != null && !mGoodsDetails.goodsImages.isEmpty()) {
				shoppingCartGoods.img = mGoodsDetails.goodsImages.get(0).getImage();
			}
		} else {
			shoppingCartGoods.img = specification.stockImg;
		}

		shoppingCartGoods.stockId = mGoodsDetails.stockId;

		// isDigitsOnly returns true for an empty string, hence the extra empty check; "3" gives 3,
		// while "" or "3a" give 0.
		shoppingCartGoods.count = TextUtils.isDigitsOnly(mGoodsNumberText) && !TextUtils.isEmpty(mGoodsNumberText) ?
				Integer.parseInt(mGoodsNumberText) :
				0;
		shoppingCartGoods.source = mGoodsDetails.source;
		return shoppingCartGoods;
	}

	/**
	 * The Goods id comes from mOrderId, not from the response; images and specifications are
	 * appended to lists the new Goods already owns.
	 */
	public static Goods mapJdGoods(String mOrderId, RespJdGoodsDetails respGoodsDetails) {
		Goods shoppingCartGoods = new Goods();

		shoppingCartGoods.merchantCode = respGoodsDetails.getMerchantCode();
		shoppingCartGoods.id = mOrderId;
		shoppingCartGoods.name = respGoodsDetails.getGoodsName();
		shoppingCartGoods.subTitle = respGoodsDetails.getGoodsTitle();
		shoppingCartGoods.detailsHtml = respGoodsDetails.getGoogsDetail();
		shoppingCartGoods.postage = ConvertUtils.toSmartAmount(respGoodsDetails.getPostage());
		// 价格
		shoppingCartGoods.price = ConvertUtils.toSmartAmount(respGoodsDetails.getGoodsPrice());
		shoppingCartGoods.downPayment = ConvertUtils.toSmartAmount(respGoodsDetails.getGoodsPriceFirstPayment());
		// 供应商
		shoppingCartGoods.source = respGoodsDetails.getSource();
		// 商品库存状态
		shoppingCartGoods.goodsStockDes = respGoodsDetails.getGoodsStockDes();
		// 商品是否下架: status 为 G03 时为 00, 否则为 01
		shoppingCartGoods.isDelete = "G03".equals(respGoodsDetails.getStatus()) ? "00" : "01";
		// 地址
		shoppingCartGoods.defAddress = MapperCompat.map(respGoodsDetails.getAddressList());
		// 默认购物车中已有的商品数量
		shoppingCartGoods.cartCount = respGoodsDetails.getAmountInCart();
		// 促销活动
		shoppingCartGoods.activityCfg = respGoodsDetails.getActivityCfg();
		// 7天无理由退换
		shoppingCartGoods.support7dRefund = respGoodsDetails.getSupport7dRefund();
		// 不支持送货的省份
		shoppingCartGoods.unSupportProvince = respGoodsDetails.getUnSupportProvince();
		// 商品促销活动id
		shoppingCartGoods.proActivityId = respGoodsDetails.getProActivityId();
		// 商品优惠券列表
		shoppingCartGoods.proCouponList = respGoodsDetails.getProCouponList();

		// 轮播图片
		List<Banner> images = shoppingCartGoods.goodsImages;
		List<String> resourceList = respGoodsDetails.getJdImagePathList();
		// A null or empty path list leaves the carousel empty.
		if (resourceList != null && !resourceList.isEmpty()) {
			for (String image : resourceList) {
				Banner img = new Banner();
				img.setImage(image);
				images.add(img);
			}
		}

		// 规格
		List<RespJdGoodsDetails.JdSimilarSkuListBean> mHasSaleVariaten = respGoodsDetails.getJdSimilarSkuList();
		// A null sku list leaves the specification list empty, so notHasSpecification() is true.
		if (mHasSaleVariaten != null) {
			List<Specification> specifications = shoppingCartGoods.specification;
			// One counter runs across headers and options, so each entry's position is its index
			// in the flat list, e.g. a group with two options and then another group give
			// positions 0, 1, 2, 3.
			int index = -1;
			for (RespJdGoodsDetails.JdSimilarSkuListBean sv : mHasSaleVariaten) {
				Specification.SpecificationGroup sgroup = new Specification.SpecificationGroup(true, sv.getSaleName(),
						sv.getSaleName());
				sgroup.position = ++index;
				sgroup.id = String.valueOf(sv.getDim());
				specifications.add(sgroup);// 规格组表头
				for (RespJdGoodsDetails.JdSimilarSkuListBean.SaleAttrListBean sa : sv.getSaleAttrList()) {
					Specification specification = new Specification();
					specification.position = ++index;
					specification.groupKey = sv.getSaleName();
					specification.specification = sa.getSaleValue();// 组选项内容
					// Built from the group's dim and the option's sale value id.
					specification.id = sv.getDim() + sa.getSaleValueId();// 组选项id
					specification.stockImg = sa.getImagePath();// 商品图片
					specification.isSelected = sa.isSelect();// 是否选中
					// 商品库存状态
					specification.stockCurrAmtDesc = TextUtils.equals(shoppingCartGoods.goodsStockDes, "有货") ?
							"库存充足" :
							"库存紧张";
					// The stock text is the same for every option because it depends only on
					// goodsStockDes, which must be assigned before this loop.
					specifications.add(specification);
				}
			}

		}
		return shoppingCartGoods;
	}
}
