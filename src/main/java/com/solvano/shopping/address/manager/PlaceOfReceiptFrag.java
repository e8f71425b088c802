/*
 * Shows one level of a province, city and district picker as a lettered list with a sticky header
 * and a side bar. The arguments code and flag choose what ShipCitiesPresenter loads; city holds
 * the first-level name and site the text built so far. A tap on an entry with a prefix starts a
 * new instance for the next level with that entry's code. A tap on an entry with an empty prefix
 * opens AddTransportSite and posts the finished text on EventBus. showCities fills the cities list
 * that the adapter, scroll listener and side bar all read.
 */
package com.solvano.shopping.address.manager;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvano.lib.base.AbsFragment;
import com.solvano.lib.base.LifecyclePresenter;
import com.solvano.lib.utils.ConvertUtils;
import com.solvano.lib.view.SideBar;
import com.solvano.shopping.R;
import com.solvano.shopping.R2;
import com.solvano.shopping.data.ApiProvider;
import com.solvano.shopping.data.resp.RespShipCities;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PlaceOfReceiptFrag extends AbsFragment implements SideBar.OnTouchingLetterChangedListener, ShipCitiesContract.View {
    @BindView(R2.id.rv_city)
    RecyclerView rvCity;
    @BindView(R2.id.flag_text)
    TextView flagText;
    /**
     * A single list instance is shared by the adapter, the scroll listener and the side bar;
     * showCities refills it in place rather than replacing it.
     */
    private List<RespShipCities> cities;
    private LinearLayoutManager layoutManager;
    private PlaceAdapter adapter;
    private String code;
    private String flag;
    private String title;
    @BindView(R2.id.sidedialog)
    TextView sidedialog;
    @BindView(R2.id.sidebar)
    SideBar sidebar;
    /**
     * Holds the name picked at the first level; it is empty on the first level itself, where the
     * headers show letters instead.
     */
    private String city;
    private String site;

    @Override
    protected LifecyclePresenter createPresenter() {
        return newPresenter();
    }

    public static PlaceOfReceiptFrag newInstance(String city, String site, String code, String flag) {
        PlaceOfReceiptFrag frag = new PlaceOfReceiptFrag();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putString("flag", flag);
        bundle.putString("city", city);
        bundle.putString("site", site);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int layout() {
        return R.layout.shopping_fragment_place_of_receipt;
    }

    /**
     * Sets up the list, side bar and sticky header, then asks the presenter for this level's
     * entries with code and flag; those are assigned only in initTitleBar, so it must run first.
     */
    @Override
    protected void initData() {
        cities = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivityContext(), LinearLayoutManager.VERTICAL, false);
        rvCity.setLayoutManager(layoutManager);
        adapter = new PlaceAdapter();
        rvCity.setAdapter(adapter);
        sidebar.setTextView(sidedialog);
        sidebar.setOnTouchingLetterChangedListener(this);

        rvCity.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItemPosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                // The check keeps firstItemPosition + 1 inside the list, so the header is not
                // updated while the last row is on top.
                if (cities.size() > firstItemPosition + 1) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) flagText
                            .getLayoutParams();
                    String letter = cities.get(firstItemPosition).getPrefix();
                    String letter2 = cities.get(firstItemPosition + 1).getPrefix();
                    // When the next row starts another prefix, the header is shifted up as that
                    // row approaches: with a 40px header and the second child's top at 25,
                    // topMargin becomes -15.
                    if (!letter.equals(letter2)) {
                        View child = recyclerView.getChildAt(1);
                        if (child != null) {
                            int d = child.getTop();
                            int height = flagText.getHeight();
                            if (d <= height) {
                                marginLayoutParams.topMargin = d - height;
                                flagText.setLayoutParams(marginLayoutParams);
                            } else {
                                marginLayoutParams.topMargin = 0;
                                flagText.setLayoutParams(marginLayoutParams);
                            }
                            // Below the first level, the header always shows the first-level name
                            // rather than the letter.
                            flagText.setText(TextUtils.isEmpty(city) ? letter : city);
                        }
                    } else {
                        marginLayoutParams.topMargin = 0;
                        flagText.setLayoutParams(marginLayoutParams);
                        flagText.setText(!TextUtils.isEmpty(city) ? city : letter);
                    }
                }
            }
        });
        ((ShipCitiesContract.Presenter) presenter).loadCities(code, flag);
    }

    @Override
    protected void initTitleBar() {
        this.code = getArguments().getString("code");
        this.flag = getArguments().getString("flag");
        this.city = getArguments().getString("city");
        this.site = getArguments().getString("site");
        // Only the first level, where code and flag are both empty, sets a title here; deeper
        // levels get theirs from showCities.
        if (TextUtils.isEmpty(code) && TextUtils.isEmpty(flag)) {
            title = "选择省份";
        }
        // The title bar belongs to the AddressManage activity and is shared by all levels, so each
        // level rewrites it.
        ConvertUtils.cast(getActivityContext(), AddressManage.class).titleBuilder.setMiddleTitleText(title);
    }

    protected ShipCitiesContract.Presenter newPresenter() {
        return new ShipCitiesPresenter(this, ApiProvider.shopApi());
    }

    @Override
    protected void dataBind() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each level rewrites the shared title, so a level that is shown again after a deeper one
        // restores its own title.
        if (!hidden) {
            initTitleBar();
        }
    }

    /**
     * Returns the first index whose prefix equals the letter, or -1 when none does.
     */
    public int indexOfPrefix(String letter) {
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getPrefix().equals(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // scrollToPosition only brings the entry into view; scrollBy then lifts it to the top by
        // its child's top, e.g. index 12 with first visible 10 uses child 2. When the last entry
        // is already visible, the list cannot move further.
        int index = indexOfPrefix(letter);
        if (index != -1) {
            rvCity.scrollToPosition(index);
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();
            if (lastItem == cities.size() - 1) {
                return;
            }
            if (index >= firstItem && index <= lastItem) {
                rvCity.scrollBy(0, rvCity.getChildAt(index - firstItem).getTop());
            }
        }
    }

    public class PlaceHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.tv_tag)
        TextView tvTag;
        @BindView(R2.id.tv_city_name)
        TextView cityName;

        public PlaceHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void showCities(List<RespShipCities> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        //首项前缀为空时，显示的是区县列表
        if(this.cities.size() != 0 && TextUtils.isEmpty(this.cities.get(0).getPrefix())){
            title = "选择区县";
            initTitleBar();
        }else if (!TextUtils.isEmpty(code)) {
            title = "选择城市";
        }
        // initTitleBar runs after the title is chosen; at the first level it replaces any choice
        // with the province title, because code and flag are empty there.
        initTitleBar();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {

    }

    private class PlaceAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((PlaceHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlaceHolder holder = createItemHolder(parent, viewType);
            return holder;
        }

        public PlaceHolder createItemHolder(ViewGroup parent, int viewType) {
            return new PlaceHolder(LayoutInflater.from(getActivityContext()).inflate(R.layout.shopping_item_lv_citys, parent, false));
        }

        public void bindItemHolder(PlaceHolder holder, final int position) {
            holder.cityName.setText(cities.get(position).getName());
            holder.tvTag.setText(TextUtils.isEmpty(city) ? cities.get(position).getPrefix() : city);
            // Below the first level, the loop ends on its first pass and shows the tag only on row
            // 0; at the first level it shows the tag only on the first row of each prefix.
            boolean headVisibility = false;
            for (int i = 0; i < cities.size(); i++) {
                if (TextUtils.isEmpty(city)) {
                    if (cities.get(i).getPrefix().equals(cities.get(position).getPrefix())) {
                        headVisibility = position == i;
                        break;
                    }
                } else {
                    headVisibility = position == 0;
                    break;
                }
            }
            holder.tvTag.setVisibility(headVisibility ? View.VISIBLE : View.GONE);
            holder.cityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An entry with a prefix leads one level down. Picking A at the first level
                    // opens a level with city A and site A; picking B there opens one with city A,
                    // site A B and flag false.
                    if (!TextUtils.isEmpty(cities.get(position).getPrefix())) {
                        if (TextUtils.isEmpty(code)){
                            /**
                             * 选择了省份，将选择的省份传递给下一个界面，
                             * 在下一个界面进行展示
                             */
                            String tab = TextUtils.isEmpty(city) ? cities.get(position).getName():
                                    city +" "+cities.get(position).getName();
                            start(PlaceOfReceiptFrag.newInstance(
                                    TextUtils.isEmpty(city) ? cities.get(position).getName() : city,
                                    tab,
                                    cities.get(position).getCode(),
                                    ""));
                        }else{
                            /**
                             * 将账号的 省份 城市 区县的名字拼接后重新编辑状态
                             */
                            String tab = TextUtils.isEmpty(city) ? cities.get(position).getName():
                                                                   city +" "+cities.get(position).getName();
                            start(PlaceOfReceiptFrag.newInstance(
                                    TextUtils.isEmpty(city) ? cities.get(position).getName() : city,
                                    tab,
                                    cities.get(position).getCode(),
                                    "false"));
                        }
                    }else{
                        /**
                         * 选择了区县，将区县信息传递给下一个界面，在下一个界面
                         * 进行展示
                         */
                        start(new AddTransportSite(), 2);
                        EventBus.getDefault().post(site +" "+cities.get(position).getName());

                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return cities.size();
        }
    }
}
