/*
 * Builds a signed shop-registration request in one step: the constructor stores the shop fields,
 * encrypts the password with SecureHelper.Encrypt, puts the values into a TreeMap and passes that
 * map with contactsphone to Signature.signature to fill sign. The getters and setters afterwards
 * only read or replace single fields.
 */
package com.fentetia.dyshop.store.data.dto;

import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;

import java.util.Map;
import java.util.TreeMap;

// 店铺注册
public class RegisterRequestDto {
    private String shopName;
    private String companyname = "";    //  公司 ，不填
    private String shopphone;
    private String contactsname;
    private String contactsphone;
    private String shopaddress;
    private String password;
    private String paypass = "";    //  支付密码， 不填
    private String promoter = "";
    /**
     * Set once by the constructor; none of the setters recompute it, so any later field change
     * leaves sign matching the constructor's values.
     */
    private String sign;

    public RegisterRequestDto(String shopName, String companyname, String shopphone, String contactsname, String contactsphone, String shopaddress, String password, String promoter, String paypass) {
        this.shopName = shopName;
        this.shopphone = shopphone;
        this.contactsname = contactsname;
        this.contactsphone = contactsphone;
        this.shopaddress = shopaddress;
        // The encrypted form is both stored and signed, so getPassword returns the encrypted
        // value, not the text passed in.
        this.password = SecureHelper.Encrypt(password);
        this.promoter = promoter;

        // TreeMap keeps keys in String natural order, so the entries reach Signature.signature as
        // companyname, contactsname, contactsphone, password, paypass, promoter, shopaddress,
        // shopname, shopphone, whatever the put order.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("shopname", shopName);
        // companyname and paypass are signed as empty strings, matching the "" the two fields
        // keep, whatever the constructor received for them.
        map.put("companyname", "");
        map.put("shopphone", shopphone);
        map.put("contactsname", contactsname);
        map.put("contactsphone", contactsphone);
        map.put("shopaddress", shopaddress);
        // this.password is used rather than the parameter, so the signature covers the encrypted
        // password.
        map.put("password", this.password);
        map.put("paypass", "");
        map.put("promoter", promoter);

        sign = Signature.signature(map, contactsphone);
    }

    public String getPaypass() {
        return paypass;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getShopphone() {
        return shopphone;
    }

    public void setShopphone(String shopphone) {
        this.shopphone = shopphone;
    }

    public String getContactsname() {
        return contactsname;
    }

    public void setContactsname(String contactsname) {
        this.contactsname = contactsname;
    }

    public String getContactsphone() {
        return contactsphone;
    }

    public void setContactsphone(String contactsphone) {
        this.contactsphone = contactsphone;
    }

    public String getShopaddress() {
        return shopaddress;
    }

    public void setShopaddress(String shopaddress) {
        this.shopaddress = shopaddress;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPromoter() {
        return promoter;
    }

    public void setPromoter(String promoter) {
        this.promoter = promoter;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
