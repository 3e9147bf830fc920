/*
 * Maps a response made of a status string and a list of order entries. Every entry value is a
 * String, including ids, counts and the price. Field names copy the response keys exactly,
 * capitals and the Chinese price key included, because mapping is by field name.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class OrderDeialDto {


    private String retvalue;
    /**
     * Buycount : 1
     * Mobile :
     * Oid : 56
     * OrderState : 待发货
     * Pid : 21
     * Recordid : 549
     * Uid : 65
     * 商品价格 : 50.0000
     */

    private List<MsgEntity> msg;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(List<MsgEntity> msg) {
        this.msg = msg;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public List<MsgEntity> getMsg() {
        return msg;
    }

    /**
     * Numbers arrive as text and the caller must parse them; for example,
     * Double.parseDouble("50.0000") on the sample price gives 50.0. An empty Mobile comes through
     * as "", not null.
     */
    public static class MsgEntity {
        /**
         * The capital letter is part of the mapping: the key Buycount fills this field, but
         * buycount would not.
         */
        private String Buycount;
        private String Consignee;
        private String Mobile;
        private String Name;
        private String Oid;
        /**
         * A free-text state label, such as the sample's awaiting-shipment text, not a numeric
         * code.
         */
        private String OrderState;
        private String Pid;
        private String Recordid;
        private String Showimg;
        private String Uid;
        /**
         * Named with the Chinese price key so the JSON value maps straight onto it. Renaming the
         * field would stop it from being filled.
         */
        private String 商品价格;

        public void setBuycount(String Buycount) {
            this.Buycount = Buycount;
        }

        public void setConsignee(String Consignee) {
            this.Consignee = Consignee;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setOid(String Oid) {
            this.Oid = Oid;
        }

        public void setOrderState(String OrderState) {
            this.OrderState = OrderState;
        }

        public void setPid(String Pid) {
            this.Pid = Pid;
        }

        public void setRecordid(String Recordid) {
            this.Recordid = Recordid;
        }

        public void setShowimg(String Showimg) {
            this.Showimg = Showimg;
        }

        public void setUid(String Uid) {
            this.Uid = Uid;
        }

        public void set商品价格(String 商品价格) {
            this.商品价格 = 商品价格;
        }

        public String getBuycount() {
            return Buycount;
        }

        public String getConsignee() {
            return Consignee;
        }

        public String getMobile() {
            return Mobile;
        }

        public String getName() {
            return Name;
        }

        public String getOid() {
            return Oid;
        }

        public String getOrderState() {
            return OrderState;
        }

        public String getPid() {
            return Pid;
        }

        public String getRecordid() {
            return Recordid;
        }

        public String getShowimg() {
            return Showimg;
        }

        public String getUid() {
            return Uid;
        }

        public String get商品价格() {
            return 商品价格;
        }
    }
}
