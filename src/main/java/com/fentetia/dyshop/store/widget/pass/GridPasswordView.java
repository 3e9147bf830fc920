/*
 * Builds a white row of six equal cells inside a 1dp border, split by 1dp lines, and keeps it in
 * step with a hidden numeric EditText that holds the digits. Digits change only through edits to
 * that EditText, made from outside through inputView or by delete. Each edit runs textWatcher,
 * which redraws all six cells from the whole text and then calls the listener.
 */
package com.fentetia.dyshop.store.widget.pass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类描述 六位数字支付密码输入框
 * <p>
 * Six boxes in a row; each typed digit shows as a dot. The digits live in {@link #inputView},
 * a hidden EditText the app's own keypad appends to; it takes at most six characters. Every
 * change is reported through onChanged, and onMaxLength follows once all six are in.
 */
public class GridPasswordView extends LinearLayout {

    /**
     * 密码长度
     */
    private static final int PASSWORD_LENGTH = 6;
    /**
     * 显示密码的圆点
     */
    private static final String PASSWORD_DOT = "●";
    /**
     * Used by both the outer stroke and the dividers, so the border and the separators match.
     */
    private static final int LINE_COLOR = Color.parseColor("#CCCCCC");

    /**
     * 保存密码的输入框（不显示），键盘调用 inputView.append(...) 输入数字
     */
    public EditText inputView;
    /**
     * Filled in order by initViews; the watcher puts a dot in slot i only while the text is longer
     * than i.
     */
    private TextView[] mViewArr = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener listener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // textWatcher is a field initializer, and those run before the constructor body, so it is
        // already set when initViews registers it.
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(dp2px(1), LINE_COLOR);
        setBackground(border);
        int padding = dp2px(1);
        setPadding(padding, padding, padding, padding);

        inputView = new EditText(context);
        // GONE keeps it out of layout, so the weighted cells share the whole width.
        inputView.setVisibility(GONE);
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter caps the text at six characters, so a seventh appended digit is not
        // taken.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        inputView.addTextChangedListener(textWatcher);
        addView(inputView);

        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(LINE_COLOR);
                addView(divider, new LayoutParams(dp2px(1), LayoutParams.MATCH_PARENT));
            }
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setMinHeight(dp2px(44));
            // A width of 0 with weight 1 splits the space left after the dividers equally among
            // the six cells.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mViewArr[i] = textView;
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String psw = s.toString();
            // Every slot is rewritten, not only the changed one, so a deletion clears its dot: the
            // text "123" gives dots in slots 0 to 2 and empty slots 3 to 5.
            for (int i = 0; i < PASSWORD_LENGTH; i++) {
                mViewArr[i].setText(i < psw.length() ? PASSWORD_DOT : "");
            }
            // onChanged fires on every edit, including a delete down to empty; onMaxLength follows
            // it only when exactly six digits are held.
            listener.onChanged(psw);
            if (psw.length() == PASSWORD_LENGTH) {
                listener.onMaxLength(psw);
            }
        }
    };

    /**
     * 删除最后一位密码
     */
    public void delete() {
        Editable text = inputView.getText();
        // Does nothing on empty text; otherwise removing the last character runs the watcher like
        // any other edit.
        if (text.length() > 0) {
            text.delete(text.length() - 1, text.length());
        }
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    private int dp2px(float dp) {
        // The cast truncates: 1dp at density 1.5 is 1.5px and becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * 密码变化的监听
     */
    public interface OnPasswordChangedListener {
        /**
         * 密码每次变化时调用
         *
         * @param psw 当前的密码
         */
        void onChanged(String psw);

        /**
         * 输满六位时调用
         *
         * @param psw 六位密码
         */
        void onMaxLength(String psw);
    }
}
