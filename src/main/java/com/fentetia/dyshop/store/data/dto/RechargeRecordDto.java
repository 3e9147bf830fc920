/*
 * Carries a list of recharge records as a plain bean: the outer object pairs a retvalue string
 * with a msg list, and each nested RechargeRecord is a flat set of fields reached through getters
 * and setters. No method here validates, converts or derives anything, and every getter returns
 * exactly what the matching setter stored. The list is kept by reference, so changes made to it
 * after setMsg show up through getMsg.
 */
package com.fentetia.dyshop.store.data.dto;

import java.util.List;

public class RechargeRecordDto {

    /**
     * Status string stored as given; nothing in this class interprets it, so callers must compare
     * it themselves before relying on msg.
     */
    private String retvalue;

    /**
     * Null until setMsg is called; getMsg then hands back the same list reference, not a copy.
     */
    private List<RechargeRecord> msg;

    public String getRetvalue() {
        return retvalue;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public List<RechargeRecord> getMsg() {
        return msg;
    }

    public void setMsg(List<RechargeRecord> msg) {
        this.msg = msg;
    }

    /**
     * Static nested class, so records can be created without an outer RechargeRecordDto instance.
     */
    public static class RechargeRecord {
        /**
         * Numeric fields default to 0 and string fields to null when never set, so a 0 here may
         * mean either a real zero or a value that was never filled in.
         */
        private int srid;
        private String srsn;
        private int shopId;
        /**
         * srtype and srstate are ints kept beside srTypeName and srStateName; no code here keeps a
         * number and its name in step, so setting one leaves the other untouched.
         */
        private int srtype;
        private String srTypeName;
        /**
         * Both times are plain strings; no parsing or format check happens here.
         */
        private String createtime;
        private String srcompletetime;
        private String srthirdsn;
        private int srstate;
        private String srStateName;
        private String srmessage;
        /**
         * The three amounts are separate doubles and none is computed from the others here; double
         * arithmetic on them can show binary rounding, e.g. 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double rechargemoney;
        private double handingcharge;
        private double truemoney;
        private String remark;

        public int getSrid() {
            return srid;
        }

        public void setSrid(int srid) {
            this.srid = srid;
        }

        public String getSrsn() {
            return srsn;
        }

        public void setSrsn(String srsn) {
            this.srsn = srsn;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }

        public int getSrtype() {
            return srtype;
        }

        public void setSrtype(int srtype) {
            this.srtype = srtype;
        }

        public String getSrTypeName() {
            return srTypeName;
        }

        public void setSrTypeName(String srTypeName) {
            this.srTypeName = srTypeName;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getSrcompletetime() {
            return srcompletetime;
        }

        public void setSrcompletetime(String srcompletetime) {
            this.srcompletetime = srcompletetime;
        }

        public String getSrthirdsn() {
            return srthirdsn;
        }

        public void setSrthirdsn(String srthirdsn) {
            this.srthirdsn = srthirdsn;
        }

        public int getSrstate() {
            return srstate;
        }

        public void setSrstate(int srstate) {
            this.srstate = srstate;
        }

        public String getSrStateName() {
            return srStateName;
        }

        public void setSrStateName(String srStateName) {
            this.srStateName = srStateName;
        }

        public String getSrmessage() {
            return srmessage;
        }

        public void setSrmessage(String srmessage) {
            this.srmessage = srmessage;
        }

        public double getRechargemoney() {
            return rechargemoney;
        }

        public void setRechargemoney(double rechargemoney) {
            this.rechargemoney = rechargemoney;
        }

        public double getHandingcharge() {
            return handingcharge;
        }

        public void setHandingcharge(double handingcharge) {
            this.handingcharge = handingcharge;
        }

        public double getTruemoney() {
            return truemoney;
        }

        public void setTruemoney(double truemoney) {
            this.truemoney = truemoney;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
