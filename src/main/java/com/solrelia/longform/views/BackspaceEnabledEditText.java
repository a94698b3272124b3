/*
 * Text field whose input connection turns a one-character backward delete from the soft keyboard
 * into a DEL key press and release, so key listeners on the field receive backspace as a key
 * event. Every other call goes to the connection built by EditText.
 */
package com.solrelia.longform.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class BackspaceEnabledEditText extends EditText {
	
	public BackspaceEnabledEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BackspaceEnabledEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackspaceEnabledEditText(Context context) {
		super(context);
	}

	@Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new BackspaceEnabledInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    private class BackspaceEnabledInputConnection extends InputConnectionWrapper {

        public BackspaceEnabledInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                // Returns true only if both events are accepted; if the press is refused, the
                // release is never sent because of the short-circuit.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            // Deletions of more than one character, or of text after the cursor, keep the default
            // behavior.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

}
