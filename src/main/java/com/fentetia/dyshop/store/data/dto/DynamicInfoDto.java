/*
 * Maps a response made of a status string and a list of DynamicInfo entries. The outer class and
 * its entries are Serializable, so the whole result can be put in an Intent or Bundle as one
 * value.
 */
package com.fentetia.dyshop.store.data.dto;

import java.io.Serializable;
import java.util.List;

public class DynamicInfoDto implements Serializable {


    private String retvalue;
    /**
     * istate : 1
     * shopid : 3659
     * snid : 95
     * displayorder : 0
     * uploadtime : 2016-02-08T10:37:01.67
     */

    private List<DynamicInfo> msg;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(List<DynamicInfo> msg) {
        this.msg = msg;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public List<DynamicInfo> getMsg() {
        return msg;
    }


    /**
     * Must stay Serializable along with the outer class. A non-serializable field added here would
     * make serializing the whole DTO fail.
     */
    public static class DynamicInfo implements Serializable {
        private int istate;
        private String sncontent;
        private String snimage;
        private int shopid;
        private int snid;
        /**
         * Kept as received; nothing here sorts by it, so the list stays in response order.
         */
        private int displayorder;
        /**
         * Raw string; its sample uses a T-separated format with fractional seconds, unlike the
         * createtime strings in the other DTOs.
         */
        private String uploadtime;

        public void setIstate(int istate) {
            this.istate = istate;
        }

        public void setSncontent(String sncontent) {
            this.sncontent = sncontent;
        }

        public void setSnimage(String snimage) {
            this.snimage = snimage;
        }

        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public void setSnid(int snid) {
            this.snid = snid;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public void setUploadtime(String uploadtime) {
            this.uploadtime = uploadtime;
        }

        public int getIstate() {
            return istate;
        }

        public String getSncontent() {
            return sncontent;
        }

        public String getSnimage() {
            return snimage;
        }

        public int getShopid() {
            return shopid;
        }

        public int getSnid() {
            return snid;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public String getUploadtime() {
            return uploadtime;
        }
    }
}
