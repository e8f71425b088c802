/*
 * Tracks which specification values a user has picked in a SKU chooser and keeps each value's
 * enabled, in-stock, selected and prompt state consistent with the SKU data. Adapter binding
 * routes clicks into onSpecificationSelected. That method either starts a selection or swaps the
 * value within its group, then recomputes stock for every other candidate value and notifies the
 * listener with the matching SKU bean. A value's group is the first digit of its id, and SKU
 * lookups use ids joined by semicolons. SKU data lives in the shared SkuManager instance, which
 * the constructor refreshes and every later lookup reads.
 */
package com.solvano.shopping.goods.details.sku;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.recyclerview.compat.BaseAdapterCompat;
import com.solvano.lib.view.recyclerview.compat.BaseViewHolderCompat;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespJdGoodsDetails;
import com.solvano.shopping.data.resp.RespJdGoodsDetails.JdSimilarSkuToListBean;
import com.solvano.shopping.data.resp.RespJdGoodsDetails.JdSimilarSkuToListBean.JdSimilarSkuVoBean;
import com.solvano.shopping.entites.Specification;
import com.solvano.shopping.entites.Specification.SpecificationGroup;
import com.solvano.shopping.goods.details.SkuAttrValueView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SkuSelectionHelper implements SkuPresenter<JdSimilarSkuToListBean, Specification> {

    /**
     * When true, picking a value recomputes stock for the other values and may reshuffle
     * selections; when false, every value is treated as in stock.
     */
    private boolean autoSelect = true;
    private final List<Specification> selectedSpecs = new ArrayList<>();
    /**
     * Semicolon-joined ids of selectedSpecs, rebuilt after each change to that list.
     */
    private String selectedIds = "";
    private SpecConverter.SkuChangeListener<JdSimilarSkuToListBean, Specification> listener;
    /**
     * Collects values to drop from selectedSpecs, so they are removed after the loop that finds
     * them rather than while iterating it.
     */
    private final List<Specification> pendingRemoval = new ArrayList<>();

    private final List<Specification> allSpecifications;
    private BaseAdapterCompat adapter;
    private final SkuManager skuDataCache;
    private RespJdGoodsDetails goodsDetails;

    /**
     * Covers every specification by id, including group titles; bindSpecification re-puts entries,
     * so it also reflects their latest positions.
     */
    private final ArrayMap<String, Specification> specificationsById = new ArrayMap<>();
    private final ArrayMap<String, Specification.SpecificationGroup> groupsById = new ArrayMap<>();
    /**
     * Remembers the last chosen id per group key, and survives the clearing done in markInStore so
     * earlier choices can be restored.
     */
    private final SparseArray<String> selectedIdByGroup = new SparseArray<>();

    /**
     * Refreshes the shared SkuManager with this product's data before indexing, because every
     * later stock and SKU lookup reads from it.
     */
    public SkuSelectionHelper(BaseAdapterCompat adapter, List<Specification> dataSet, String skusStr, RespJdGoodsDetails goodsDetails) {
        this.adapter = adapter;
        this.allSpecifications = dataSet;
        this.skuDataCache = SkuManager.getInstance();
        this.goodsDetails = goodsDetails;
        skuDataCache.updateDetails(skusStr, goodsDetails);
        indexSpecifications();
    }

    @Override
    public void bindSpecification(BaseAdapterCompat adapter, BaseViewHolderCompat holder, final Specification specification, final int position) {
        // The position is stored on the specification so later adapter.update calls can redraw it
        // without searching the adapter.
        specification.position = position;
        specificationsById.put(specification.id, specification);
        SkuAttrValueView view = (SkuAttrValueView) holder.getView(R.id.tv_specification);
        view.setSelected(specification.isSelected);
        if (specification.enable) {
            view.setEnabled(true);
            view.setNoStock(!specification.inStore);
        } else {
            view.setEnabled(false);
        }
        view.setText(specification.specification);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads enable at click time rather than bind time, so a value disabled
                // after binding ignores clicks.
                if (specification.enable) {
                    onSpecificationSelected(position, specification);
                }
            }
        });
    }

    @Override
    public void onSpecificationSelected(int position, Specification specification) {
        // First pick: there is nothing to replace, so the value is simply added; as the only
        // element it needs no sorting before its id string is built.
        if (selectedSpecs.isEmpty()) {
            CommonUtils.logCaller(SkuSelectionHelper.class, String.format("SELECTED TAG: \u9009\u4e2d item %s", specification.specification));
            specification.isSelected = true;
            adapter.update(specification, position);
            selectedSpecs.add(specification);
            updateSelectedIds();
            if (autoSelect) {
                updateStockAndSelection(specification);
            }
            notifySelectionChanged(specification);
            return;
        }
        // Clicking an already selected value does nothing, so there is no deselect by tapping
        // twice.
        for (Specification sl : selectedSpecs) {
            if (TextUtils.equals(sl.id, specification.id)) {
                return;
            }
        }
        // Replaces any selected value of the same group with this one and re-sorts, so
        // selectedSpecs holds at most one value per group.
        replaceSelection(position, specification);
        CommonUtils.logCaller(SkuSelectionHelper.class, String.format("SELECTED TAG: \u9009\u4e2d item %s", specification.specification));
        if (autoSelect) {
            updateStockAndSelection(specification);
        }
        notifySelectionChanged(specification);
    }

    public void setListener(SpecConverter.SkuChangeListener<JdSimilarSkuToListBean, Specification> listener) {
        this.listener = listener;
    }

    @Override
    public boolean isComplete() {
        return skuDataCache.hasSimilarSku() && selectedSpecs.size() < goodsDetails.getJdSimilarSkuListSize();
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
        if (!this.autoSelect) {
            for (Specification specification : allSpecifications) {
                specification.inStore = true;
                specificationsById.put(specification.id, specification);
            }
        } else {
            refreshEnableStates();
        }
    }

    @Override
    public boolean isSingleSimilar() {
        return autoSelect;
    }

    @Override
    public boolean hasSimilarSku() {
        return skuDataCache.hasSimilarSku();
    }

    @Override
    public boolean hasStockDiff() {
        return skuDataCache.hasStockDiff();
    }

    /**
     * Copies each element with clone; an element whose clone throws is skipped, so the result can
     * be shorter than the input.
     */
    public static List<Specification> cloneSpecifications(List<Specification> internal) {
        List<Specification> external = new ArrayList<>(internal.size());
        for (Specification s : internal) {
            try {
                external.add(s.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return external;
    }

    private void refreshEnableStates() {
        if (autoSelect) {
            for (Specification spec : allSpecifications) {
                if (!spec.isTitle) {
                    boolean enable = false;
                    // A value is enabled if any known SKU id containing its id as a substring has
                    // a stock description equal to the fixed in-stock text.
                    for (String skuId : skuDataCache.getSkuIdOrders()) {
                        if (!skuId.contains(spec.id)) {
                            continue;
                        }
                        JdSimilarSkuToListBean sku = skuDataCache.getSkuBean(skuId);
                        if (sku == null) {
                            continue;
                        }
                        JdSimilarSkuVoBean vo = sku.getJdSimilarSkuVo();
                        if (vo != null && TextUtils.equals(vo.getStockDesc(), "\u6709\u8d27")) {
                            enable = true;
                            break;
                        }
                    }
                    spec.enable = enable;
                    // A selected value that became disabled is deselected and dropped from
                    // selectedSpecs, so selections never include a disabled value.
                    if (!spec.enable && spec.isSelected) {
                        spec.isSelected = false;
                        selectedSpecs.remove(spec);
                    }
                    adapter.update(spec, spec.position);
                }
            }
            // With null there is no clicked group to exempt, so only the general prompt rules
            // apply.
            updateTips(null);
        }
    }

    private void notifySelectionChanged(Specification clicked) {
        // With no selection there is no SKU key to look up, so the listener is not called.
        if (!selectedSpecs.isEmpty()) {
            StringBuilder ids = new StringBuilder();
            StringBuilder names = new StringBuilder();
            for (Specification s : selectedSpecs) {
                ids.append(s.id).append(";");
                names.append(s.specification).append("\t");
            }
            // Trims the trailing separators; for selected ids 12 and 21 the key becomes "12;21"
            // and the names become the two labels joined by one tab.
            ids.setLength(ids.length() - 1);
            names.setLength(names.length() - 1);
            if (listener != null) {
                listener.onSkuChanged(names.toString(), skuDataCache.getSkuBean(ids.toString()), clicked);
            }
        }
    }

    private void replaceSelection(int position, Specification alternate) {
        // Every selected value in the clicked value's group is marked for removal, and the clicked
        // value is marked selected; the adapter redraws each change.
        for (Specification toRemove : selectedSpecs) {
            if (alternate.isSameThatGroup(toRemove)) {
                toRemove.isSelected = false;
                pendingRemoval.add(toRemove);
                adapter.update(toRemove, toRemove.position);
            }
            alternate.isSelected = true;
        }
        adapter.update(alternate, position);
        selectedSpecs.removeAll(pendingRemoval);
        pendingRemoval.clear();
        selectedSpecs.add(alternate);
        sortSelected();
    }

    private void updateStockAndSelection(Specification spec) {
        // A value that is out of stock for the current combination triggers markInStore, which
        // rebuilds the other groups' selections around it. Otherwise the value is only recorded as
        // its group's choice.
        if (!spec.inStore) {
            markInStore(spec);
        } else {
            selectedIdByGroup.put(groupKeyOf(spec), spec.id);
        }
        refreshInStoreStatus();
        updateTips(spec);
        adapter.notifyDataSetChanged();
    }

    private void updateTips(Specification clicked) {
        Map<String, List<String>> dimValues = skuDataCache.getDimValues();
        Map<String, String> selected = buildSelectedMap();
        // When every dimension has a selection all prompts are cleared; otherwise only groups
        // without a selection get the prompt, and existing prompts are left as they are.
        if (selected.size() == dimValues.size()) {
            for (String k : dimValues.keySet()) {
                // Each dimension key must match a group title id, or this lookup returns null.
                groupsById.get(k).tips = null;
            }
        } else {
            for (String k : dimValues.keySet()) {
                if (selected.get(k) == null) {
                    groupsById.get(k).tips = "\u8bf7\u9009\u62e9";
                }
            }
        }
        // The clicked value's group loses its prompt even if the check above set one.
        if (clicked != null) {
            String key = String.valueOf(groupKeyOf(clicked));
            groupsById.get(key).tips = null;
        }
    }

    private void markInStore(Specification spec) {
        int groupKey = groupKeyOf(spec);
        String id = spec.id;
        // The clicked value is forced in stock and recorded as its group's choice before the other
        // groups are cleared.
        spec.inStore = true;
        CommonUtils.logCaller(SkuSelectionHelper.class, String.format("SELECTED TAG: \u628a item %s \u53ea\u7f6e\u4e3a\u6709\u8d27\u72b6\u6001\uff08handleDisable 238\uff09", spec.specification));
        selectedIdByGroup.put(groupKey, id);
        // Deselects every value outside the clicked group, so stock can be recomputed against this
        // value alone before earlier choices are restored.
        for (Specification spec1 : allSpecifications) {
            int group = groupKeyOf(spec1);
            if (!spec1.isTitle && group != groupKey) {
                spec1.isSelected = false;
                selectedSpecs.remove(spec1);
                CommonUtils.logCaller(SkuSelectionHelper.class, String.format("SELECTED TAG: \u53d6\u6d88\u9009\u4e2d item %s\uff08clear selected\uff09", spec1.specification));
            }
        }
        // Restore in store status for other specs
        refreshInStoreStatus();
        // Restore selected status for conflicting specs
        for (String groupIndex : skuDataCache.getDimValues().keySet()) {
            // For each other group, the remembered choice is reselected only if it is still in
            // stock. Stock is recomputed after each restore, so later groups are checked against
            // the combination that now includes it.
            if (!TextUtils.equals(groupIndex, String.valueOf(groupKey))) {
                Specification conflicting = findSpecification(selectedIdByGroup.get(Integer.parseInt(groupIndex)));
                if (conflicting != null && conflicting.inStore) {
                    conflicting.isSelected = true;
                    selectedSpecs.add(conflicting);
                    sortSelected();
                    CommonUtils.logCaller(SkuSelectionHelper.class, String.format("SELECTED TAG: \u6062\u590d\u9009\u4e2d item %s", conflicting.specification));
                    refreshInStoreStatus();
                }
            }
        }
    }

    private void refreshInStoreStatus() {
        // Update in store status for all specification except selected ones
        for (Entry<String, List<String>> entry : skuDataCache.getDimValues().entrySet()) {
            // Built from the current selection for each dimension, so a value restored in an
            // earlier pass is already reflected.
            Map<String, String> map = copyMap(buildSelectedMap());
            String selectedId = map.get(entry.getKey());
            List<String> ids = entry.getValue();
            for (String id : ids) {
                Specification spec = findSpecification(id);
                // The group's own selected value and disabled values are skipped. Each other
                // candidate replaces the group's entry in the same map, giving one trial
                // combination per candidate.
                if (!TextUtils.equals(selectedId, id) && spec != null && spec.enable) {
                    map.put(entry.getKey(), id);
                    CommonUtils.logCaller(SkuSelectionHelper.class, String.format("current path %s ", buildPath(map)));
                    // In stock only when the trial path matches a SKU whose stock text equals the
                    // fixed in-stock value. With group 1 on 12 and candidate 21 for group 2, the
                    // path is "12;21".
                    spec.inStore = skuDataCache.matchesSku(buildPath(map))
                            && skuDataCache.getSkuInfo(buildPath(map)) != null
                            && TextUtils.equals(skuDataCache.getSkuInfo(buildPath(map)).stock, "\u6709\u8d27");
                    CommonUtils.logCaller(SkuSelectionHelper.class, String.format("属性 %s inStore %s", spec.specification, spec.inStore));
                    CommonUtils.logCaller(SkuSelectionHelper.class, String.format("SELECTED TAG: \u8bbe\u7f6e item %s \u6709\u8d27\u72b6\u6001 %s, \u6b64\u65f6\u8be5 item \u7684\u9009\u4e2d\u72b6\u6001 %s", spec.specification, spec.inStore, spec.isSelected));
                }
            }
        }
    }

    private void indexSpecifications() {
        for (Specification s : allSpecifications) {
            specificationsById.put(s.id, s);
            if (s.isTitle) {
                groupsById.put(s.id, (SpecificationGroup) s);
            }
        }
    }

    private Map<String, String> copyMap(Map<String, String> origin) {
        Map<String, String> map = new ArrayMap<>(origin.size());
        map.putAll(origin);
        return map;
    }

    private Map<String, String> buildSelectedMap() {
        Map<String, String> selected = new ArrayMap<>();
        for (Specification spec : allSpecifications) {
            // Comparing exact class names leaves out subclasses of Specification as well as
            // titles, so only plain values count as selections.
            if (!spec.isTitle && TextUtils.equals(spec.getClass().getName(), Specification.class.getName()) && spec.isSelected) {
                // Keyed by the id's first character, which is the same group key that groupKeyOf
                // parses as a number.
                selected.put(spec.id.substring(0, 1), spec.id);
            }
        }
        return selected;
    }

    private String buildPath(Map<String, String> data) {
        StringBuilder path = new StringBuilder();
        List<String> entries = new ArrayList<>(data.values());
        // Ids are sorted as strings before joining, so the path does not depend on the map's
        // order. Empty ids are skipped, and at least one non-empty id is needed for the trim
        // below.
        Collections.sort(entries);
        for (String id : entries) {
            if (!TextUtils.isEmpty(id)) {
                path.append(id).append(";");
            }
        }
        path.setLength(path.length() - 1);
        return path.toString();
    }

    private int groupKeyOf(Specification spec) {
        String id = spec.id;
        // The first digit of the id is the group, so id 23 gives 2 and an empty id gives 0. A
        // non-digit first character would throw.
        return !TextUtils.isEmpty(id) ? Integer.parseInt(id.substring(0, 1)) : 0;
    }

    private Specification findSpecification(String specId) {
        return specificationsById.get(specId);
    }

    /**
     * selectedSpecs \u662f\u5f53\u524d\u9009\u4e2d\u7684\u6240\u6709\u5c5e\u6027\uff0c\u9700\u8981\u6309\u7167\u6240\u5c5e\u7ec4\u4f9d\u6b21\u6392\u5217
     */
    private void sortSelected() {
        Collections.sort(selectedSpecs, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareById((Specification) lhs, (Specification) rhs);
            }

            // Compares the numeric values of the ids
            public int compareById(Specification lhs, Specification rhs) {
                // Whole ids are compared numerically, so ids 12 and 21 sort in that order,
                // grouping the selection by its leading group digit.
                int lid = TextUtils.isEmpty(lhs.id) ? 0 : Integer.valueOf(lhs.id);
                int rid = TextUtils.isEmpty(rhs.id) ? 0 : Integer.valueOf(rhs.id);
                return lid != rid ? lid > rid ? 1 : -1 : 0;
            }
        });
        updateSelectedIds();
    }

    private void updateSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (Specification s : selectedSpecs) {
            ids.append(s.id).append(";");
        }
        // Drops the final separator; the callers here only run this after adding to selectedSpecs,
        // so the list is never empty.
        ids.setLength(ids.length() - 1);
        selectedIds = ids.toString();
    }
}
