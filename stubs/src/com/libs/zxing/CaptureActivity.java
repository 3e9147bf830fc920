/*
 * Stand-in for the QR code scanner screen. A device without a camera scanner cannot read a code,
 * so the code is typed in: the screen shows a text field and a confirm button.
 */
package com.libs.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The scanner screen, opened for a result. The confirm button closes it with result code 200 and
 * the code in the extra "resault"; back closes it cancelled.
 * The text field has the id {@code android.R.id.edit}, the button {@code android.R.id.button1}.
 */
public class CaptureActivity extends Activity {
    /** Result code of a read code. */
    private static final int RESULT_CODE = 200;
    /** Extra holding the code read. */
    private static final String EXTRA_RESULT = "resault";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = dp(16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);

        TextView prompt = new TextView(this);
        prompt.setText("请输入二维码内容");
        prompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.addView(prompt, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final EditText codeInput = new EditText(this);
        codeInput.setId(android.R.id.edit);
        codeInput.setSingleLine(true);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        content.addView(codeInput, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, codeInput.getText().toString());
            setResult(RESULT_CODE, data);
            finish();
        });
        content.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(content);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
