/*
 * Presenter contract: register from a request DTO or submit a QR code string, and receive network
 * results through ResponseListener.
 */
package com.fentetia.dyshop.store.module.center.user.register.presenter.inf;

import com.fentetia.dyshop.store.biz.inf.ResponseListener;
import com.fentetia.dyshop.store.data.dto.RegisterRequestDto;

public interface RegeisterPresenterInf extends ResponseListener {
    void register(RegisterRequestDto registerRequestDto);

    void commitPio(String qrcode);
}
