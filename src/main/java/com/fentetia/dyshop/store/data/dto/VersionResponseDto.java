package com.fentetia.dyshop.store.data.dto;

/**
 * Reply of DYShopVersion: the newest published version in data; msg carries the text shown when
 * retvalue is not "0".
 */
public class VersionResponseDto {

    private String retvalue;
    private String msg;
    /**
     * versionCode : 2
     * versionName : 1.0.1
     * size : 8.6M
     * updateTime : 2016-03-01
     * updateMsg : 修复已知问题
     * updateUrl : http://downloads.example/soft/store_app_1.0.1.apk
     */

    private DataEntity data;

    public String getRetvalue() {
        return retvalue;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * versionCode is compared with the installed package's versionCode; the texts are shown as
     * sent.
     */
    public static class DataEntity {
        private int versionCode;
        private String versionName;
        private String size;
        private String updateTime;
        private String updateMsg;
        private String updateUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getSize() {
            return size;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateMsg() {
            return updateMsg;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
