/*
 * Builds one progress step entirely in code. A 20dp-wide indicator column, holding a 10dp dot
 * above a 1dp line that fills the rest of the height, sits beside a content column of four text
 * views and a hidden courier form. Each text view starts hidden and shows only once it gets
 * non-empty text, so a step shows just the parts its caller sets. showEditForm sets the form's
 * visibility, editability and submit button together, and the two getters read back the trimmed
 * input. The dot colour comes from setChecked, and every step starts unchecked.
 */
package com.solvano.shopping.orders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.lib.utils.ScreenUtils;

/**
 * One step of an after-sale service's progress: a dot (filled once the step is reached) with the
 * line to the next step, the step's name and time, and optionally a message, the merchant's
 * return address or the courier form.
 */
public class AfterSaleProgressView extends LinearLayout {

    private final View dot;
    private final View line;
    private final TextView progressText;
    private final TextView progressTime;
    private final TextView messageText;
    private final TextView addressText;
    private final LinearLayout editForm;
    private final EditText logisticsName;
    private final EditText logisticsNo;
    private final Button submit;

    public AfterSaleProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // The same 12dp is reused as the content column's left and bottom padding, so the gap
        // beside the indicator and between steps matches the side padding.
        int padding = ScreenUtils.dp2px(12);
        setPadding(padding, 0, padding, 0);

        LinearLayout indicator = new LinearLayout(context);
        indicator.setOrientation(VERTICAL);
        indicator.setGravity(Gravity.CENTER_HORIZONTAL);
        dot = new View(context);
        indicator.addView(dot, new LayoutParams(ScreenUtils.dp2px(10), ScreenUtils.dp2px(10)));
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#FFEDEDED"));
        // Height 0 with weight 1 lets the line take all the indicator height left below the dot;
        // because the indicator matches the parent height, the line stretches with the step's
        // content.
        LayoutParams lineParams = new LayoutParams(ScreenUtils.dp2px(1), 0, 1);
        indicator.addView(line, lineParams);
        addView(indicator, new LayoutParams(ScreenUtils.dp2px(20), LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setPadding(padding, 0, 0, padding);
        progressText = addText(content, 14, "#FF303030");
        progressTime = addText(content, 12, "#FF7E7E7E");
        messageText = addText(content, 12, "#FF7E7E7E");
        addressText = addText(content, 12, "#FF303030");

        editForm = new LinearLayout(context);
        editForm.setOrientation(VERTICAL);
        logisticsName = new EditText(context);
        logisticsName.setHint("物流公司");
        logisticsName.setTextSize(13);
        editForm.addView(logisticsName);
        logisticsNo = new EditText(context);
        logisticsNo.setHint("物流单号");
        logisticsNo.setTextSize(13);
        editForm.addView(logisticsNo);
        submit = new Button(context);
        submit.setText("提交");
        editForm.addView(submit, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        editForm.setVisibility(GONE);
        content.addView(editForm);
        // Width 0 with weight 1 gives the content column all the width left after the 20dp
        // indicator.
        addView(content, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Every step starts with the grey dot; a caller has to call setChecked(true) to fill it.
        setChecked(false);
    }

    private TextView addText(LinearLayout parent, int sp, String color) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(sp);
        textView.setTextColor(Color.parseColor(color));
        // Hidden until showText gets non-empty text, so unused rows take no space.
        textView.setVisibility(GONE);
        parent.addView(textView);
        return textView;
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // null or "" hides the view, while any other text, even only spaces, shows it.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setProgressText(String text) {
        showText(progressText, text);
    }

    public void setProgressTime(String time) {
        showText(progressTime, time);
    }

    public void setProgressLineVisiable(int visibility) {
        line.setVisibility(visibility);
    }

    public void showMessage(String message) {
        showText(messageText, message);
    }

    public void showAddressForm(String name, String phone, String address) {
        // trim only strips the ends: ("", "", "") gives "" and hides the view, while ("A", "",
        // "B") gives "A \nB".
        showText(addressText, String.format("%s %s\n%s", name, phone, address).trim());
    }

    /**
     * The courier form with its values; only an editable form takes input and has the submit
     * button, whose taps go to the listener.
     */
    public void showEditForm(String name, String no, OnClickListener listener, boolean editable, boolean visible) {
        // Visibility is set apart from editable, so a read-only form can still show its values
        // without the submit button.
        editForm.setVisibility(visible ? VISIBLE : GONE);
        logisticsName.setText(name);
        logisticsNo.setText(no);
        logisticsName.setEnabled(editable);
        logisticsNo.setEnabled(editable);
        submit.setVisibility(editable ? VISIBLE : GONE);
        // The listener is set even when the button is hidden, and it replaces any earlier one.
        submit.setOnClickListener(listener);
    }

    public String getLogisticsName() {
        // Both getters trim, so input of only spaces reads back as "".
        return logisticsName.getText().toString().trim();
    }

    public String getLogisticsNo() {
        return logisticsNo.getText().toString().trim();
    }

    public void setChecked(boolean checked) {
        // Red marks a reached step and light grey a step not yet reached.
        dot.setBackgroundColor(Color.parseColor(checked ? "#FFE2262A" : "#FFCCCCCC"));
    }
}
