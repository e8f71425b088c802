package com.solvano.lib.view.spantextview;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Turns marked-up text into spans. The mark-up is HTML as Html.fromHtml reads it: <font color>,
 * <b>, <big>, <small>, <del> and the like, e.g. "售价 <font color='#FC434A'><big>¥99</big></font>".
 */
public class SpanAssemble {
    private static final SpanAssemble INSTANCE = new SpanAssemble();

    public static SpanAssemble getInstance() {
        return INSTANCE;
    }

    public Spannable assemble(Context context, String content) {
        return new SpannableString(Html.fromHtml(content == null ? "" : content));
    }
}
