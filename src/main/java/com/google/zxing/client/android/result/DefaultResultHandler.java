/*
 * Fallback handler for scanned results with no specific type. It offers a single button labelled
 * with R.string.button_2 and takes its title from R.string.button_3; pressing the button shows the
 * parsed result's display text in a short toast.
 */
package com.google.zxing.client.android.result;

import android.app.Activity;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.fentetia.dyshop.store.R;

/**
 * Handles whatever we don't know how to handle: general text. Shows the text in a toast.
 */
public class DefaultResultHandler extends ResultHandler {

  public DefaultResultHandler(Activity activity, ParsedResult result, Result rawResult) {
    super(activity, result, rawResult);
  }

  @Override
  public int getButtonCount() {
    return 1;
  }

  @Override
  public int getButtonText(int index) {
    // The index is ignored because getButtonCount reports only one button.
    return R.string.button_2;
  }

  @Override
  public void handleButtonPress(int index) {
      Toast.makeText(getActivity(), getResult().getDisplayResult(), Toast.LENGTH_SHORT).show();
  }

  @Override
  public int getDisplayTitle() {
    return R.string.button_3;
  }
}
