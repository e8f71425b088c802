/*
 * Shows an introduction dialog with a title and description for a goods tag. newInstance obtains
 * it through the ARouter route it is registered under, passing the texts as extras. onViewCreated
 * copies the title and desc fields into the two ButterKnife-bound TextViews.
 */
package com.solvano.shopping.goods.details;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.view.IntroductionDialog;
import com.solvano.shopping.R;

@Route(path = "/shopping/goodsTagIntroduction")
public class GoodsTagIntroductionDialog extends IntroductionDialog {
    @BindView(R.id.tv_introduction_title_7day)
    TextView mTvIntroduction7DayTitle;
    @BindView(R.id.tv_introduction_title_7day_desc)
    TextView mTvIntroduction7DayDesc;
    String title;
    String desc;

    /**
     * The cast relies on navigation() returning an instance of this class for the route declared
     * above. The extra keys "introduction7DayTitle" and "introduction7DayDesc" must match whatever
     * fills title and desc.
     */
    public static GoodsTagIntroductionDialog newInstance(String title, String desc){
        return (GoodsTagIntroductionDialog) ARouter.getInstance()
                .build("/shopping/goodsTagIntroduction")
                .withString("introduction7DayDesc",desc)
                .withString("introduction7DayTitle",title)
                .navigation();

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_dialog_fragment_goods_tag_introduction,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These TextViews must already be bound by this point, or the calls fail on null fields.
        mTvIntroduction7DayTitle.setText(title);
        mTvIntroduction7DayDesc.setText(desc);
    }

}
