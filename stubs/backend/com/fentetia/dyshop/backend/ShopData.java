/*
 * Stand-in for the shop's backend server: the records it keeps in memory and the seed file
 * (stubs/seed.json) they start from.
 */
package com.fentetia.dyshop.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Everything the backend knows. Each record class keeps the JSON keys of the DTO the app parses
 * it with, so a record is written out as it is; fields marked {@link Internal} stay on the server.
 */
public class ShopData {

    /**
     * Marks a field the server keeps for itself and never writes into a reply (passwords, the
     * customer's QR code of an order).
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Internal {
    }

    public List<Shop> shops = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Promotion> promotions = new ArrayList<>();
    public List<SpreadUser> spreadUsers = new ArrayList<>();
    public List<ServiceCharge> serviceCharges = new ArrayList<>();
    public List<Reward> rewards = new ArrayList<>();
    public List<Withdrawal> withdrawals = new ArrayList<>();
    public List<Recharge> recharges = new ArrayList<>();
    public Version version;
    public Agreement agreement;

    /**
     * The account detail: every movement of a shop's balance, built from the seed records at
     * load and extended by the server as the balance moves. Not read from the seed.
     */
    public transient List<LedgerEntry> ledger = new ArrayList<>();

    /**
     * A shop account, written out as ShopInfoDto.ShopInfo. The account is the login name (the
     * contact's mobile number); password and paypass are held in plain text and compared with
     * what SecureHelper.Decrypt gives for the app's encrypted values. An empty paypass means none
     * is set yet; empty coordinates mean the shop has not placed itself on the map.
     */
    public static class Shop {
        public int shopid;
        public String account;
        @Internal
        public String password;
        @Internal
        public String paypass;
        public String shopname;
        public String companyname;
        public String contactsname;
        public String contactsphone;
        public String shopaddress;
        public String shopphone;
        public String promoter;
        public String registertime;
        public Integer cityid;
        public String longitude;
        public String latitude;
        public String picture;
        public String qrcode;
        public double shopbalance;
        public double unusebalance;
        public String shopbio;
        public double rewardmoney;
        public int starlevel;
        public int starvalue;
        public int shopstate;
        public String openbank;
        public String bankname;
        public String bankno;
        public String alipayname;
        public String alipayno;
        public String goldsalesman;
        public String goldsalesmanphone;

        public boolean hasPayPass() {
            return paypass != null && !paypass.isEmpty();
        }
    }

    /**
     * An order of a shop, written out as OrderListDto.OrderInfo. orderstate 1 待接单, 2 待到店,
     * 3 体验中, 4 已成交, 5 已取消. qrcode is the code the customer shows at the shop; scanning it
     * moves the order from 2 to 3.
     */
    public static class Order {
        public int oid;
        public int shopid;
        public String osn;
        public int orderstate;
        public String name;
        public String consignee;
        public String mobile;
        public int shopprice;
        public int buycount;
        public int couponmoney;
        public String showimg;
        public String buyerremark;
        public String stageInfo;
        public String createtime;
        @Internal
        public String qrcode;
    }

    /** A shop picture (动态), written out as DynamicInfoDto.DynamicInfo; snimage is the file name under /Image/shop/. */
    public static class Notice {
        public int snid;
        public int shopid;
        public String snimage;
        public String sncontent;
        public int istate;
        public int displayorder;
        public String uploadtime;
    }

    /**
     * A promotion of the platform, offered to every shop. The two image fields hold file names
     * under /Image/spread/; the reply turns them into URLs on the server that answers. ssconfig is
     * kept as JSON and sent as its text.
     */
    public static class Promotion {
        public int ssid;
        public String sstitle;
        public String sstitleimage;
        public String sscontent;
        public String sscontentimage;
        public String ssurl;
        public String smark;
        public JsonElement ssconfig;
        public String remark;
    }

    /** A user the shop's promotion brought in, daysAgo days before the server started. */
    public static class SpreadUser {
        public int shopid;
        public String phone;
        public int daysAgo;
        /** daysAgo turned into a date at load. */
        public transient LocalDate date;
    }

    /** 平台服务费, written out as ServiceRecordDto.ServiceRecord; it lowers the balance. */
    public static class ServiceCharge {
        public int sscid;
        public int shopid;
        public int orderid;
        public int ssctype;
        public double sscmoney;
        public String createtime;
    }

    /** 维系酬金, written out as RemunerationRecordDto.RemunerationRecord; it raises the balance. */
    public static class Reward {
        public int srid;
        public int shopId;
        public int orderId;
        public String srsn;
        public int srstate;
        public double sroney;
        public String remark;
        public String createtime;
    }

    /**
     * 提现, written out as PresentRecordDto.PresentRecord; the balance is lowered when it is
     * applied for. swstate 1 等待管理员审核, 2 审核通过等待打款, 3 审核失败, 4 完成.
     */
    public static class Withdrawal {
        public int swid;
        public int shopid;
        public String swsn;
        public String swway;
        public String swrelevanceno;
        public double swmoney;
        public int swstate;
        public String swmessage;
        public String createtime;
        public String completeTime;
        public String remark;
    }

    /**
     * 充值, written out as RechargeRecordDto.RechargeRecord. srstate 0 待支付 (created by
     * DYShopOrderinfo, the balance unchanged), 1 成功 (the balance raised by truemoney).
     */
    public static class Recharge {
        public int srid;
        public int shopId;
        public String srsn;
        public int srtype;
        public String srTypeName;
        public int srstate;
        public String srStateName;
        public double rechargemoney;
        public double handingcharge;
        public double truemoney;
        public String createtime;
        public String srcompletetime;
        public String srthirdsn;
        public String srmessage;
        public String remark;
    }

    /**
     * One balance movement, written out as AllRecordDto.AllRecord. sadtype 1 service fee,
     * 2 remuneration, 3 withdrawal, 4 recharge; currentmoney is the amount moved (always
     * positive), relatesn the id of the record behind it.
     */
    public static class LedgerEntry {
        public int sadid;
        public int shopId;
        public int sadtype;
        public int relatesn;
        public double currentmoney;
        public double beforebalance;
        public double afterbalance;
        public String createtime;
        public String remark;
    }

    /**
     * The newest published version of the app. file is the name the package is served under at
     * /Download/; fileBytes how large the generated package is.
     */
    public static class Version {
        public int versionCode;
        public String versionName;
        public String updateTime;
        public String updateMsg;
        public String file;
        public int fileBytes;
    }

    /** The service agreement page (/Agreement.html). */
    public static class Agreement {
        public String title;
        public List<String> paragraphs;
    }

    /**
     * Reads the seed: the file named by the system property "dyshop.seed", else stubs/seed.json
     * in the working directory. Then dates the spread users and builds the account detail.
     */
    public static ShopData load(Gson gson) {
        String path = System.getProperty("dyshop.seed");
        File file = new File(path != null && !path.isEmpty() ? path : "stubs/seed.json");
        if (!file.isFile()) {
            throw new IllegalStateException("Seed file not found: " + file.getAbsolutePath()
                    + " (run from the project folder or set -Ddyshop.seed=PATH)");
        }
        ShopData data;
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, ShopData.class);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the seed file " + file.getAbsolutePath(), e);
        }
        data.ledger = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (SpreadUser user : data.spreadUsers) {
            user.date = today.minusDays(user.daysAgo);
        }
        for (Shop shop : data.shops) {
            data.buildLedger(shop);
        }
        return data;
    }

    /**
     * Puts the seed's balance movements of one shop in time order and works the running balance
     * back from the shop's present balance, so the last entry ends at shopbalance.
     */
    private void buildLedger(Shop shop) {
        List<LedgerEntry> entries = new ArrayList<>();
        for (ServiceCharge c : serviceCharges) {
            if (c.shopid == shop.shopid) {
                entries.add(entry(shop.shopid, 1, c.sscid, c.sscmoney, c.createtime, "订单" + c.orderid + "平台服务费"));
            }
        }
        for (Reward r : rewards) {
            if (r.shopId == shop.shopid) {
                entries.add(entry(shop.shopid, 2, r.srid, r.sroney, r.createtime, r.remark));
            }
        }
        for (Withdrawal w : withdrawals) {
            if (w.shopid == shop.shopid) {
                entries.add(entry(shop.shopid, 3, w.swid, w.swmoney, w.createtime, "提现到" + w.swway));
            }
        }
        for (Recharge r : recharges) {
            if (r.shopId == shop.shopid && r.srstate == 1) {
                entries.add(entry(shop.shopid, 4, r.srid, r.truemoney, r.createtime, "账户充值"));
            }
        }
        Collections.sort(entries, new Comparator<LedgerEntry>() {
            @Override
            public int compare(LedgerEntry a, LedgerEntry b) {
                return a.createtime.compareTo(b.createtime);
            }
        });
        double balance = shop.shopbalance;
        for (LedgerEntry e : entries) {
            balance -= signed(e);
        }
        for (LedgerEntry e : entries) {
            e.beforebalance = round(balance);
            balance += signed(e);
            e.afterbalance = round(balance);
            e.sadid = ledger.size() + 1;
            ledger.add(e);
        }
    }

    /** Records a balance movement that has just happened: before is the balance prior to it. */
    public LedgerEntry addLedger(Shop shop, int sadtype, int relatesn, double amount, double before, String createtime, String remark) {
        LedgerEntry e = entry(shop.shopid, sadtype, relatesn, amount, createtime, remark);
        e.beforebalance = round(before);
        e.afterbalance = round(before + signed(e));
        e.sadid = ledger.size() + 1;
        ledger.add(e);
        return e;
    }

    private static LedgerEntry entry(int shopid, int sadtype, int relatesn, double amount, String createtime, String remark) {
        LedgerEntry e = new LedgerEntry();
        e.shopId = shopid;
        e.sadtype = sadtype;
        e.relatesn = relatesn;
        e.currentmoney = amount;
        e.createtime = createtime;
        e.remark = remark;
        return e;
    }

    /** Service fees and withdrawals lower the balance; remunerations and recharges raise it. */
    private static double signed(LedgerEntry e) {
        return (e.sadtype == 1 || e.sadtype == 3) ? -e.currentmoney : e.currentmoney;
    }

    /** Money to the fen. */
    public static double round(double money) {
        return Math.round(money * 100) / 100.0;
    }
}
