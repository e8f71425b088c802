/*
 * Shows a full-screen guide overlay that highlights three rectangles passed in the arguments under
 * "msg", "wallet" and "recommendation". Before the inflated view is returned, the dialog window is
 * made transparent and match-parent. The back key is consumed, so the guide closes through the
 * GuideView confirm button, which calls dismiss. The view's resources are released in onDestroy.
 */
package com.altevia.gfb.main.home;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.solvano.lib.view.GuideView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;

public class GuideDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Set in onViewCreated from the inflated layout; onDestroy calls release on it before the
     * superclass runs.
     */
    private GuideView guideView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title full-screen theme is applied only on API 19 and above; older devices keep
        // the default dialog style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(this);
        // Passing the window's content view with attachToRoot false gives the inflated root proper
        // layout params while leaving attachment to the dialog.
        View view = inflater.inflate(R.layout.fragment_main_guide, (ViewGroup) window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dim background is set under the same API 19 check as the full-screen theme in
        // onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            view.setBackgroundColor(Color.parseColor("#7D000000"));
        Bundle bundle = getArguments();
        // Precondition: the fragment must be given an arguments bundle, since it is read here
        // without a null check, holding the three Rect parcelables.
        Rect msg = bundle.getParcelable("msg");
        Rect wallet = bundle.getParcelable("wallet");
        Rect recommendation = bundle.getParcelable("recommendation");
        guideView = (GuideView) view.findViewById(R.id.guideview);
        guideView.setRect(msg, wallet, recommendation);
        guideView.setConfirmClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
    }

    @Override
    public void onDestroy() {
        guideView.release();
        super.onDestroy();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so back does not dismiss the guide; every
        // other key returns false and gets default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
