/*
 * Stand-in for the barcode scanner app's result handler base: what a handler of one kind of
 * decoded code offers (a title and buttons) and the screen and result it works with.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * Handles one decoded code on a screen. Subclasses name the buttons they offer and act on them.
 */
public abstract class ResultHandler {
    private final Activity activity;
    private final ParsedResult result;

    /**
     * @param activity  the screen showing the result
     * @param result    the decoded code, parsed
     * @param rawResult the decoded code as read; no handler here needs more than the parsed result
     */
    protected ResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        this.activity = activity;
        this.result = result;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The decoded code, parsed.
     */
    public ParsedResult getResult() {
        return result;
    }

    /**
     * How many buttons the handler offers.
     */
    public abstract int getButtonCount();

    /**
     * The string resource id of the text of button index.
     */
    public abstract int getButtonText(int index);

    /**
     * Acts on a press of button index.
     */
    public abstract void handleButtonPress(int index);

    /**
     * The string resource id of the title shown above the result.
     */
    public abstract int getDisplayTitle();
}
