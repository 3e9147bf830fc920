package com.fentetia.dyshop.store.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * 类描述 从底部弹出的对话框
 * <p>
 * A full-width sheet at the bottom of the screen. The content slides up from the bottom edge in
 * inDuration ms on show and slides back down in outDuration ms on dismiss; the window closes when
 * the slide-out ends. The setters return the dialog, so they chain: contentView(v).show().
 */
public class MyDialog extends Dialog {

    /**
     * 内容的高度，ViewGroup.LayoutParams.WRAP_CONTENT / MATCH_PARENT 或像素值
     */
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * 弹出动画时长（毫秒）
     */
    private int mInDuration = 300;
    /**
     * 收起动画时长（毫秒）
     */
    private int mOutDuration = 300;
    /**
     * 包裹内容的白色底板，动画作用在它上面
     */
    private FrameLayout mContainer;
    /**
     * 收起动画进行中
     */
    private boolean isDismissing = false;

    public MyDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        Window window = getWindow();
        // A transparent window without insets: only the white container is seen, and it
        // reaches both screen edges.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 设置对话框的内容
     *
     * @param view
     * @return
     */
    public MyDialog contentView(View view) {
        mContainer = new FrameLayout(getContext());
        mContainer.setBackgroundColor(Color.WHITE);
        mContainer.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        setContentView(mContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
        return this;
    }

    /**
     * 设置对话框的高度（在contentView之前调用）
     *
     * @param height
     * @return
     */
    public MyDialog heightParam(int height) {
        mHeight = height;
        return this;
    }

    /**
     * 设置弹出动画时长
     *
     * @param duration 毫秒
     * @return
     */
    public MyDialog inDuration(int duration) {
        mInDuration = duration;
        return this;
    }

    /**
     * 设置收起动画时长
     *
     * @param duration 毫秒
     * @return
     */
    public MyDialog outDuration(int duration) {
        mOutDuration = duration;
        return this;
    }

    @Override
    public void show() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
        super.show();
        mContainer.setTranslationY(0);
        Animation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(mInDuration);
        in.setInterpolator(new DecelerateInterpolator());
        mContainer.startAnimation(in);
    }

    /**
     * Slides the content down, then closes the window. Calls during the slide are ignored.
     */
    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        if (!isShowing()) {
            super.dismiss();
            return;
        }
        isDismissing = true;
        mContainer.clearAnimation();
        // An animator, not a view animation: it ends (and closes the window) even when the
        // window is not being drawn.
        mContainer.animate()
                .translationY(mContainer.getHeight())
                .setDuration(mOutDuration)
                .withEndAction(() -> {
                    isDismissing = false;
                    super.dismiss();
                })
                .start();
    }
}
