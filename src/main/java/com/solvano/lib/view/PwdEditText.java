/*
 * Draws a row of six boxes for a payment password over the EditText and fills each box with a dot
 * or with the typed character. It reports the text whenever exactly six characters are present.
 * onTextChanged records the text length and asks for a redraw, and onDraw recomputes the boxes
 * from the current width and spacing on every pass. The copy and paste menu, selection action
 * mode, long click, suggestions and the insertion handle are turned off. The insertion handle is
 * turned off by setting a private Editor field through reflection on each touch down.
 */
package com.solvano.lib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面密码输入控件
 */
public class PwdEditText extends AppCompatEditText {
    private Context mContext;
    //输入密码框的宽高
    private int mWidth, mHeight;
    //密码框之间的间距
    private int PWD_SPACING = 0;
    //密码圆点的半径
    private final int PWD_SIZE = 10;
    //密码的个数
    private final int PWD_LENGTH = 6;
    private Paint mRectPaint;
    private TextPaint mPwdPaint;
    private Rect mRect;
    /**
     * Rebuilt on every onDraw and read when characters are drawn. Its capacity matches the number
     * of boxes.
     */
    private List<Rect> mRects = new ArrayList<>(PWD_LENGTH);
    /**
     * Text length from the most recent onTextChanged. It sets how many dots are drawn.
     */
    private int mInputLength;
    private OnInputFinishListener mOnInputFinishListener;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        blockContextMenu();
        mPwdPaint = new TextPaint();
        //设置颜色
        mPwdPaint.setColor(Color.BLACK);
        //设置填充
        mPwdPaint.setStyle(Paint.Style.FILL);
        //抗锯齿
        mPwdPaint.setAntiAlias(true);

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setColor(Color.LTGRAY);
        mRectPaint.setAntiAlias(true);
    }

    public PwdEditText(Context context, int spacing) {
        this(context, null);
        // Applied after the two-argument constructor has run. That constructor passes null attrs
        // to the superclass.
        PWD_SPACING = spacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mRects.clear();
        mWidth = getWidth();
        mHeight = getHeight();
        // The white rectangle is drawn after super.onDraw, so it covers whatever EditText drew
        // itself, and only the boxes and their contents remain visible.
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, mWidth, mHeight, bgPaint);

        // Box width is what remains after the five gaps, divided by six. Example: width 600 and
        // spacing 12 give (600 - 60) / 6 = 90, so boxes start at 0, 102, 204 and so on. Integer
        // division can leave a few pixels unused at the right edge.
        int rectWidth = (mWidth - PWD_SPACING * (PWD_LENGTH-1)) / PWD_LENGTH;
        for (int i = 0; i < PWD_LENGTH; i++) {
            int left = (rectWidth + PWD_SPACING) * i;
            int top = getPaddingTop();
            int right = left + rectWidth;
            // The bottom edge mirrors the top padding, so the boxes are vertically symmetric and
            // the bottom padding is not used.
            int bottom = mHeight - top;
            mRect = new Rect(left, top, right, bottom);
            canvas.drawRect(mRect, mRectPaint);
            mRects.add(mRect);
        }
        int inputType = getInputType();
        //当输入框显示为密码的时候
        if (inputType == InputType.TYPE_NUMBER_VARIATION_PASSWORD) {
            // Dots are drawn only when the input type equals TYPE_NUMBER_VARIATION_PASSWORD
            // exactly; any other value takes the text branch. Each dot is centered in its box.
            // Example: with width 90 and spacing 12, box 2 has its dot at x = 45 + 102 * 2 = 249.
            for (int i = 0; i < mInputLength; i++) {
                canvas.drawCircle(rectWidth / 2 + (rectWidth + PWD_SPACING) * i, mHeight / 2, PWD_SIZE, mPwdPaint);
            }
        } else {
            //密码为有文字显示
            String pwdString = getText().toString();
            // Characters are drawn only while the text fits in the boxes. Text longer than six
            // characters draws no characters at all.
            if (pwdString.length() <= mRects.size()) {
                for (int i = 0; i < pwdString.length(); i++) {
                    Rect rect = mRects.get(i);
                    //画笔大小设置为文字大小
                    mPwdPaint.setTextSize(getTextSize());
                    //对齐方式
                    mPwdPaint.setTextAlign(Paint.Align.CENTER);
                    final Paint.FontMetrics fm = mPwdPaint.getFontMetrics();
                    char c = pwdString.charAt(i);
                    // baseY places the glyph's vertical middle at the box center: (top + bottom) /
                    // 2 minus the midpoint of fm.top and fm.bottom.
                    float baseY = (float) (rect.bottom + rect.top - fm.bottom - fm.top) / 2;
                    canvas.drawText(String.valueOf(c), rect.centerX(), baseY, mPwdPaint);
                }
            }
        }
    }

    /**
     * 禁止EditText复制、粘贴等功能
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true reports every context-menu item as handled without running it.
        return true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // This is the length of the whole current text, not of the changed part.
        mInputLength = text.toString().length();
        //重新绘制控件中的View组件进行显示
        invalidate();

        //接口回调输入完成监听
        if (mInputLength == PWD_LENGTH) {
            // Fires on every change that leaves exactly six characters, so deleting the last
            // character and typing it again reports the password again.
            if (mOnInputFinishListener != null) {
                mOnInputFinishListener.onInputFinish(text.toString());
            }
        }
    }

    /**
     * 密码输入完成的回调接口
     */
    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    /**
     * 设置输入完成的回调
     *
     * @param onInputFinishListener 回调监听器
     */
    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.mOnInputFinishListener = onInputFinishListener;
    }

    public void setSpacing(int spacing) {
        // Box positions are recomputed at the next onDraw, which the invalidate below triggers.
        PWD_SPACING = spacing;
        //重新绘制控件中的View组件进行显示
        invalidate();
    }

    private class BlockedActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false stops the selection action mode from starting, so no copy or paste
            // bar appears.
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }

    private void blockContextMenu() {

        setCustomSelectionActionModeCallback(new BlockedActionModeCallback());

        setLongClickable(false);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch clears focus before the view handles the event. Returning false lets
                // normal touch handling go on.
                clearFocus();
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Runs on each touch down, before EditText handles the event.
            setInsertionDisabled();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads TextView's private mEditor and sets Editor.mInsertionControllerEnabled to false. Any
     * exception, such as a field that does not exist on a given platform, is swallowed and leaves
     * the default behavior in place.
     */
    private void setInsertionDisabled() {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);

            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
            // ignore exception here
        }
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }
}
