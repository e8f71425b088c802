/*
 * Renders one editable row per RespFormParam: a label, an input hinted with the parameter message,
 * and, for the parameter coded "vercode", a verify-code area. verifyMode is shared by all rows and
 * chooses what that area shows. setVerifyMode redraws the visible verify-code row in place. The
 * captcha comes from the token that VerifyCodeCallback returns at bind time, and taps on the
 * captcha or retry text go back through that callback.
 */
package com.altevia.gfb.main.reserved;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvano.lib.base.CommonAdapter;
import com.solvano.lib.utils.BitmapUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.altevia.gfb.R;
import com.altevia.gfb.data.remote.model.resp.RespReserved.RespFormParam;
import com.altevia.gfb.data.remote.model.resp.RespReservedToken;

import java.util.List;

class ReservedFormAdapter extends CommonAdapter {

    private final VerifyCodeCallback callback;
    // -1: do nothing, 0 : show captcha, 1 : show retry, 2 : show loading
    private int verifyMode = -1;

    ReservedFormAdapter(Context context, List<RespFormParam> data, VerifyCodeCallback callback) {
        super(context, data);
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        // Casts context to Activity for its inflater, so the adapter must be built with an
        // Activity context.
        return new ViewHolder(((Activity) context).getLayoutInflater()
                .inflate(R.layout.item_reserved_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object o, int position) {
        bindItem(holder, (RespFormParam) o, position);
    }

    /**
     * Rows are recycled, so each bind resets hint, label, transformation and verify area.
     * callback.getToken() runs on every bind, though only mode 0 reads the token.
     */
    public void bindItem(ViewHolder holder, RespFormParam formParam, int position) {
        EditText et = (EditText) holder.findView(R.id.et_input);
        et.setHint(formParam.getParameterMessage());
        holder.setText(R.id.tv_tag, formParam.getParameterName());
        // 密码类要处理
        et.setTransformationMethod(TextUtils.equals("password", formParam.getParameterCode()) ?
                PasswordTransformationMethod.getInstance() :
                HideReturnsTransformationMethod.getInstance());
        // verify code
        bindVerifyCode(holder, formParam, callback.getToken());
    }

    void setData(List<RespFormParam> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The mode is stored before the redraw because getView rebinds through bindVerifyCode, which
     * reads it. A verify row that is off screen picks up the mode when it is next bound.
     */
    void setVerifyMode(int mode, ListView listView) {
        this.verifyMode = mode;
        refreshVerifyCode(listView);
    }

    private void bindVerifyCode(ViewHolder holder, RespFormParam formParam, RespReservedToken token) {
        ViewGroup flGroup = (ViewGroup) holder.findView(R.id.fl_verify_group);
        EditText et = (EditText) holder.findView(R.id.et_input);
        if (needsVerifyCode(formParam)) {
            // The tag holds the width a non-verify row saved on this same recycled view. Restoring
            // it undoes that row's MATCH_PARENT. If the view never showed a non-verify row, the
            // tag is null and the width is left as inflated.
            Object inflatedWidth = et.getTag(R.id.et_input);
            if (inflatedWidth != null) setInputWidth(et, (Integer) inflatedWidth);
            flGroup.setVisibility(View.VISIBLE);
            ImageView iv = (ImageView) holder.findView(R.id.iv_verify_code);
            ProgressBar pb = (ProgressBar) holder.findView(R.id.pb_verify_code);
            TextView tv = (TextView) holder.findView(R.id.tv_verify_code);

            // Mode -1, or any other unlisted value, falls to default and leaves the three views as
            // the last bind set them.
            switch (verifyMode) {
                case 0:
                    showCaptcha(iv, pb, tv, token.getRandomCodeBase64());
                    break;
                case 1:
                    showRetry(iv, pb, tv);
                    break;
                case 2:
                    showLoading(iv, pb, tv);
                    break;
                default:
                    break;
            }
        } else {
            // Rows without a verify code stretch the input to full width because the verify group
            // is hidden. The inflated width is kept so a verify-code row can restore it.
            if (et.getTag(R.id.et_input) == null) et.setTag(R.id.et_input, et.getLayoutParams().width);
            setInputWidth(et, ViewGroup.LayoutParams.MATCH_PARENT);
            flGroup.setVisibility(View.GONE);
        }
    }

    private void setInputWidth(EditText et, int width) {
        ViewGroup.LayoutParams layoutParams = et.getLayoutParams();
        layoutParams.width = width;
        et.setLayoutParams(layoutParams);
    }

    /**
     * Each show method leaves exactly one of image, progress bar and text visible. Retry and
     * captcha both send taps to onRefreshClick.
     */
    private void showRetry(ImageView iv, ProgressBar pb, TextView tv) {
        tv.setVisibility(View.VISIBLE);
        iv.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onRefreshClick(v);
            }
        });
    }

    private void showCaptcha(ImageView iv, ProgressBar pb, TextView tv, String captcha) {
        iv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        iv.setImageBitmap(BitmapUtils.decodeBase64(captcha));
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                callback.onRefreshClick(v);
            }
        });
    }

    /**
     * No listener is set here, so a listener from an earlier captcha or retry state stays on the
     * now-hidden views.
     */
    private void showLoading(final ImageView iv, final ProgressBar pb, TextView tv) {
        pb.setVisibility(View.VISIBLE);
        iv.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
    }

    /**
     * Must match the literal checked in refreshVerifyCode.
     */
    private boolean needsVerifyCode(RespFormParam item) {
        return TextUtils.equals("vercode", item.getParameterCode());
    }

    /**
     * ListView children exist only for visible rows, so position i maps to child i - first. For
     * example, with first = 3 and the verify row at 5, child 2 is passed as convertView and
     * rebound without notifyDataSetChanged. Only the first verify row found is redrawn.
     */
    private void refreshVerifyCode(ListView listView) {
        if (listView == null) return;
        int first = listView.getFirstVisiblePosition();
        int last = listView.getLastVisiblePosition();
        for (int i = first; i <= last; i++) {
            RespFormParam item = (RespFormParam) listView.getItemAtPosition(i);
            if ("vercode".equals(item.getParameterCode())) {
                View convertView = listView.getChildAt(i - first);
                getView(i, convertView, listView);
                break;
            }
        }
    }

    /**
     * Supplied by the hosting screen: getToken feeds the captcha image, and onRefreshClick
     * receives taps on the captcha or retry text.
     */
    interface VerifyCodeCallback {

        RespReservedToken getToken();

        void onRefreshClick(View v);
    }
}
