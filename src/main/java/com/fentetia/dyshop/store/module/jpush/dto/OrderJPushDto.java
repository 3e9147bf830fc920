/*
 * Holds the fields Gson fills from a pushed order message: an order type, a return value, and a
 * nested msg object with the order's details. JpushReceiver reads msg.oid to open that order and
 * uses msg.Pname as the notification text.
 */
package com.fentetia.dyshop.store.module.jpush.dto;

public class OrderJPushDto {
    private MsgEntity msg;

    private String ordertype;

    private String retvalue;

    public void setMsg(MsgEntity msg) {
        this.msg = msg;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public MsgEntity getMsg() {
        return msg;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public static class MsgEntity {
        /**
         * Gson matches fields by name by default, so this field takes the JSON key Pname with a
         * capital P.
         */
        private String Pname;

        /**
         * Because oid is an int, a non-numeric JSON value for it makes Gson fail the whole parse.
         */
        private int oid;

        private String orderState;

        private String osn;

        private String pid;

        public void setPname(String Pname) {
            this.Pname = Pname;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public void setOsn(String osn) {
            this.osn = osn;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getPname() {
            return Pname;
        }

        public int getOid() {
            return oid;
        }

        public String getOrderState() {
            return orderState;
        }

        public String getOsn() {
            return osn;
        }

        public String getPid() {
            return pid;
        }
    }
}
