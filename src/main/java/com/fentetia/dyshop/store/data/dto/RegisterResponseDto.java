/*
 * Holds a registration reply: a retvalue status string, a msg string and a qrcode string, each
 * stored and returned unchanged through its setter and getter; unset fields stay null.
 */
package com.fentetia.dyshop.store.data.dto;

// 注册
public class RegisterResponseDto {
    private String retvalue;
    private String msg;
    private String qrcode;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public String getMsg() {
        return msg;
    }

    public String getQrcode() {
        return qrcode;
    }
}
