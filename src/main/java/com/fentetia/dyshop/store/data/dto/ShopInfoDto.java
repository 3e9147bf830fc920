/*
 * Holds a shop profile reply: the outer object pairs a retvalue string and a token string with one
 * ShopInfo in msg. ShopInfo is a flat bean whose getters return exactly what its setters stored,
 * with no checks, conversions or derived values. Many of its fields are typed Object rather than
 * String or a number, so whatever value the filler supplies keeps its own runtime type and callers
 * must check or cast it before use.
 */
package com.fentetia.dyshop.store.data.dto;

public class ShopInfoDto {
    private String retvalue;
    private ShopInfo msg;
    /**
     * Token string kept beside msg, not inside ShopInfo; nothing here reads it, so it is only as
     * current as the last setToken call.
     */
    private String token;

    public void setRetvalue(String retvalue) {
        this.retvalue = retvalue;
    }

    public void setMsg(ShopInfo msg) {
        this.msg = msg;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRetvalue() {
        return retvalue;
    }

    public ShopInfo getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    /**
     * Static nested class, so a ShopInfo can exist without an outer ShopInfoDto; setMsg stores the
     * reference, so edits to it after the call show through getMsg.
     */
    public static class ShopInfo {
        /**
         * shopid is the only int here; it reads 0 when never set, while every other field reads
         * null.
         */
        private int shopid;
        private String shopname;
        private String companyname;
        /**
         * Object-typed fields such as contactsname and promoter accept any value; a caller
         * expecting text must check the runtime type, since a cast to the wrong type throws
         * ClassCastException.
         */
        private Object contactsname;
        private String contactsphone;
        private String shopaddress;
        private String shopphone;
        private Object promoter;
        private Object registertime;
        /**
         * password, paypassword and salt are held as Object and returned unchanged by their
         * getters; this class neither encrypts nor masks them.
         */
        private Object password;
        private Object paypassword;
        private Object cityid;
        /**
         * longitude and latitude are strings; no parsing into numbers or range check happens here.
         */
        private String longitude;
        private String latitude;
        private String picture;
        private String qrcode;
        /**
         * shopbalance, unusebalance and rewardmoney are Object, not double, so arithmetic on them
         * needs an explicit type check and conversion first.
         */
        private Object shopbalance;
        private Object unusebalance;
        private Object shopbio;
        private Object salt;
        private Object rewardmoney;
        /**
         * starlevel and starvalue are separate fields; nothing here derives one from the other.
         */
        private Object starlevel;
        private Object starvalue;
        /**
         * account is a String while the payment fields below are Object; setting one never changes
         * another.
         */
        private String account;
        private Object shopstate;
        /**
         * The bank and alipay details are five independent Object fields; no rule here requires
         * them to be filled together.
         */
        private Object openbank;
        private Object bankname;
        private Object bankno;
        private Object alipayname;
        private Object alipayno;
        /**
         * goldsalesman and goldsalesmanphone are likewise Object and unchecked.
         */
        private Object goldsalesman;
        private Object goldsalesmanphone;

        /**
         * Each setter below assigns one field and validates nothing, so null or any value the
         * parameter type permits is stored as given.
         */
        public void setShopid(int shopid) {
            this.shopid = shopid;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        /**
         * The Object parameter lets any value through at compile time, for instance an Integer,
         * and getContactsname hands it back typed only as Object.
         */
        public void setContactsname(Object contactsname) {
            this.contactsname = contactsname;
        }

        public void setContactsphone(String contactsphone) {
            this.contactsphone = contactsphone;
        }

        public void setShopaddress(String shopaddress) {
            this.shopaddress = shopaddress;
        }

        public void setShopphone(String shopphone) {
            this.shopphone = shopphone;
        }

        public void setPromoter(Object promoter) {
            this.promoter = promoter;
        }

        public void setRegistertime(Object registertime) {
            this.registertime = registertime;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setPaypassword(Object paypassword) {
            this.paypassword = paypassword;
        }

        public void setCityid(Object cityid) {
            this.cityid = cityid;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setShopbalance(Object shopbalance) {
            this.shopbalance = shopbalance;
        }

        public void setUnusebalance(Object unusebalance) {
            this.unusebalance = unusebalance;
        }

        public void setShopbio(Object shopbio) {
            this.shopbio = shopbio;
        }

        public void setSalt(Object salt) {
            this.salt = salt;
        }

        public void setRewardmoney(Object rewardmoney) {
            this.rewardmoney = rewardmoney;
        }

        public void setStarlevel(Object starlevel) {
            this.starlevel = starlevel;
        }

        public void setStarvalue(Object starvalue) {
            this.starvalue = starvalue;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setShopstate(Object shopstate) {
            this.shopstate = shopstate;
        }

        public void setOpenbank(Object openbank) {
            this.openbank = openbank;
        }

        public void setBankname(Object bankname) {
            this.bankname = bankname;
        }

        public void setBankno(Object bankno) {
            this.bankno = bankno;
        }

        public void setAlipayname(Object alipayname) {
            this.alipayname = alipayname;
        }

        public void setAlipayno(Object alipayno) {
            this.alipayno = alipayno;
        }

        public void setGoldsalesman(Object goldsalesman) {
            this.goldsalesman = goldsalesman;
        }

        public void setGoldsalesmanphone(Object goldsalesmanphone) {
            this.goldsalesmanphone = goldsalesmanphone;
        }

        /**
         * The getters below return field references directly; an Object field gives back the very
         * object that was set.
         */
        public int getShopid() {
            return shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public String getCompanyname() {
            return companyname;
        }

        public Object getContactsname() {
            return contactsname;
        }

        public String getContactsphone() {
            return contactsphone;
        }

        public String getShopaddress() {
            return shopaddress;
        }

        public String getShopphone() {
            return shopphone;
        }

        public Object getPromoter() {
            return promoter;
        }

        public Object getRegistertime() {
            return registertime;
        }

        public Object getPassword() {
            return password;
        }

        public Object getPaypassword() {
            return paypassword;
        }

        public Object getCityid() {
            return cityid;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getPicture() {
            return picture;
        }

        public String getQrcode() {
            return qrcode;
        }

        public Object getShopbalance() {
            return shopbalance;
        }

        public Object getUnusebalance() {
            return unusebalance;
        }

        public Object getShopbio() {
            return shopbio;
        }

        public Object getSalt() {
            return salt;
        }

        public Object getRewardmoney() {
            return rewardmoney;
        }

        public Object getStarlevel() {
            return starlevel;
        }

        public Object getStarvalue() {
            return starvalue;
        }

        public String getAccount() {
            return account;
        }

        public Object getShopstate() {
            return shopstate;
        }

        public Object getOpenbank() {
            return openbank;
        }

        public Object getBankname() {
            return bankname;
        }

        public Object getBankno() {
            return bankno;
        }

        public Object getAlipayname() {
            return alipayname;
        }

        public Object getAlipayno() {
            return alipayno;
        }

        public Object getGoldsalesman() {
            return goldsalesman;
        }

        public Object getGoldsalesmanphone() {
            return goldsalesmanphone;
        }
    }
}
