package com.fentetia.dyshop.store.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

/**
 * 输入框的清除按钮
 */
public class InputEventUtils {

    private InputEventUtils() {
    }

    /**
     * Pairs an edit text with its clear button: the button shows only while the field holds text,
     * and a tap on it empties the field.
     */
    public static void initAllInputEvent(final EditText editText, final ImageButton clearButton) {
        clearButton.setVisibility(editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Only the text after a change matters.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Handled once the change is complete, in afterTextChanged.
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                editText.requestFocus();
            }
        });
    }
}
