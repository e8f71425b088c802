package com.solvano.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.regex.Pattern;

public class InputUtils {

    /**
     * Hides the soft keyboard shown for the view's window; a null view does nothing.
     */
    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        hideSoftInput(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * Drops emoji and other symbols outside the Basic Multilingual Plane as they are typed.
     */
    public static class NoEmojiFilter implements InputFilter {
        private static final Pattern EMOJI = Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence typed = source.subSequence(start, end);
            return EMOJI.matcher(typed).find() ? EMOJI.matcher(typed).replaceAll("") : null;
        }
    }

    /**
     * Drops punctuation and symbols such as "!@#$%^&*" as they are typed; letters, digits, CJK and
     * spaces pass.
     */
    public static class NoSpecialCharFilter implements InputFilter {
        private static final Pattern SPECIAL = Pattern.compile(
                "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"_\\-]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            CharSequence typed = source.subSequence(start, end);
            return SPECIAL.matcher(typed).find() ? SPECIAL.matcher(typed).replaceAll("") : null;
        }
    }
}
