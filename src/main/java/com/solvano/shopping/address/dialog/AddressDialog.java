/*
 * Shows an address picker as a bottom-anchored dialog that is created through an ARouter route and
 * filled from its routing arguments in onCreate. Once the view exists, its content frame gets
 * either the saved-address list or, when default cities are skipped, the level-by-level region
 * selector. A chosen address reaches the dialog as a DismissEvent on the default EventBus, is
 * stored, and closes the dialog. Callers read the stored address through getAddress from their
 * dismiss listener. The bus registration made in onCreate is undone in onDestroy.
 */
package com.solvano.shopping.address.dialog;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.view.ViewExtension;
import com.solvano.shopping.R;
import com.solvano.shopping.entites.Address;
import com.solvano.shopping.entites.Goods;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/shopping/addressDialog")
public class AddressDialog extends DialogFragment {

    @BindView(R.id.tv_title_and_dismiss_icon)
    TextView mTvTitle;
    @Nullable
    Goods goods;
    boolean skipDefaultCities;

    String title;

    /**
     * The route's navigation returns the fragment registered for this path with these extras as
     * its arguments, so the cast holds only while the route points at this class. Title stays null
     * here, so the layout's own title text is kept.
     */
    public static AddressDialog newInstance(@Nullable Goods goods, boolean skipDefaultCities) {
        AddressDialog dialog = (AddressDialog) ARouter.getInstance().build("/shopping/addressDialog")
                .withParcelable("goods", goods)
                .withBoolean("isSkipDefaultCities", skipDefaultCities)
                .navigation();
        return dialog;
    }

    /**
     * Same as the two-argument form, plus a title that replaces the header text when it is
     * non-empty.
     */
    public static AddressDialog newInstance(@Nullable Goods goods, boolean skipDefaultCities, String title) {
        AddressDialog dialog = (AddressDialog) ARouter.getInstance().build("/shopping/addressDialog")
                .withParcelable("goods", goods)
                .withBoolean("isSkipDefaultCities", skipDefaultCities)
                .withString("title", title)
                .navigation();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        // Injection must follow super.onCreate and come before onViewCreated, which reads goods,
        // skipDefaultCities and title.
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window is full width, with a height that ScreenUtils scales from 762, and is
            // pinned to the bottom with the VerticalAnim window animation.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.scaleHeight(762));
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.VerticalAnim;
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void show() {
                super.show();
                VdsAgent.showDialog(this);
                // With skipDefaultCities set, each show swaps a fresh selector into the content
                // frame, replacing whatever the frame held.
                if (skipDefaultCities) {
                    SelectOtherAddressFragmentForDialog fragmentForDialog = SelectOtherAddressFragmentForDialog.newInstance("");
                    getChildFragmentManager().beginTransaction()
                            .replace(R.id.fl_content, fragmentForDialog)
                            .commit();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflaterView = inflater.inflate(R.layout.shopping_dialog_fragment_address, container, false);

        return inflaterView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        // An empty or missing title leaves the layout's text in place.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }

        ViewExtension.setCompoundDrawablesClick(mTvTitle, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // tag 2 marks the dismiss icon
                switch ((int) v.getTag()) {
                    case 2:
                        onDismiss(getDialog());
                        break;
                    default:
                        //do nothing
                }
            }
        });
        // A dialog restored after recreation already holds its restored child fragment.
        if (getChildFragmentManager().findFragmentById(R.id.fl_content) != null) {
            return;
        }
        if (skipDefaultCities) {
            SelectOtherAddressFragmentForDialog fragment = SelectOtherAddressFragmentForDialog.newInstance("");
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_content, fragment)
                    .commit();
        } else {
            // The first argument is true only when goods.source is non-empty and differs from
            // "notJd": null or "" gives false, "notJd" gives false, and any other value gives
            // true. goods must be non-null on this path.
            AddressFragmentForDialog fragment = AddressFragmentForDialog
                    .newInstance(!TextUtils.equals(goods.source, "notJd") && !TextUtils.isEmpty(goods.source), goods.defAddress);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_content, fragment)
                    .commit();
        }
    }

    private Address address;

    static class DismissEvent {
        Address address;
    }

    @Subscribe
    public void onReceiveDismissEvent(DismissEvent event) {
        // Events with no address are ignored, including the empty one this dialog posts from
        // onDismiss, so dismissing does not loop. The address is stored before dismissing so that
        // the listener can read it.
        if (event.address != null) {
            address = event.address;
            onDismiss(getDialog());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener runs before the fragment dismisses, and it receives the fragment's
        // own dialog rather than the argument.
        if (dismissListener != null) {
            dismissListener.onDismiss(getDialog());
        }
        super.onDismiss(dialog);
        // Each call broadcasts an address-less DismissEvent after the dismissal.
        EventBus.getDefault().post(new DismissEvent());
    }

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Holds one listener; a later call replaces it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Null until a DismissEvent that carries an address has arrived.
     */
    public Address getAddress() {
        return address;
    }
}
