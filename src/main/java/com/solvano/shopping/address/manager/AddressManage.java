/*
 * Hosts the address screens and picks which fragment to show from the integer "load" extra. Value
 * 1 shows the list in picking mode with an optional address placed first, 2 shows the list in edit
 * mode, 3 an empty add form and 4 the add form for a given address. The factory methods build
 * those intents, and the list fragment reads getLoadType and titleBuilder. Picking a row comes
 * back through returnSelectedAddress, which finishes with result code 1 and the chosen address.
 */
package com.solvano.shopping.address.manager;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;

import com.solvano.lib.base.AbsActivity;
import com.solvano.lib.utils.CommonUtils;
import com.solvano.lib.view.TitleBuilder;
import com.solvano.shopping.R;
import com.solvano.shopping.data.resp.RespALLShip;
import com.solvano.shopping.entites.Address;

import java.io.Serializable;

@Route(path = "/shopping/addressManager")
public class AddressManage extends AbsActivity {
    public TitleBuilder titleBuilder;
    public boolean isEditMode;
    private int loadType;


    public static Intent createLoadIntent(Context context, int loadType) {
        Intent intent = new Intent(context, AddressManage.class);
        intent.putExtra("load", loadType);
        return intent;
    }
    public static Intent createAddressIntent(Context context,Address address){
        Intent intent = createLoadIntent(context,1);
        intent.putExtra("address",(Serializable) address);
        return intent;
    }

    /**
     * The later put of "load" replaces the 1 set by createLoadIntent, so initData sees the given
     * loadType.
     */
    public static Intent createAddressLoadIntent(Context context,Address address,int loadType) {
        Intent intent = createLoadIntent(context,1);
        intent.putExtra("address",(Serializable) address);
        intent.putExtra("load",loadType);
        return intent;
    }

    @Override
    protected void dataBind() {

    }

    @Override
    protected int layout() {
        return R.layout.shopping_activity_address_manage;
    }

    @Override
    protected void initTitleBar() {
       titleBuilder =  new TitleBuilder(this).setMiddleTitleText("添加地址").withBackIcon().withHeadMsg();
    }

    @Override
    protected void initData() {
        // A missing "load" extra counts as 1; any value outside 1 to 4 loads no fragment.
        loadType = getIntent().getIntExtra("load", 1);
        CommonUtils.logCaller(getClass(),"//////"+getIntent().getIntExtra("load",1));
         isEditMode = getIntent().getIntExtra("load", 1) == 2;
        if (getIntent().getIntExtra("load", 1) == 1) {
            loadRootFragment(R.id.approve_host, AddressEditFrag.newInstance((Address)getIntent().getSerializableExtra("address")));
        } else if (getIntent().getIntExtra("load", 1) == 2) {
            loadRootFragment(R.id.approve_host, AddressEditFrag.newEditInstance(true));
        } else if (getIntent().getIntExtra("load", 1) == 3) {
            loadRootFragment(R.id.approve_host, new AddTransportSite());
        } else if (getIntent().getIntExtra("load", 1) == 4) {
            loadRootFragment(R.id.approve_host, AddTransportSite.newInstance((Address) getIntent().getSerializableExtra("address")));
        }
    }

    public int getLoadType() {
        return loadType;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on titleBuilder having been set by initTitleBar.
        titleBuilder.unregisterMessageReceiver();
    }

    public void  returnSelectedAddress(RespALLShip.AddressInfoListBean beans){
       Intent intent = new Intent();
       intent.putExtra("address",beans);
        // The caller reads back result code 1 with the chosen row stored under "address".
        setResult(1,intent);
        finish();
    }
}
