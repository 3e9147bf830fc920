/*
 * Holds the reply to a shop-image update: an outer retvalue and picname with a nested MsgEntity
 * that has its own msg and retvalue strings, so two status strings exist and nothing here keeps
 * them in agreement.
 */
package com.fentetia.dyshop.store.data.dto;

public class UpdateShopImageDto {
    private MsgEntity msg;
    private String picname;
    private String retvalue;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public String getPicname() {
        return picname;
    }

    public String getRetvalue() {
        return retvalue;
    }

    /**
     * Static nested, so it can be built on its own and then passed to setMsg; its unset strings
     * read null.
     */
    public static class MsgEntity {
        private String msg;
        private String retvalue;

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRetvalue(String retvalue) {
            this.retvalue = retvalue;
        }

        public String getMsg() {
            return msg;
        }

        public String getRetvalue() {
            return retvalue;
        }
    }
}
