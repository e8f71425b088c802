/*
 * Builds an input row from a fixed layout, with an optional left icon and title, an EditText, and
 * a right-side FrameLayout whose children (icon, text button, progress bar, verify-code image) are
 * shown one at a time by matching ids in showWhichView. The constructors funnel into init, which
 * binds the child views, counts the right-layout children and then applies the styled attributes
 * through the public setters. The title width is applied from the first global layout callback. A
 * sixty-second countdown disables the right button and is cancelled on detach. Nested InputFilters
 * insert spaces into digit groups, ID numbers and mobile numbers, or limit input to Chinese text
 * of bounded length.
 */
package com.solvano.lib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvano.lib.R;
import com.solvano.lib.R2;
import com.solvano.lib.utils.ScreenUtils;
import com.solvano.lib.utils.Validator;
import com.solvano.lib.utils.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自定义左侧有标题&右侧有图标的输入框.
 */
public class GFBEditText extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R2.id.iv_tag)
    ImageView mIvEditTitleIcon;     // left icon
    @BindView(R2.id.tv_tag)
    TextView mTvEditTitle;          // left title
    @BindView(R2.id.et_input)
    EditText mEtText;               // center edit text
    @BindView(R2.id.iv_right_icon)
    ImageView mIvRightIcon;         // right icon
    @BindView(R2.id.tv_right_button)
    TextView mTvRightButton;        // right Text
    @BindView(R2.id.pb_verify_code)
    ProgressBar mPbLoading;         // loading
    @BindView(R2.id.iv_verify_code)
    ImageView mIvVerifyCode;        // right verify code
    @BindView(R2.id.fl_right_layout)
    FrameLayout mFlRightLayout;

    private String mEditTitle;      // left title text
    private float mEditTitleWidth;  // edit title width
    private String mEditTextHint;   // edit hint
    private String mEditTextContent;    // edit content
    private int mEditTitleIcon;     // edit icon
    private int mRightIcon;         // right icon
    private boolean mHasRightButton;    // 是否显示右侧的文字按钮

    /**
     * Captured right after binding. showWhichView loops over only this many children, so views
     * added to the right layout later are never toggled.
     */
    private int mRightLayoutChildCount;
    private View.OnClickListener mRightButtonClickLis;

    /**
     * Created lazily by the first startCountDown and reused afterwards.
     */
    private VerifyCodeCountDownTimer mCountDownTimer;   // 倒数计时
    /**
     * Bitwise OR of the InputType constants named in XML, or -1 when none is given. Only positive
     * values are applied to the EditText and reported by the digits key listener.
     */
    private int mInputTypeValue;                        // edit输入类型的值
    private String mInputType;                          // edit输入类型
    /**
     * Characters accepted by the custom DigitsKeyListener. When empty, the EditText keeps its
     * default key listener.
     */
    private String mDigits;

    /**
     * Wired to the right text button by the binding class. Clicks are ignored until
     * setRightButtonClickListener supplies a listener.
     */
    @OnClick(R2.id.tv_right_button)
    void clickRightButton(View view) {
        if (mRightButtonClickLis != null) {
            mRightButtonClickLis.onClick(view);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    /**
     * The timer writes the remaining seconds into the right text button and keeps it disabled
     * until it finishes.
     */
    public void startCountDown() {
        if (mCountDownTimer == null) {
            mCountDownTimer = new VerifyCodeCountDownTimer(mTvRightButton);
        }
        mCountDownTimer.start();
    }

    /**
     * Does nothing when no timer was ever created or when the timer has already reported
     * finishing.
     */
    public void cancelCountDown() {
        if (mCountDownTimer != null && !mCountDownTimer.isFinish()) {
            mCountDownTimer.cancel();
        }
    }

    public ImageView getVerifyCodeImageView() {
        return mIvVerifyCode;
    }

    public ImageView getIvEditTitleIcon() {
        return mIvEditTitleIcon;
    }

    public TextView getTvEditTitle() {
        return mTvEditTitle;
    }

    public EditText getEtText() {
        return mEtText;
    }

    public ImageView getIvRightIcon() {
        return mIvRightIcon;
    }

    public TextView getTvRightButton() {
        return mTvRightButton;
    }

    public int getEditTitleIcon() {
        return mEditTitleIcon;
    }

    public String getEditTitle() {
        return mEditTitle;
    }

    public String getEditTextHint() {
        return mEditTextHint;
    }

    /**
     * Returns the value last passed to setEditTextContent, not what the user typed; getText and
     * getSourceText read the live text.
     */
    public String getEditTextContent() {
        return mEditTextContent;
    }

    public int getRightIcon() {
        return mRightIcon;
    }

    /**
     * -1 is the "no icon" marker, matching the default that init reads from XML. Any other value
     * is used as a drawable resource.
     */
    public void setEditTitleIcon(int editTitleIcon) {
        mEditTitleIcon = editTitleIcon;
        if (mEditTitleIcon != -1) {
            mIvEditTitleIcon.setImageResource(mEditTitleIcon);
            setVisibility(mIvEditTitleIcon, View.VISIBLE);
        } else {
            setVisibility(mIvEditTitleIcon, View.GONE);
        }
    }

    /**
     * A null or empty title hides the title view and leaves its old text in place.
     */
    public void setEditTitle(String editTitle) {
        mEditTitle = editTitle;
        if (!TextUtils.isEmpty(mEditTitle)) {
            mTvEditTitle.setText(mEditTitle);
            setVisibility(mTvEditTitle, View.VISIBLE);
        } else {
            setVisibility(mTvEditTitle, View.GONE);
        }
    }

    /**
     * An empty hint leaves the previous hint on the EditText, although the stored field is still
     * overwritten.
     */
    public void setEditTextHint(String editTextHint) {
        mEditTextHint = editTextHint;
        if (!TextUtils.isEmpty(mEditTextHint)) {
            mEtText.setHint(mEditTextHint);
        }
    }

    /**
     * An empty value leaves the current text untouched rather than clearing it.
     */
    public void setEditTextContent(String editTextContent) {
        mEditTextContent = editTextContent;
        if (!TextUtils.isEmpty(mEditTextContent)) {
            mEtText.setText(mEditTextContent);
        }
    }

    /**
     * A valid icon becomes the only visible right-layout child, which hides the button, progress
     * bar and verify-code image. -1 hides only the icon.
     */
    public void setRightIcon(int rightIcon) {
        mRightIcon = rightIcon;
        if (mRightIcon != -1) {
            mIvRightIcon.setImageResource(mRightIcon);
            showWhichView(R.id.iv_right_icon);
        } else {
            setVisibility(mIvRightIcon, View.GONE);
        }
    }

    /**
     * The bitmap is set as the background, not the image source. A null bitmap is ignored, so the
     * current right child stays visible.
     */
    public void setVerifyCodeBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            ViewCompat.setBackground(mIvVerifyCode, new BitmapDrawable(getResources(), bitmap));
            showWhichView(R.id.iv_verify_code);
        }
    }

    public void setRightButtonClickListener(OnClickListener rightButtonClickLis) {
        mRightButtonClickLis = rightButtonClickLis;
    }

    /**
     * Passing false does not hide the button. It only skips showing it.
     */
    public void setHasRightButton(boolean hasRightButton) {
        mHasRightButton = hasRightButton;
        if (mHasRightButton) {
            showWhichView(R.id.tv_right_button);
        }
    }

    /**
     * Shows the progress bar and hides the other right-layout children until another show call
     * switches them.
     */
    public void showLoading() {
        showWhichView(R.id.pb_verify_code);
    }

    /**
     * Strips every space, including those the formatting filters insert. For example, "138 1234
     * 5678" is returned as "13812345678".
     */
    public CharSequence getText() {
        return getEtText().getText().toString().replace(" ", "");
    }

    /**
     * Returns the live Editable with separators kept, so changes to it change the field.
     */
    public Editable getSourceText() {
        return getEtText().getText();
    }

    /**
     * Rounds to whole pixels, so 80.6 becomes 81. The cast requires the title's layout params to
     * be RelativeLayout.LayoutParams.
     */
    public void setEditTitleWidth(float width) {
        mEditTitleWidth = width;
        LayoutParams layoutParams = (LayoutParams) mTvEditTitle.getLayoutParams();
        layoutParams.width = Math.round(mEditTitleWidth);
        mTvEditTitle.setLayoutParams(layoutParams);
    }

    public GFBEditText(Context context) {
        this(context, null);
    }

    public GFBEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, with null attributes and a zero style.
     */
    public GFBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public GFBEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Order matters. The views must be bound before the child count is taken and before any setter
     * touches them. setHasRightButton runs before setRightIcon, so when both attributes are set,
     * the icon wins and the button is hidden again.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.layout_common_edit, this);

        ButterKnife.bind(this);
        // A count of zero would make every showWhichView call a no-op.
        mRightLayoutChildCount = mFlRightLayout.getChildCount();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GFBEditText, defStyleAttr, defStyleRes);

        setEditTitleIcon(array.getResourceId(R.styleable.GFBEditText_editTitleIcon, -1));
        setEditTitle(getStringAttr(R.styleable.GFBEditText_editTitleText, array));
        setEditTextHint(getStringAttr(R.styleable.GFBEditText_editHint, array));
        setEditTextContent(getStringAttr(R.styleable.GFBEditText_editContentText, array));
        setHasRightButton(array.getBoolean(R.styleable.GFBEditText_editHasRightButton, false));
        setRightIcon(array.getResourceId(R.styleable.GFBEditText_editRightIcon, -1));

        // Read in pixels, 0 when absent, then passed through ScreenUtils.scaleWidth.
        // onGlobalLayout applies the width only when it is positive.
        mEditTitleWidth = array.getDimension(R.styleable.GFBEditText_editTitleWidth, 0);
        mEditTitleWidth = ScreenUtils.scaleWidth(Math.round(mEditTitleWidth));

        mTvEditTitle.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // edit的输入类型
        mInputType = array.getString(R.styleable.GFBEditText_editTextInputType);
        // A missing attribute (-1) and names that resolve to nothing (0) both leave the layout's
        // own input type in place.
        mInputTypeValue = readInputType(mInputType);
        if (mInputTypeValue > 0) {
            mEtText.setInputType(mInputTypeValue);
        }
        mDigits = getStringAttr(R.styleable.GFBEditText_editDigits, array);
        if (!TextUtils.isEmpty(mDigits)) {
            // The getInputType override keeps the configured input type instead of the listener's
            // default. getAcceptedChars reads mDigits on each call.
            mEtText.setKeyListener(new DigitsKeyListener() {
                @Override
                public int getInputType() {
                    return mInputTypeValue > 0 ? mInputTypeValue : mEtText.getInputType();
                }

                @Override
                protected char[] getAcceptedChars() {
                    return mDigits.toCharArray();
                }
            });
        }
        // A non-focusable EditText still displays its text but cannot receive typing.
        boolean inhibitInput = array.getBoolean(R.styleable.GFBEditText_inhibitInput, false);
        if (inhibitInput) {
            mEtText.setFocusable(false);
        }
        // Recycled only after the last attribute read, since reads after recycle are not allowed.
        array.recycle();
    }

    /**
     * 读取输入类型
     *
     * @param type InputType中的常量名, 以"|"分隔
     * @return 各常量按位或的值, type为空时返回-1
     */
    private int readInputType(String type) {
        // Names must be InputType field names. For example,
        // "TYPE_CLASS_NUMBER|TYPE_NUMBER_FLAG_DECIMAL" gives 2 | 8192 = 8194.
        int maskValue = 0;
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        // The split does not trim, so a space around "|" makes that name fail the field lookup.
        String[] types = type.split("\\|");
        String maskCS = String.format("flags is %s", Arrays.toString(types));
        CommonUtils.logCaller(GFBEditText.class, maskCS);
        for (String split : types) {
            try {
                // Looks up a public static field of InputType by exact name. An unknown name
                // prints a stack trace and adds nothing to the mask.
                Field field = InputType.class.getField(split);
                int value = field.getInt(null);
                maskValue |= value;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return maskValue;
    }

    /**
     * An id that matches none of the counted children hides all of them.
     */
    private void showWhichView(@IdRes int id) {
        for (int i = 0; i < mRightLayoutChildCount; i++) {
            View childAt = mFlRightLayout.getChildAt(i);
            int viewId = childAt.getId();
            setVisibility(childAt, (viewId == id) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skips setVisibility when the state already matches, avoiding a redundant layout request.
     */
    private void setVisibility(View view, int visible) {
        if (view.getVisibility() != visible) {
            view.setVisibility(visible);
        }
    }

    /**
     * Falls back to resolving a string resource id when getString yields nothing. Returns null
     * when neither is present.
     */
    private String getStringAttr(int id, TypedArray array) {
        String string = array.getString(id);
        if (TextUtils.isEmpty(string)) {
            int resourceId = array.getResourceId(id, -1);
            if (resourceId > 0) {
                string = getContext().getString(resourceId);
            }
        }
        return string;
    }

    @Override
    public void onGlobalLayout() {
        // The remove method exists only from API 16. On older versions the listener stays
        // registered, and this body runs after every layout pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mTvEditTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
        // A width of 0 (absent or scaled to zero) keeps the width from the layout file.
        if (mEditTitleWidth > 0) {
            setEditTitleWidth(mEditTitleWidth);
            requestLayout();
        }
    }

    /*************************************************************
     *  static class
     ************************************************************/

    private static class VerifyCodeCountDownTimer extends CountDownTimer {

        private final TextView mTvVerifyCode;
        /**
         * Set to true only by onFinish. A cancelled timer keeps false.
         */
        private boolean mIsFinish;

        /**
         * 60秒倒计时, 每秒更新一次
         *
         * @param tvVerifyCode 显示剩余秒数的按钮
         */
        VerifyCodeCountDownTimer(TextView tvVerifyCode) {
            // Runs for 60000 ms in total and ticks every 1000 ms.
            super(60000, 1000);
            mTvVerifyCode = tvVerifyCode;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mIsFinish = false;
            // Uses integer seconds, so 59400 ms remaining shows "59s".
            mTvVerifyCode.setText(String.format("%ss", millisUntilFinished / 1000));
            mTvVerifyCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            mIsFinish = true;
            // Restores the retry label and re-enables the button so a new code can be requested.
            mTvVerifyCode.setText("重新获取");
            mTvVerifyCode.setEnabled(true);
        }

        public boolean isFinish() {
            return mIsFinish;
        }
    }

    /**
     * separator filter, which split given string with given spit count
     */
    public static class SeparatorFilter implements InputFilter {

        private final char mSeparator;
        private final int mSplitCount;
        /**
         * Maximum number of typed characters. Reaching it stops the filter from appending a
         * separator.
         */
        private int mLength;    // 设置最大输入的长度
        /**
         * Running count of typed characters, kept across calls, so each EditText needs its own
         * filter instance.
         */
        private int mInputCount;      // 输入的数字的个数
        /**
         * Remembers that a deletion happened while the text ended in a space, so the next typed
         * character can put that separator back in front of itself.
         */
        private boolean mLastBackIsSpace = false;

        public SeparatorFilter(int splitCount, int length, char separator) {
            mSplitCount = splitCount;
            mSeparator = separator;
            mLength = length;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // source is Length is zero and is not input
            if (TextUtils.isEmpty(source) && ((dend - dstart) > 0)) {
                String destString = dest.toString();
                // end with space
                mLastBackIsSpace = destString.endsWith(" ");
                // clear back space
                if (!mLastBackIsSpace) {
                    mInputCount --;
                }
                // count is 0 which mean all is deleted or select all number is deleted
                if (mInputCount == 0 || ((dend - dstart) == dend)) {
                    mLastBackIsSpace = false;
                    mInputCount = 0;
                }
            }
            CharSequence result = source;
            // format text
            if (end > 1) {
                result = formatSource(source, end);
            }

            // count is 1, and is not clicking and deleting
            if (end == 1 && ((dend - dstart) == 0)) {
                mInputCount++;
                if (mInputCount < mLength && mInputCount % mSplitCount == 0) {
                    String format = String.format("%s%s", result, " ");
                    result = format;
                } else {
                    // back space is deleted
                    if (mLastBackIsSpace) {
                        // remove blank
                        int length = dest.toString().replace(" ", "").length();
                        if (length % mSplitCount == 0) {
                            String format = String.format("%s%s", " ", result);
                            result = format;
                            mLastBackIsSpace = false;
                        }
                    }
                }
            }

            // count > length which return empty text
            if (mInputCount > mLength) {
                mInputCount = mLength;
                Log.i("AmoiuntEditText", String.format("count %s, source %s, start %s, end %s, dest %s, dstart %s, dend %s",
                        mInputCount, source, start, end, dest, dstart, dend));
                return "";
            } else {
                Log.i("AmoiuntEditText", String.format("count %s, source %s, start %s, end %s, dest %s, dstart %s, dend %s",
                        mInputCount, source, start, end, dest, dstart, dend));
                return result;
            }
        }

        /**
         * Clears the shared counters, for example before the field's text is replaced
         * programmatically.
         */
        public void reset() {
            mLastBackIsSpace = false;
            mInputCount = 0;
        }

        /**
         * Appends the separator after every splitCount characters, including the last one. With 4
         * and ' ', "12345678" becomes "1234 5678 ".
         */
        private CharSequence formatSource(CharSequence source, int end) {
            List<Character> list = new ArrayList<>();
            for (int i = 0; i < end; i++) {
                list.add(source.charAt(i));
                if ((i + 1) % mSplitCount == 0) {
                    list.add(mSeparator);
                }
            }
            char[] cs = new char[list.size()];
            for (int i = 0; i < list.size(); i++) {
                cs[i] = list.get(i);
            }
            return String.valueOf(cs);
        }
    }

    public static class ChineseFilter implements InputFilter {

        /**
         * Maximum total length of the field in chars. Surrogate pairs count as two.
         */
        private int mMax;

        public ChineseFilter(int max) {
            this.mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // only chinese
            if (Validator.isChineseText(source)) {
                // delete select text
                int keep = mMax - (dest.length() - (dend - dstart));

                if (keep <= 0) {
                    return "";
                } else if (keep >= end - start) {
                    // Returning null accepts the source unchanged.
                    return null;
                } else {
                    int endIndex = start + keep;
                    char c = source.charAt(endIndex - 1);
                    // Cuts one char earlier so a surrogate pair is not split. If nothing would
                    // remain, it returns an empty string.
                    if (Character.isHighSurrogate(c)) {
                        if (--endIndex == start) {
                            return "";
                        }
                    }
                    return source.subSequence(start, endIndex);
                }
            } else {
                return "";
            }
        }
    }

    /**
     * USE FOR ChineseIdCardNo
     */
    public static class IDCardFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // skip when source is empty and text is being deleted
            if (!TextUtils.isEmpty(source) || (dend - dstart) <= 0) {
                // Length after appending one character. The sixth and fifteenth characters get a
                // trailing space, so typing after "12345" inserts "6 ".
                int lastLength = dest.length() + 1;
                if (lastLength == 6) {
                    source = source + " ";
                } else if (lastLength == 15) {
                    source = source + " ";
                }
            }
            return source;
        }
    }

    /**
     * USE FOR mobile number
     */
    public static class MobileFormatFilter implements InputFilter {

        /**
         * Digits believed typed, kept across calls, so each EditText needs its own instance.
         */
        private int mInputCount;
        private boolean mLastBackIsSpace = false;
        private int mLength;    // 设置最大输入的长度
        /**
         * True once the space after the third digit exists. It switches between the first-group
         * rule and the groups-of-four rule.
         */
        private boolean mIsFirstAddChar;

        public MobileFormatFilter(int length) {
            mLength = length;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // source is Length is zero and is not input
            if (TextUtils.isEmpty(source) && ((dend - dstart) > 0)) {
                String destString = dest.toString();
                // end with space
                mLastBackIsSpace = destString.endsWith(" ");
                // clear back space
                if (!mLastBackIsSpace) {
                    mInputCount --;
                }
                // count is 3 which mean delete first number
                if (mInputCount == 3 && mLastBackIsSpace) {
                    mIsFirstAddChar = false;
                }
                // count is 0 which mean all is deleted or select all number is deleted
                if (mInputCount == 0 || ((dend - dstart) == dend)) {
                    mIsFirstAddChar = false;
                    mLastBackIsSpace = false;
                    mInputCount = 0;
                }
            }
            CharSequence result = source;
            // format text
            if (end > 1) {
                result = formatText(source, end);
            }
            // when source is Length is zero and end is 0, it and beforeText is clicking and deleting
            if (TextUtils.isEmpty(source) && end == 0 && dend == 0 && start == 0 && dstart == 0) {
                mIsFirstAddChar = false;
                mLastBackIsSpace = false;
                mInputCount = 0;
            }
            // count is 1, and is not clicking and deleting
            if (end == 1 && ((dend - dstart) == 0)) {
                mInputCount++;

                // Spaces follow counts 7, 11 and so on, because (count - 3) % 4 == 0. For example,
                // "138 1234" plus the next digit yields "138 1234 5".
                if (mIsFirstAddChar) {
                    if (mInputCount < mLength && (mInputCount - 3) % 4 == 0) {
                        String format = String.format("%s%s", result, " ");
                        result = format;
                    } else {
                        // back space is deleted
                        if (mLastBackIsSpace) {
                            // remove blank
                            String destString = dest.toString().replace(" ", "");
                            // the number  after 3
                            String substring = destString.substring(3);
                            // if is satisfied
                            if (substring.length() % 4 == 0) {
                                String format = String.format("%s%s", " ", result);
                                result = format;
                                mLastBackIsSpace = false;
                            }
                        }
                    }
                } else {
                    // current input count is 3 which add blank
                    if (mInputCount == 3) {
                        String format = String.format("%s%s", result, " ");
                        result = format;
                        mIsFirstAddChar = true;
                    }
                    // count is 4 and back space is added
                    if (mInputCount == 4 && mLastBackIsSpace) {
                        String format = String.format("%s%s", " ", result);
                        result = format;
                        mLastBackIsSpace = false;
                        mIsFirstAddChar = true;
                    }
                }
            }

            // count > length which return empty text
            if (mInputCount > mLength) {
                mInputCount = mLength;
                Log.i("AmoiuntEditText", String.format("count %s, source %s, start %s, end %s, dest %s, dstart %s, dend %s",
                        mInputCount, source, start, end, dest, dstart, dend));
                return "";
            } else {
                // count is equal to max length which cut
                if (mInputCount == mLength) {
                    if (result.length() > 1) {
                        result = String.valueOf(result).substring(0, result.length() - 1);
                    } else {
                        result = String.valueOf(result);
                    }
                }
                Log.i("AmoiuntEditText", String.format("count %s, source %s, start %s, end %s, dest %s, dstart %s, dend %s",
                        mInputCount, source, start, end, dest, dstart, dend));
                return result;
            }
        }

        /**
         * Strips spaces, resets the count to the digit total and puts a space after the third
         * digit and then after every fourth digit. For example, "13812345678" becomes "138 1234
         * 5678 ".
         */
        private CharSequence formatText(CharSequence source, int end) {
            // replay white space
            source = String.valueOf(source).replace(" ", "");
            mInputCount = ((String) source).length();
            mIsFirstAddChar = true;
            List<Character> list = new ArrayList<>();
            int k = 0;
            for (int i = 0; i < mInputCount; i++) {
                char c = ((String) source).charAt(i);
                list.add(c);
                if (i == 2) {
                    list.add(' ');
                } else if (i > 2) {
                    k++;
                    if (k % 4 == 0) {
                        list.add(' ');
                    }
                }
            }
            char[] cs = new char[list.size()];
            for (int i = 0; i < list.size(); i++) {
                cs[i] = list.get(i);
            }
            source = String.valueOf(cs);
            return source;
        }
    }
}
