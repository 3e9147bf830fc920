package com.fentetia.dyshop.store.data.model;

/**
 * The shop details edited on the my-info screen. Also posted empty on the EventBus after a save,
 * telling the main screen to reread the shop name.
 */
public class ShopInfo {

    public String shopname;
    public String shopphone;
    public String shopaddress;
    public String contactsname;
    public String goldsalesman;
    public String goldsalesmanphone;
    public String shopbio;

    public ShopInfo() {
    }

    public ShopInfo(String shopname, String shopphone, String shopaddress, String contactsname,
                    String goldsalesman, String goldsalesmanphone, String shopbio) {
        this.shopname = shopname;
        this.shopphone = shopphone;
        this.shopaddress = shopaddress;
        this.contactsname = contactsname;
        this.goldsalesman = goldsalesman;
        this.goldsalesmanphone = goldsalesmanphone;
        this.shopbio = shopbio;
    }
}
