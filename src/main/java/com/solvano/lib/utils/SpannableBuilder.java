/*
 * Fluent helper that adds foreground-colour and strikethrough spans to one SpannableString.
 * setColor and applyStrikethrough reuse the range and flags stored by setStrikeRange, so that call
 * must come first; until then all three values are 0. build returns the same wrapped object, so
 * spans added after build also appear in it.
 */
package com.solvano.lib.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

public class SpannableBuilder {

    private SpannableString text;

    /**
     * Shared range and flags, read only by setColor and applyStrikethrough.
     */
    private int strikeStart, strikeEnd, strikeFlags;
    private SpannableBuilder(String text){
        this.text = new SpannableString(text);
    }

    public static SpannableBuilder create(String text){
        return new SpannableBuilder(text);
    }

    /**
     * Only records the values; no span is added until setColor or applyStrikethrough is called.
     */
    public SpannableBuilder setStrikeRange(int start,int end,int flags){
        this.strikeStart = start;
        this.strikeEnd = end;
        this.strikeFlags = flags;
        return this;
    }

    public SpannableBuilder setColorSpan(@ColorInt int color,int start,int end,int flags){
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        text.setSpan(foregroundColorSpan,start,end,flags);
        return this;
    }

    public SpannableBuilder setColor(@ColorInt int color){
        setColorSpan(color,strikeStart,strikeEnd,strikeFlags);
        return this;
    }

    public SpannableBuilder addStrikethrough(int start,int end,int flags){
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        text.setSpan(strikethroughSpan,start,end,flags);
        return this;
    }


    public SpannableBuilder applyStrikethrough(){
        addStrikethrough(strikeStart,strikeEnd,strikeFlags);
        return this;
    }

    public SpannableString build(){
        return text;
    }
}
