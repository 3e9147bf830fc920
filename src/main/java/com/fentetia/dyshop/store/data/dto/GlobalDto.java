/*
 * Generic response with a status string and a plain text message, for calls whose msg is not
 * structured data.
 */
package com.fentetia.dyshop.store.data.dto;

public class GlobalDto {


    /**
     * retvalue : 0
     * msg : success
     */

    private String retvalue;
    private String msg;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public String getMsg() {
        return msg;
    }
}
