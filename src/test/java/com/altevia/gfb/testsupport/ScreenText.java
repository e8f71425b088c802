package com.altevia.gfb.testsupport;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a person reads on a screen: the view showing a text. */
public final class ScreenText {
    private ScreenText() {
    }

    /** The shown view whose text is exactly the given one, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view showing the text, or its nearest clickable parent (a list row). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the screen");
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
