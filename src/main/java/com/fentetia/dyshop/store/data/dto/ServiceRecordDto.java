/*
 * Carries service records as a retvalue string and a msg list of ServiceRecord beans; each record
 * holds four ints, a double sscmoney and a createtime string, all stored and returned unchanged by
 * their setters and getters.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class ServiceRecordDto {

    private String retvalue;

    private List<ServiceRecord> msg;

    public String getRetvalue() {
        return retvalue;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public List<ServiceRecord> getMsg() {
        return msg;
    }

    public void setMsg(List<ServiceRecord> msg) {
        this.msg = msg;
    }

    /**
     * Numeric fields read 0 and createtime null until set; nothing here tells an unset 0 from a
     * real one.
     */
    public static class ServiceRecord {
        private int shopid;
        private int orderid;
        private int sscid;
        /**
         * ssctype is kept as a raw int; no allowed values are checked here.
         */
        private int ssctype;
        /**
         * A double, so exact decimal amounts are not guaranteed, and no rounding is applied here.
         */
        private double sscmoney;
        private String createtime;

        public int getSscid() {
            return sscid;
        }

        public void setSscid(int sscid) {
            this.sscid = sscid;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public int getSsctype() {
            return ssctype;
        }

        public void setSsctype(int ssctype) {
            this.ssctype = ssctype;
        }

        public double getSscmoney() {
            return sscmoney;
        }

        public void setSscmoney(double sscmoney) {
            this.sscmoney = sscmoney;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
