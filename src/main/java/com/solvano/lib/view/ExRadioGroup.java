package com.solvano.lib.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A RadioGroup whose listener may refuse a new check: when hookCheckedChanged returns true, the
 * button checked before stays checked and onCheckedChanged is not called.
 */
public class ExRadioGroup extends RadioGroup {
    private int lastCheckedId = NO_ID;
    private boolean reverting;

    public ExRadioGroup(Context context) {
        super(context);
    }

    public ExRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        lastCheckedId = getCheckedRadioButtonId();
        super.setOnCheckedChangeListener(listener == null ? null : new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // RadioGroup.check reports the same id twice: only a change is handed on.
                if (!reverting && checkedId == NO_ID) lastCheckedId = NO_ID;
                if (reverting || checkedId == NO_ID || checkedId == lastCheckedId) return;
                if (listener.hookCheckedChanged(ExRadioGroup.this, checkedId)) {
                    reverting = true;
                    if (lastCheckedId != NO_ID) {
                        check(lastCheckedId);
                    } else {
                        clearCheck();
                    }
                    reverting = false;
                    return;
                }
                lastCheckedId = checkedId;
                listener.onCheckedChanged(ExRadioGroup.this, checkedId);
            }
        });
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ExRadioGroup group, @IdRes int checkedId);

        /**
         * @return true to keep the previous check
         */
        boolean hookCheckedChanged(ExRadioGroup group, @IdRes int checkedId);
    }
}
