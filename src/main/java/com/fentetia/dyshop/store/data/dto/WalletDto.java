/*
 * Holds a wallet reply: a retvalue string and a msg of the nested money type, which carries a
 * shop's balance as a double and its shopid as an int.
 */
package com.fentetia.dyshop.store.data.dto;

public class WalletDto {
    private money msg;
    private String retvalue;

    public void setMsg(money msg) {
        this.msg = msg;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public money getMsg() {
        return msg;
    }

    public String getRetvalue() {
        return retvalue;
    }

    /**
     * Unset shopbalance and shopid read 0, so a zero balance cannot be told from a missing one
     * here, and the double balance is open to binary rounding.
     */
    public static class money {
        private double shopbalance;
        private int shopid;

        public void setShopbalance(double shopbalance) {
            this.shopbalance = shopbalance;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public double getShopbalance() {
            return shopbalance;
        }

        public int getShopid() {
            return shopid;
        }
    }
}
