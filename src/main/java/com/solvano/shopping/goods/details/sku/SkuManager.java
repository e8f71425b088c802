/*
 * Keeps one shared, parsed view of a goods item's SKU data so the spec-selection screen can look
 * up variants and stock. updateDetails takes a RespJdGoodsDetails and rebuilds every derived
 * collection from two lists: the per-dimension sale attribute list, and the list of concrete SKUs,
 * each keyed by a ';'-separated id order. Attribute keys are the dimension value followed by the
 * sale value id. skuInfos and matchesSku treat a key as an unordered set by sorting its ids
 * through joinSkuIds. The state lives in a lazily created singleton that reset drops, so every
 * caller sees whatever the last successful updateDetails built.
 */
package com.solvano.shopping.goods.details.sku;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.solvano.lib.AppManager;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SkuManager {
    /**
     * Semicolon-joined keys of the sale attributes flagged selected, in dimension list order. It
     * is null when nothing is selected or the attribute list was null.
     */
    private String selectedSkuIds;
    /**
     * SKU beans keyed by the sku id from their JdSimilarSkuVo; beans without one are left out.
     */
    private final Map<String, RespJdGoodsDetails.JdSimilarSkuToListBean> skusById = new ArrayMap<>();
    /**
     * SKU beans keyed by their raw getSkuIdOrder string as received, so a different id order is a
     * different key; a later bean with the same order replaces an earlier one.
     */
    private final Map<String, RespJdGoodsDetails.JdSimilarSkuToListBean> skusByOrder = new ArrayMap<>();
    /**
     * Every combination of one attribute key per dimension, each joined with ';', as produced by
     * buildPermutations.
     */
    private final List<String> skuPermutations = new ArrayList<>();
    private final List<String> skuIdOrders = new ArrayList<>();
    /**
     * Dimension value as a string, mapped to that dimension's attribute keys in server order.
     */
    private final Map<String, List<String>> dimValues = new ArrayMap<>();
    /**
     * Holds at most two values: true if some SKU is marked 无货, and false if some SKU is not, null
     * beans included.
     */
    private final Set<Boolean> stockFlags = new HashSet<>();
    /**
     * Maps each subset of a SKU's ids, sorted and joined, to a stock entry.
     */
    private final Map<String, SkuStock> skuInfos = new ArrayMap<>();

    private RespJdGoodsDetails goodsDetails;

    private boolean hasSimilarSku;
    private boolean hasSingleSimilarSku;

    private static SkuManager instance;

    /**
     * Creation is lazy and unsynchronized; the instance lives until reset is called.
     */
    public static SkuManager getInstance() {
        if (instance == null) {
            instance = new SkuManager();
        }
        return instance;
    }

    /**
     * On null details only goodsDetails is cleared, and the error is logged and reported through
     * TCAgent; every collection and flag keeps what the previous call built.
     */
    public void updateDetails(String goodsId, RespJdGoodsDetails details) {
        goodsDetails = details;
        if (this.goodsDetails == null) {
            String message = String.format("Server error, jd goods details is null.(goodsId %s)", goodsId);
            Log.e("", message);
            TCAgent.onError(AppManager.getInstance().getApplication(), new IllegalArgumentException(message));
        } else {
            // Each step reads goodsDetails directly and clears its own collection first, so a
            // repeated call replaces earlier results rather than appending to them.
            parseSkuIdOrders();
            buildPermutations();
            parseStockFlags();
            parseSaleAttributes();
            buildSkuInfos();
            hasSimilarSku = this.goodsDetails.getJdSimilarSkuListSize() > 0;
            hasSingleSimilarSku = (this.goodsDetails.getJdSimilarSkuListSize() == 1);
        }
    }

    public String getSelectedSkuIds() {
        return selectedSkuIds;
    }

    public boolean hasSimilarSku() {
        return hasSimilarSku;
    }

    /**
     * True when the set holds both values, or holds only true, meaning at least one SKU is marked
     * 无货; false when it is empty or holds only false.
     */
    boolean hasStockDiff() {
        return stockFlags.size() >= 2 || stockFlags.contains(true);
    }

    public List<String> getSkuIdOrders() {
        return skuIdOrders;
    }

    /**
     * Looks up by the exact order string, so the same ids in another order miss; returns null when
     * nothing was parsed or the key is absent.
     */
    @Nullable
    public RespJdGoodsDetails.JdSimilarSkuToListBean getSkuBean(String ids) {
        if (!skusByOrder.isEmpty()) {
            return skusByOrder.get(ids);
        } else {
            return null;
        }
    }

    Map<String, List<String>> getDimValues() {
        return dimValues;
    }

    /**
     * Scans skuInfos linearly and compares keys regardless of id order. Every subset of each SKU's
     * ids is a key, so a partial selection matches whenever some SKU contains it.
     */
    public boolean matchesSku(String skuIds) {
        if (!skuInfos.isEmpty()) {
            for (SkuStock skuStock : skuInfos.values()) {
                if (isAnagram(skuStock.skuKey, skuIds)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact lookup: ids must already be sorted and joined the way joinSkuIds does it, or the key
     * misses.
     */
    SkuStock getSkuInfo(String skuIds) {
        if (skuInfos.isEmpty()) return null;
        return skuInfos.get(skuIds);
    }

    /**
     * Only drops the static reference. The next getInstance starts with empty collections, while
     * anyone holding the old instance keeps its data.
     */
    public void reset() {
        instance = null;
    }

    private void parseSaleAttributes() {
        dimValues.clear();
        selectedSkuIds = null;
        List<RespJdGoodsDetails.JdSimilarSkuListBean> skuListBeans = goodsDetails.getJdSimilarSkuList();
        // With no attribute list, dimValues stays empty and selectedSkuIds stays null.
        if (skuListBeans == null) return;
        StringBuilder selectedSkuBuilder = new StringBuilder();
        for (RespJdGoodsDetails.JdSimilarSkuListBean dimBean : skuListBeans) {
            List<RespJdGoodsDetails.JdSimilarSkuListBean.SaleAttrListBean> saleAttrListBeans = dimBean.getSaleAttrList();
            List<String> dimAttrValues = new ArrayList<>();
            for (RespJdGoodsDetails.JdSimilarSkuListBean.SaleAttrListBean attrListBean : saleAttrListBeans) {
                // Dimension "1" with sale value id "10" gives the key "110", the same format
                // buildPermutations uses.
                String dimAttrValue = dimBean.getDim() + attrListBean.getSaleValueId();
                dimAttrValues.add(dimAttrValue);
                if (attrListBean.isSelect()) {
                    selectedSkuBuilder.append(dimBean.getDim() + attrListBean.getSaleValueId()).append(";");
                }
            }
            dimValues.put(String.valueOf(dimBean.getDim()), dimAttrValues);
        }
        if (selectedSkuBuilder.length() > 0) {
            // Drops the trailing ';' so the result is a plain joined key.
            selectedSkuBuilder.setLength(selectedSkuBuilder.length() - 1);
            selectedSkuIds = selectedSkuBuilder.toString();
        }
    }

    private void parseStockFlags() {
        stockFlags.clear();
        List<RespJdGoodsDetails.JdSimilarSkuToListBean> skuToBeans = goodsDetails.getJdSimilarSkuToList();
        if (skuToBeans != null) {
            for (RespJdGoodsDetails.JdSimilarSkuToListBean skuToBean : skuToBeans) {
                // A null bean, or one without a JdSimilarSkuVo, counts as false rather than as out
                // of stock.
                boolean notEnough = skuToBean != null && skuToBean.getJdSimilarSkuVo() != null
                        && TextUtils.equals("无货", skuToBean.getJdSimilarSkuVo().getStockDesc());
                stockFlags.add(notEnough);
            }
        }
    }

    /**
     * skuIdOrders keeps server order with duplicates, while both maps keep only the last bean for
     * each key.
     */
    private void parseSkuIdOrders() {
        skusByOrder.clear();
        skusById.clear();
        skuIdOrders.clear();
        List<RespJdGoodsDetails.JdSimilarSkuToListBean> similarSkuToListBeans = goodsDetails.getJdSimilarSkuToList();
        if (similarSkuToListBeans != null) {
            for (RespJdGoodsDetails.JdSimilarSkuToListBean skuBean : similarSkuToListBeans) {
                String skuKey = skuBean.getSkuIdOrder();
                skusByOrder.put(skuKey, skuBean);
                if (skuBean.getJdSimilarSkuVo() != null) {
                    skusById.put(skuBean.getJdSimilarSkuVo().getSkuId(), skuBean);
                }
                skuIdOrders.add(skuKey);
            }
        }
    }

    private void buildPermutations() {
        skuPermutations.clear();
        List<RespJdGoodsDetails.JdSimilarSkuListBean> similarSkuListBeans = goodsDetails.getJdSimilarSkuList();
        // No dimensions leaves skuPermutations empty, which also avoids cartesianProduct on an
        // empty array.
        if (similarSkuListBeans == null || similarSkuListBeans.isEmpty()) return;
        int dimSize = similarSkuListBeans.size();
        String[][] dimValues = new String[dimSize][];
        for (int i = 0; i < dimSize; i++) {
            RespJdGoodsDetails.JdSimilarSkuListBean skuListBean = similarSkuListBeans.get(i);
            List<RespJdGoodsDetails.JdSimilarSkuListBean.SaleAttrListBean> saleAttrBeans = skuListBean.getSaleAttrList();
            int attrCount = saleAttrBeans.size();
            String[] dimAttrValues = new String[attrCount];
            for (int j = 0; j < attrCount; j++) {
                RespJdGoodsDetails.JdSimilarSkuListBean.SaleAttrListBean attrListBean = saleAttrBeans.get(j);
                dimAttrValues[j] = String.format("%s%s", skuListBean.getDim(), attrListBean.getSaleValueId());
            }
            dimValues[i] = dimAttrValues;
        }
        // cartesianProduct reduces the matrix to a single row, so skus[0] holds all combinations.
        String[][] skus = cartesianProduct(dimValues);
        CommonUtils.logCaller(SkuManager.class, String.format("all sku permutation %s", Arrays.toString(skus[0])));
        skuPermutations.addAll(Arrays.asList(skus[0]));
    }

    /**
     * Combines the first two dimensions into one and recurses until a single dimension is left.
     */
    private String[][] cartesianProduct(String[][] skus) {
        int dimLength = skus.length;
        if (dimLength >= 2) {
            int firstLength = skus[0].length;
            int secondLength = skus[1].length;
            // The size is the product of the two lengths; an empty dimension makes it zero, and
            // the final result is then empty too.
            String[] product = new String[firstLength * secondLength];
            int k = 0;
            for (int i = 0; i < firstLength; i++) {
                for (int j = 0; j < secondLength; j++) {
                    // Example: [[a,b],[x],[p,q]] first becomes [[a;x,b;x],[p,q]] and then
                    // [[a;x;p,a;x;q,b;x;p,b;x;q]]; the first dimension varies slowest.
                    product[k] = skus[0][i] + ";" + skus[1][j];
                    k++;
                }
            }
            String[][] temp = new String[dimLength - 1][];
            // Copies the dimensions from index 2 onward into slots 1 onward and leaves slot 0 for
            // the merged pair, so each call shrinks the array by one.
            System.arraycopy(skus, 2, temp, 1, dimLength - 2);
            temp[0] = product;
            skus = cartesianProduct(temp);
        }
        // A single dimension comes back unchanged, which ends the recursion.
        return skus;
    }

    /**
     * For the order "b;a" the subsets give the keys "", "a", "b" and "a;b", each mapped to this
     * SKU's stock.
     */
    private void buildSkuInfos() {
        List<RespJdGoodsDetails.JdSimilarSkuToListBean> beanList = goodsDetails.getJdSimilarSkuToList();
        skuInfos.clear();
        if (beanList == null || beanList.isEmpty()) return;
        for (RespJdGoodsDetails.JdSimilarSkuToListBean bean : beanList) {
            String skuIdOrder = bean.getSkuIdOrder();
            // Blank orders are skipped; splitting them would yield an empty id.
            if (TextUtils.isEmpty(skuIdOrder)) continue;

            Set<Set<String>> skuPowerSet = powerSet(skuIdOrder.split(";"));
            for (Set<String> skuIds : skuPowerSet) {
                String skuKey = joinSkuIds(skuIds, ";");
                SkuStock skuStock = new SkuStock();
                skuStock.skuKey = skuKey;
                RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean voBean = bean.getJdSimilarSkuVo();
                // Anything other than an exact 有货 description, including a missing vo, becomes 无货.
                skuStock.stock = voBean != null &&
                        TextUtils.equals(voBean.getStockDesc(), "有货") ? "有货" : "无货";
                // The first SKU in list order that contains a subset decides that subset's stock;
                // later SKUs sharing it do not overwrite it.
                if (!skuInfos.containsKey(skuKey)) {
                    skuInfos.put(skuKey, skuStock);
                }
            }
        }
    }

    /**
     * Sorts a copy, so the same ids give the same key in any order: {"b","a"} gives "a;b". An
     * empty collection gives "".
     */
    public static String joinSkuIds(Collection<String> skuIds, String delimiter) {
        if (skuIds.isEmpty()) return "";
        ArrayList<String> ids = new ArrayList<>(skuIds);
        Collections.sort(ids);
        StringBuilder skuKeyBuilder = new StringBuilder();
        for (String skuId : ids) {
            skuKeyBuilder.append(skuId).append(delimiter);
        }
        // Trims one character, which removes the whole delimiter only when it is one character
        // long, as with the ";" used here.
        skuKeyBuilder.setLength(skuKeyBuilder.length() - 1);
        return skuKeyBuilder.toString();
    }

    /**
     * Each i from 0 to 2^n-1 is a bitmask whose bit k picks skuIds[k]. For ["a","b"], i = 0..3
     * gives {}, {a}, {b} and {a,b}. An empty array gives no subsets at all, and duplicate ids
     * collapse inside each set.
     */
    private Set<Set<String>> powerSet(String[] skuIds) {
        Set<Set<String>> sets = new HashSet<>();
        int upperLimit = skuIds.length == 0 ? 0 : 1 << skuIds.length;
        for (int i = 0; i < upperLimit; i++) {
            Set<String> subSet = new HashSet<>();
            int j = i;
            for (String id : skuIds) {
                if ((j & 1) == 1) {
                    subSet.add(id);
                }
                j = j >> 1;
            }
            sets.add(subSet);
        }
        return sets;
    }

    /**
     * Returns true when both keys hold the same ";"-separated ids, in any order.
     */
    private static boolean isAnagram(String ss, String st) {
        return joinSkuIds(Arrays.asList(ss.split(";")), ";").equals(joinSkuIds(Arrays.asList(st.split(";")), ";"));
    }

    /**
     * Equality and hashing depend only on skuKey and ignore stock.
     */
    static class SkuStock {
        String skuKey;
        String stock;

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (obj != null && obj instanceof SkuStock) {
                SkuStock skuInfo = (SkuStock) obj;
                return TextUtils.equals(skuKey, skuInfo.skuKey);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            // Hashes the key's bytes in the default charset; equal keys give equal bytes, so this
            // agrees with equals.
            return Arrays.hashCode(skuKey.getBytes());
        }
    }
}
