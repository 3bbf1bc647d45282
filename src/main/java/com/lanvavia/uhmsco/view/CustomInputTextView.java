package com.lanvavia.uhmsco.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that collects key input while it has focus, as a barcode scanner (a keyboard device)
 * types it: digits and letters are appended, Enter hands the collected text to the listener and
 * clears the view for the next scan. Keypads fill it through setText.
 */
public class CustomInputTextView extends AppCompatTextView {

    public interface OnInputCompleteListener {
        void onInputComplete(String text);
    }

    private OnInputCompleteListener onInputCompleteListener;

    public CustomInputTextView(Context context) {
        this(context, null);
    }

    public CustomInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setOnInputCompleteListener(OnInputCompleteListener listener) {
        this.onInputCompleteListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            String text = getText().toString();
            setText("");
            // A lone Enter (nothing collected) is ignored.
            if (!text.isEmpty() && onInputCompleteListener != null) {
                onInputCompleteListener.onInputComplete(text);
            }
            return true;
        }
        int c = event.getUnicodeChar();
        if (Character.isLetterOrDigit(c)) {
            append(String.valueOf((char) c));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
