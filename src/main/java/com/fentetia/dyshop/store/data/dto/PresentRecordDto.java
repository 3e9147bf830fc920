/*
 * Maps a response made of a status string and a list of PresentRecord entries. Each entry holds
 * ids, creation and completion time strings, a serial string, a numeric state code, a method
 * label, a money amount and free-text fields. Half the fields are declared after the accessors;
 * this does not change the mapping, which goes by field name.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class PresentRecordDto {

    private String retvalue;
    /**
     * swid : 1205
     * shopid : 3530
     * createtime : 2016-05-07 17:40:15
     * completeTime : 2016-05-07 18:11:42
     * swsn : CF0574511430
     * swmessage :
     * swway : 支付宝
     * swmoney : 2.0
     * swstate : 7302
     * remark :
     */

    private List<PresentRecord> msg;

    public String getRetvalue() {
        return retvalue;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public List<PresentRecord> getMsg() {
        return msg;
    }

    public void setMsg(List<PresentRecord> msg) {
        this.msg = msg;
    }

    public static class PresentRecord {
        private int swid;
        private int shopid;
        private String createtime;
        /**
         * Camel-cased unlike the other keys, so the response must spell it completeTime exactly.
         */
        private String completeTime;
        private String swsn;

        public int getSwid() {
            return swid;
        }

        public void setSwid(int swid) {
            this.swid = swid;
        }

        public String getSwsn() {
            return swsn;
        }

        public void setSwsn(String swsn) {
            this.swsn = swsn;
        }

        public int getShopid() {
            return shopid;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        /**
         * Numeric state code as sent; this class gives its values no meaning.
         */
        public int getSwstate() {
            return swstate;
        }

        public void setSwstate(int swstate) {
            this.swstate = swstate;
        }

        public String getSwmessage() {
            return swmessage;
        }

        public void setSwmessage(String swmessage) {
            this.swmessage = swmessage;
        }

        public String getSwway() {
            return swway;
        }

        public void setSwway(String swway) {
            this.swway = swway;
        }

        /**
         * Has no key in the sample above, so it stays null when the response leaves it out.
         */
        public String getSwrelevanceno() {
            return swrelevanceno;
        }

        public void setSwrelevanceno(String swrelevanceno) {
            this.swrelevanceno = swrelevanceno;
        }

        /**
         * A double: the sample 2.0 is held exactly, but amounts such as 0.1 are only approximate,
         * so format before display.
         */
        public double getSwmoney() {
            return swmoney;
        }

        public void setSwmoney(double swmoney) {
            this.swmoney = swmoney;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /**
         * Declared after the accessors; position has no effect on mapping, which goes by name.
         */
        private int swstate;
        private String swmessage;
        private String swway;
        private String swrelevanceno;
        private double swmoney;
        private String remark;
    }
}
