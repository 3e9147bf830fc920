/*
 * View-side callbacks for the extension list, adding delivery of the loaded items to the base
 * presenter callbacks.
 */
package com.fentetia.dyshop.store.module.center.setting.extension.persenter.inf;

import com.fentetia.dyshop.store.biz.inf.BasePresenterCallBack;
import com.fentetia.dyshop.store.data.dto.ExtensionResponseDto;

import java.util.List;

public interface ExtensionPresenterCallback extends BasePresenterCallBack {
    void refreshSuccess(List<ExtensionResponseDto.ExtensionInfo> msg);
}
