package com.solvano.lib.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A digit keypad of the app's own for password fields, so no input method sees what is typed. A
 * tap on the field opens it instead of the system keyboard. Given a ViewGroup, the keypad is put
 * at the end of it at once; otherwise it opens in a popup at the bottom of the window that holds
 * the field (the given PopupWindow's, or the activity's).
 */
public class SecureKeyboardHelper {
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "完成", "0", "删除"};

    /** The keypad popup now showing, if any. */
    private static PopupWindow keyboardPopup;

    private final Context context;
    private final View parent;
    /** The keypad sits in a container and is always there. */
    private final boolean inline;

    public SecureKeyboardHelper(Context context, EditText editText) {
        this(context, editText, editText, false);
    }

    public SecureKeyboardHelper(Context context, EditText editText, PopupWindow popupWindow) {
        this(context, editText, popupWindow.getContentView(), false);
    }

    public SecureKeyboardHelper(Context context, EditText editText, ViewGroup container) {
        this(context, editText, container, true);
        container.addView(createKeypad(editText));
    }

    private SecureKeyboardHelper(Context context, final EditText editText, View parent, boolean inline) {
        this.context = context;
        this.parent = parent;
        this.inline = inline;
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && !SecureKeyboardHelper.this.inline) {
                    showKeyboard(editText);
                }
                // Consumed, so the field never takes focus from a tap and the input method stays shut.
                return true;
            }
        });
    }

    /**
     * Shuts the input method and opens the keypad popup for the field, in place of one already open.
     */
    public void showKeyboard(final EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        dismissPopup();
        final PopupWindow popup = new PopupWindow(createKeypad(editText),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        keyboardPopup = popup;
        // Posted, so a call from onResume waits until the window is attached.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (keyboardPopup == popup && parent.getWindowToken() != null) {
                    popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                }
            }
        });
    }

    public static void dismissPopup() {
        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
            keyboardPopup = null;
        }
    }

    private View createKeypad(final EditText editText) {
        LinearLayout keypad = new LinearLayout(context);
        keypad.setOrientation(LinearLayout.VERTICAL);
        keypad.setBackgroundColor(Color.rgb(0xD2, 0xD5, 0xDB));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = ((Button) v).getText().toString();
                int length = editText.getText().length();
                if ("完成".equals(key)) {
                    dismissPopup();
                } else if ("删除".equals(key)) {
                    if (length > 0) {
                        editText.getText().delete(length - 1, length);
                    }
                } else {
                    // Goes through the field's filters, as typed text would.
                    editText.getText().append(key);
                }
            }
        };
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                Button button = new Button(context);
                button.setText(KEYS[row * 3 + column]);
                button.setTextColor(Color.BLACK);
                button.setOnClickListener(listener);
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            keypad.addView(line);
        }
        return keypad;
    }
}
