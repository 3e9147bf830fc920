/*
 * Holds the shape of a JSON response listing balance records. retvalue is a status string, and msg
 * holds one AllRecord per entry. Fields are named after the response keys so a JSON mapper such as
 * Gson can fill them by name.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class AllRecordDto {


    /**
     * Kept as a String, so checks must compare against strings such as "0", not ints.
     */
    private String retvalue;
    /**
     * sadid : 7424
     * createtime : 2016-05-07 07:03:31
     * sadtype : 7201
     * relatesn : 15062
     * currentmoney : 100.0
     * afterbalance : 9504.64
     * beforebalance : 9404.64
     */

    private List<AllRecord> msg;

    public String getRetvalue() {
        return retvalue;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    /**
     * Null when the response has no msg key; an empty array gives an empty list.
     */
    public List<AllRecord> getMsg() {
        return msg;
    }

    public void setMsg(List<AllRecord> msg) {
        this.msg = msg;
    }

    /**
     * One balance change. The sample values in the field comment fit afterbalance = beforebalance
     * + currentmoney: 9404.64 + 100.0 = 9504.64. The class itself does not check this.
     */
    public static class AllRecord {
        private int sadid;
        /**
         * Camel-cased unlike the other keys, so it is filled only when the JSON key is spelled
         * shopId exactly.
         */
        private int shopId;

        public int getSadid() {
            return sadid;
        }

        public void setSadid(int sadid) {
            this.sadid = sadid;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public double getCurrentmoney() {

            return currentmoney;
        }

        public void setCurrentmoney(double currentmoney) {
            this.currentmoney = currentmoney;
        }

        public double getAfterbalance() {
            return afterbalance;
        }

        public void setAfterbalance(double afterbalance) {
            this.afterbalance = afterbalance;
        }

        public double getBeforebalance() {
            return beforebalance;
        }

        public void setBeforebalance(double beforebalance) {
            this.beforebalance = beforebalance;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getSadtype() {
            return sadtype;
        }

        public void setSadtype(int sadtype) {
            this.sadtype = sadtype;
        }

        public int getRelatesn() {
            return relatesn;
        }

        public void setRelatesn(int relatesn) {
            this.relatesn = relatesn;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * The amounts are doubles, so sums carry binary rounding: 0.1 + 0.2 is not exactly 0.3.
         * Round before showing or comparing them.
         */
        private double currentmoney;
        private double afterbalance;
        private double beforebalance;
        /**
         * Timestamp kept as the raw response string; nothing here parses it.
         */
        private String createtime;
        private int sadtype;
        private int relatesn;
        private String remark;
    }
}
