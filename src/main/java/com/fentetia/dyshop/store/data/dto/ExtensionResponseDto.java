/*
 * Maps a response made of a status string and a list of ExtensionInfo entries. Each entry is
 * Parcelable, so it can be passed between screens in an Intent. writeToParcel and the Parcel
 * constructor write and read the fields in one fixed order. ssconfig is carried as a single raw
 * string and is not parsed here.
 */
package com.fentetia.dyshop.store.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ExtensionResponseDto {


    /**
     * Status string, compared as text like the other DTOs' retvalue.
     */
    private String retvalue;
    /**
     * ssid : 161
     * sstitle : 测试
     * sscontent : 测试
     * ssurl : http://www.baidu.com/
     * smark : 投资
     * ssconfig : {
     * "IsAvailable": true,
     * "Injected": false,
     * "r280p360": "0 294 480 360",
     * "r360p640": "0 420 720 640",
     * "r144p192": "0 150 265 194",
     * "r540p960": "0 649 1080 960",
     * "r480p800": "0 535 960 800",
     * "r640p1136": "0 737 1136 1136",
     * "r320p568": "0 328 568 568",
     * "r160p240": "0 178 320 240",
     * "r240p320": "0 266 426 320",
     * "r640p960": "0 724 1136 960",
     * "r400p800": "0 469 800 800",
     * "r320p480": "0 360 640 480",
     * "r400p640": "0 465 800 640",
     * "r480p640": "0 577 960 640",
     * "r480p720": "0 577 1024 720",
     * "r720p1080": "0 837 1440 1080",
     * "r640p1080": "0 735 1200 1080",
     * "r600p960": "0 701 1280 960",
     * "r480p854": "0 569 1024 854",
     * "r320p640": "0 360 720 640",
     * "r480p960": "0 540 1024 960",
     * "r640p640": "0 720 1136 640",
     * "r540p720": "0 633 1280 720",
     * "r720p1280": "0 821 1440 1280",
     * "r480p640": "0 520 1024 640",
     * "r640p640": "0 740 1136 640",
     * "r600p900": "0 667 1200 900",
     * "r540p960": "0 633 1280 960",
     * "r600p1200": "0 666 1200 1200"
     * }
     * remark : 0
     */

    private List<ExtensionInfo> msg;

    public String getRetvalue() {
        return retvalue;
    }

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public List<ExtensionInfo> getMsg() {
        return msg;
    }

    public void setMsg(List<ExtensionInfo> msg) {
        this.msg = msg;
    }

    /**
     * Only the entries are Parcelable; the outer DTO is not, so pass single entries or a list of
     * them.
     */
    public static class ExtensionInfo implements Parcelable {
        private int ssid;
        private String sstitle;
        private String sstitleimage;
        private String sscontent;
        private String sscontentimage;
        private String ssurl;
        private String smark;
        /**
         * Gson binds this only when the response sends a JSON string value. The resolution map in
         * the sample above is stored as that text and never interpreted here.
         */
        private String ssconfig;
        private String remark;

        public int getSsid() {
            return ssid;
        }

        public void setSsid(int ssid) {
            this.ssid = ssid;
        }

        public String getSstitle() {
            return sstitle;
        }

        public void setSstitle(String sstitle) {
            this.sstitle = sstitle;
        }

        public String getSstitleimage() {
            return sstitleimage;
        }

        public void setSstitleimage(String sstitleimage) {
            this.sstitleimage = sstitleimage;
        }

        public String getSscontent() {
            return sscontent;
        }

        public void setSscontent(String sscontent) {
            this.sscontent = sscontent;
        }

        public String getSscontentimage() {
            return sscontentimage;
        }

        public void setSscontentimage(String sscontentimage) {
            this.sscontentimage = sscontentimage;
        }

        public String getSsurl() {
            return ssurl;
        }

        public void setSsurl(String ssurl) {
            this.ssurl = ssurl;
        }

        public String getSmark() {
            return smark;
        }

        public void setSmark(String smark) {
            this.smark = smark;
        }

        public String getSsconfig() {
            return ssconfig;
        }

        public void setSsconfig(String ssconfig) {
            this.ssconfig = ssconfig;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        @Override
        public int describeContents() {
            // 0 because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes ssid first, then the eight strings in declaration order. Parcel data has no
            // field names, so the reading constructor must use exactly this order; swapping two
            // reads would, for example, put ssurl into smark.
            dest.writeInt(this.ssid);
            dest.writeString(this.sstitle);
            dest.writeString(this.sstitleimage);
            dest.writeString(this.sscontent);
            dest.writeString(this.sscontentimage);
            dest.writeString(this.ssurl);
            dest.writeString(this.smark);
            dest.writeString(this.ssconfig);
            dest.writeString(this.remark);
        }

        /**
         * No-argument constructor for building entries directly; Gson also uses it when mapping
         * JSON.
         */
        public ExtensionInfo() {
        }

        /**
         * Reads in the same order writeToParcel wrote. Null strings survive the round trip,
         * because writeString and readString carry null.
         */
        protected ExtensionInfo(Parcel in) {
            this.ssid = in.readInt();
            this.sstitle = in.readString();
            this.sstitleimage = in.readString();
            this.sscontent = in.readString();
            this.sscontentimage = in.readString();
            this.ssurl = in.readString();
            this.smark = in.readString();
            this.ssconfig = in.readString();
            this.remark = in.readString();
        }

        /**
         * The platform looks this public static field up by name when unparceling an
         * ExtensionInfo; it must keep this name.
         */
        public static final Parcelable.Creator<ExtensionInfo> CREATOR = new Parcelable.Creator<ExtensionInfo>() {
            @Override
            public ExtensionInfo createFromParcel(Parcel source) {
                return new ExtensionInfo(source);
            }

            @Override
            public ExtensionInfo[] newArray(int size) {
                // Returns an array of null slots, which the platform fills with unparceled
                // entries.
                return new ExtensionInfo[size];
            }
        };
    }
}
