/*
 * Carries remuneration records as a retvalue string plus a msg list of RemunerationRecord beans.
 * Each record is a flat set of fields with paired setters and getters that store and return values
 * unchanged, with no checks or conversions. The list reference passed to setMsg is the same one
 * getMsg returns.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class RemunerationRecordDto {
    private String retvalue;
    private List<RemunerationRecord> msg;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(List<RemunerationRecord> msg) {
        this.msg = msg;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public List<RemunerationRecord> getMsg() {
        return msg;
    }

    /**
     * Fields are split above and below the setters; sroney and remark are declared after the
     * methods that assign them, which Java allows for fields.
     */
    public static class RemunerationRecord {
        private int orderId;
        private int shopId;
        private int srid;
        private String createtime;
        private String srsn;
        private int srstate;

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public void setSrid(int srid) {
            this.srid = srid;
        }

        /**
         * sroney is a double, so summing several records can show binary rounding; the ints and
         * the double read 0 and the strings null when never set.
         */
        public void setSroney(double sroney) {
            this.sroney = sroney;
        }

        public void setSrsn(String srsn) {
            this.srsn = srsn;
        }

        public void setSrstate(int srstate) {
            this.srstate = srstate;
        }

        private double sroney;
        private String remark;

        public String getCreatetime() {
            return createtime;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getRemark() {
            return remark;
        }

        public int getShopId() {
            return shopId;
        }

        public int getSrid() {
            return srid;
        }

        public double getSroney() {
            return sroney;
        }

        public String getSrsn() {
            return srsn;
        }

        public int getSrstate() {
            return srstate;
        }
    }
}
