package com.solvano.lib.view.spantextview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView whose plain string texts are read as SpanAssemble mark-up; texts that already carry
 * spans are shown as they are.
 */
public class SpanTextView extends AppCompatTextView {

    public SpanTextView(Context context) {
        super(context);
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text instanceof String ? SpanAssemble.getInstance().assemble(getContext(), (String) text) : text, type);
    }
}
