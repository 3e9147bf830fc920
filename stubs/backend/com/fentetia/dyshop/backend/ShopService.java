/*
 * Stand-in for the shop's backend server: what each /api/Name does with the fields the app sends
 * and the reply it writes, over the records in memory.
 */
package com.fentetia.dyshop.backend;

import com.fentetia.dyshop.backend.ShopData.LedgerEntry;
import com.fentetia.dyshop.backend.ShopData.Notice;
import com.fentetia.dyshop.backend.ShopData.Order;
import com.fentetia.dyshop.backend.ShopData.Promotion;
import com.fentetia.dyshop.backend.ShopData.Recharge;
import com.fentetia.dyshop.backend.ShopData.Reward;
import com.fentetia.dyshop.backend.ShopData.ServiceCharge;
import com.fentetia.dyshop.backend.ShopData.Shop;
import com.fentetia.dyshop.backend.ShopData.SpreadUser;
import com.fentetia.dyshop.backend.ShopData.Withdrawal;
import com.fentetia.dyshop.store.global.sign.SecureHelper;
import com.fentetia.dyshop.store.global.sign.Signature;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend's work. Replies follow the app's conventions: success {@code "retvalue":"0"},
 * plain acknowledgements {@code {"retvalue":"0","msg":"success"}}, failures
 * {@code "retvalue":"-1"} with the reason in msg, an empty page msg "无此数据", an unknown token
 * {@code {"retvalue":"-1","msg":"登陆失效"}}, a sign that does not match msg "非法签名".
 * Not thread-safe: the server calls it under one lock.
 */
public class ShopService {

    private static final String NO_DATA = "无此数据";
    private static final String LOGIN_INVALID = "登陆失效";
    private static final String BAD_SIGN = "非法签名";
    /** The key DYShopVersion is signed with. */
    private static final String VERSION_SIGN_KEY = "00000000000";
    /** The key MyInfoPresenter signs DYShopUpdate with. */
    private static final String UPDATE_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter UPLOAD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SS");
    private static final DateTimeFormatter SERIAL_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final Gson gson;
    private final ShopData data;
    private final SecureRandom random = new SecureRandom();
    /** token -> shopid; a shop holds one token at a time, the one of its latest login. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** phone -> the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** Files served by GET, by path (/Image/shop/NAME, /Image/shoppic/NAME, /Download/NAME ...). */
    private final Map<String, byte[]> files = new HashMap<>();

    public ShopService() {
        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(ShopData.Internal.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                })
                .create();
        data = ShopData.load(gson);
        GeneratedFiles.addSeedFiles(data, files);
    }

    /** The bytes served at a path, or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    /** The service agreement page. */
    public String agreementHtml() {
        return GeneratedFiles.agreementHtml(data.agreement);
    }

    /** The last SMS code sent to a phone, or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Answers /api/NAME.
     *
     * @param base scheme://host[:port] the app reached this server under, for the URLs in replies
     * @return the reply, or null when there is no such call
     */
    public String call(String name, FormRequest r, String base) {
        switch (name) {
            case "Login":
                return login(r);
            case "SendSMS":
                return sendSms(r);
            case "UpdatePwd":
                return resetPassword(r, false);
            case "UpdatePayPwd":
                return resetPassword(r, true);
            case "DYShopRegister":
                return register(r);
            case "DYShopLocation":
                return location(r);
            case "DYShopPhoto":
                return shopPhoto(r);
            case "DYShopVersion":
                return version(r, base);
            case "DYShopUpdate":
                return shopUpdate(r);
            case "DYOrder":
                return orders(r, false);
            case "DYOrderstateo":
                return orders(r, true);
            case "OrderId":
                return orderId(r);
            case "UpdateOrder":
                return updateOrder(r);
            case "DYShopSpreadUsersStatistics":
                return statistics(r);
            case "ShopSpreadList":
                return spreadList(r, base);
            case "SelectNotice":
                return selectNotice(r);
            case "DYShopNotice":
                return addNotice(r);
            case "DeleteNotice":
                return deleteNotice(r);
            case "ShopBalance":
                return balance(r);
            case "DYShopCheckPayPass":
                return checkPayPass(r);
            case "DYShopOrderinfo":
                return rechargeOrder(r);
            case "DYShopWithdrawOrder":
                return withdraw(r, true);
            case "DYShopWithdrawOrders":
                return withdraw(r, false);
            case "DYShopAccountDetail":
                return accountDetail(r);
            case "DYShopServiceCharge":
                return serviceCharges(r);
            case "DYShopReward":
                return rewards(r);
            case "DYShopWithdraw":
                return withdrawals(r);
            case "DYShopRecharge":
                return recharges(r);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- account

    /** account, password (encrypted), sign (key: account) -> ShopInfoDto with a new token. */
    private String login(FormRequest r) {
        String account = r.text("account");
        if (!signOk(r, account)) return fail(BAD_SIGN);
        Shop shop = shopByAccount(account);
        if (shop == null || !shop.password.equals(SecureHelper.Decrypt(r.text("password")))) {
            return fail("账号或密码错误");
        }
        String token = newToken();
        // A new login ends the shop's earlier session: its old token answers 登陆失效 from now on.
        Iterator<Map.Entry<String, Integer>> it = tokens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue() == shop.shopid) it.remove();
        }
        tokens.put(token, shop.shopid);
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", gson.toJsonTree(shop));
        reply.addProperty("token", token);
        return gson.toJson(reply);
    }

    /** phone, sign (key: phone): "sends" a new 6-digit code by logging it, and keeps it for the phone. */
    private String sendSms(FormRequest r) {
        String phone = r.text("phone");
        if (!signOk(r, phone)) return fail(BAD_SIGN);
        if (phone.isEmpty()) return fail("手机号码不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[ShopBackend] SMS to " + phone + ": 验证码 " + code);
        return ok();
    }

    /**
     * UpdatePwd / UpdatePayPwd: phone, random, shopid, password (encrypted), sign (key: phone).
     * The shop is the one of shopid, or (shopid 0, not logged in) the one whose account or
     * contact phone is phone; random must be the last code sent to phone, which is then used up.
     */
    private String resetPassword(FormRequest r, boolean pay) {
        String phone = r.text("phone");
        if (!signOk(r, phone)) return fail(BAD_SIGN);
        Integer shopid = toInt(r.get("shopid"));
        if (shopid == null) return fail("参数错误");
        Shop shop = shopid != 0 ? shopById(shopid) : shopByPhone(phone);
        if (shop == null) return fail(shopid != 0 ? "店铺不存在" : "该手机号未注册");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(r.text("random"))) return fail("验证码错误");
        String plain = SecureHelper.Decrypt(r.text("password"));
        if (plain.isEmpty()) return fail("密码格式错误");
        if (pay) {
            shop.paypass = plain;
        } else {
            shop.password = plain;
        }
        smsCodes.remove(phone);
        return ok();
    }

    /**
     * shopname, companyname, shopphone, contactsname, contactsphone, shopaddress, password
     * (encrypted), paypass, promoter, sign (key: contactsphone) -> RegisterResponseDto. The new
     * shop logs in with contactsphone; it has no coordinates until DYShopLocation names its qrcode.
     */
    private String register(FormRequest r) {
        String phone = r.text("contactsphone");
        if (!signOk(r, phone)) return fail(BAD_SIGN);
        if (r.text("shopname").isEmpty() || phone.isEmpty() || r.text("password").isEmpty()) {
            return fail("参数错误");
        }
        if (shopByAccount(phone) != null) return fail("该手机号已注册");
        String plain = SecureHelper.Decrypt(r.text("password"));
        if (plain.isEmpty()) return fail("密码格式错误");
        Shop shop = new Shop();
        for (Shop s : data.shops) shop.shopid = Math.max(shop.shopid, s.shopid);
        shop.shopid++;
        shop.account = phone;
        shop.password = plain;
        shop.paypass = r.text("paypass").isEmpty() ? "" : SecureHelper.Decrypt(r.text("paypass"));
        shop.shopname = r.text("shopname");
        shop.companyname = r.text("companyname");
        shop.shopphone = r.text("shopphone");
        shop.contactsname = r.text("contactsname");
        shop.contactsphone = phone;
        shop.shopaddress = r.text("shopaddress");
        shop.promoter = r.text("promoter");
        shop.registertime = now();
        shop.latitude = "";
        shop.longitude = "";
        shop.picture = "";
        shop.shopbio = "";
        shop.shopstate = 1;
        shop.qrcode = "DYSHOP" + shop.shopid + String.format("%04X", random.nextInt(0x10000));
        data.shops.add(shop);
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.addProperty("msg", "success");
        reply.addProperty("qrcode", shop.qrcode);
        return gson.toJson(reply);
    }

    /** latitude, longitude, and token (the logged-in shop) or qrcode (a shop just registered). */
    private String location(FormRequest r) {
        Shop shop;
        if (!r.text("token").isEmpty()) {
            shop = shopOf(r);
            if (shop == null) return fail(LOGIN_INVALID);
        } else {
            shop = shopByQrcode(r.text("qrcode"));
            if (shop == null) return fail("店铺不存在");
        }
        String latitude = r.text("latitude").trim();
        String longitude = r.text("longitude").trim();
        if (toDouble(latitude) == null || toDouble(longitude) == null) return fail("位置数据错误");
        shop.latitude = latitude;
        shop.longitude = longitude;
        return ok();
    }

    /** token and a file part -> UpdateShopImageDto; the file becomes the shop's picture under /Image/shoppic/. */
    private String shopPhoto(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        FormRequest.FilePart file = r.firstFile();
        if (file == null || file.data.length == 0) return fail("没有收到图片");
        String picname = "shop_" + shop.shopid + "_" + System.currentTimeMillis() + extension(file.filename);
        files.put("/Image/shoppic/" + picname, file.data);
        shop.picture = picname;
        JsonObject inner = new JsonObject();
        inner.addProperty("retvalue", "0");
        inner.addProperty("msg", "success");
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", inner);
        reply.addProperty("picname", picname);
        return gson.toJson(reply);
    }

    /** os, ver, sign (key "00000000000") -> VersionResponseDto with the newest version in data. */
    private String version(FormRequest r, String base) {
        if (!signOk(r, VERSION_SIGN_KEY)) return fail(BAD_SIGN);
        ShopData.Version v = data.version;
        byte[] pkg = files.get("/Download/" + v.file);
        JsonObject d = new JsonObject();
        d.addProperty("versionCode", v.versionCode);
        d.addProperty("versionName", v.versionName);
        d.addProperty("size", GeneratedFiles.sizeText(pkg.length));
        d.addProperty("updateTime", v.updateTime);
        d.addProperty("updateMsg", v.updateMsg);
        d.addProperty("updateUrl", base + "/Download/" + v.file);
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.addProperty("msg", "success");
        reply.add("data", d);
        return gson.toJson(reply);
    }

    /**
     * token, shopname, cname, cnumber, jpname, jpnumber, addr, info, paypass (encrypted), sign
     * (key "SIGN_KEY_PLACEHOLDER", as MyInfoPresenter signs): the pay password must be right.
     */
    private String shopUpdate(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        if (!signOk(r, UPDATE_SIGN_KEY)) return fail(BAD_SIGN);
        String payFail = checkPay(shop, r);
        if (payFail != null) return fail(payFail);
        shop.shopname = r.text("shopname");
        shop.contactsname = r.text("cname");
        shop.shopphone = r.text("cnumber");
        shop.goldsalesman = r.text("jpname");
        shop.goldsalesmanphone = r.text("jpnumber");
        shop.shopaddress = r.text("addr");
        shop.shopbio = r.text("info");
        return ok();
    }

    // ---------------------------------------------------------------- orders

    /**
     * DYOrder (every order of the shop) and DYOrderstateo (those in orderstate): token,
     * orderstate, startIndex, endIndex, and besttime "yyyy-MM-dd" to keep only the orders placed
     * that day. Newest first -> OrderListDto.
     */
    private String orders(FormRequest r, boolean byState) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        Integer state = byState ? toInt(r.get("orderstate")) : null;
        if (byState && state == null) return fail("参数错误");
        String besttime = r.text("besttime").trim();
        List<Order> found = new ArrayList<>();
        for (Order o : data.orders) {
            if (o.shopid != shop.shopid) continue;
            if (state != null && o.orderstate != state) continue;
            if (!besttime.isEmpty() && !o.createtime.startsWith(besttime)) continue;
            found.add(o);
        }
        Collections.sort(found, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                int c = b.createtime.compareTo(a.createtime);
                return c != 0 ? c : b.oid - a.oid;
            }
        });
        return page(found, r);
    }

    /** oid, token -> OrderListDto with that order; another shop's or an unknown oid -> 无此数据. */
    private String orderId(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        Integer oid = toInt(r.get("oid"));
        if (oid == null) return fail("参数错误");
        Order order = orderOf(shop, oid);
        if (order == null) return fail(NO_DATA);
        return list(Collections.singletonList(order));
    }

    /**
     * oid, token, ostate, qrcode, os. ostate 2 accepts order oid (state 1 -> 2); ostate 3 takes
     * the customer to the shop (state 2 -> 3): oid "0" finds the order by the customer's qrcode,
     * and msg is its oid.
     */
    private String updateOrder(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        Integer oid = toInt(r.get("oid"));
        Integer ostate = toInt(r.get("ostate"));
        if (oid == null || ostate == null) return fail("参数错误");
        if (ostate == 2) {
            Order order = orderOf(shop, oid);
            if (order == null) return fail("订单不存在");
            if (order.orderstate != 1) return fail("该订单" + stateName(order.orderstate) + "，不能接单");
            order.orderstate = 2;
            return ok();
        }
        if (ostate == 3) {
            Order order = null;
            if (oid == 0) {
                String qrcode = r.text("qrcode").trim();
                for (Order o : data.orders) {
                    if (o.shopid == shop.shopid && o.qrcode != null && !qrcode.isEmpty() && o.qrcode.equals(qrcode)) {
                        order = o;
                    }
                }
            } else {
                order = orderOf(shop, oid);
            }
            if (order == null) return fail("找不到对应的贵宾订单");
            if (order.orderstate != 2) return fail("该订单" + stateName(order.orderstate) + "，不能验证");
            order.orderstate = 3;
            return reply(String.valueOf(order.oid));
        }
        return fail("参数错误");
    }

    private static String stateName(int state) {
        switch (state) {
            case 1:
                return "待接单";
            case 2:
                return "待到店";
            case 3:
                return "体验中";
            case 4:
                return "已成交";
            case 5:
                return "已取消";
            default:
                return "状态未知";
        }
    }

    // ---------------------------------------------------------------- promotion

    /** token -> StatisticsResponseDto: the shop's spread users today, this week (from Monday), this month, in all. */
    private String statistics(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        LocalDate today = LocalDate.now();
        LocalDate weekStart = today.with(DayOfWeek.MONDAY);
        LocalDate monthStart = today.withDayOfMonth(1);
        int day = 0, week = 0, month = 0, all = 0;
        for (SpreadUser u : data.spreadUsers) {
            if (u.shopid != shop.shopid) continue;
            all++;
            if (u.date.isAfter(today)) continue;
            if (u.date.equals(today)) day++;
            if (!u.date.isBefore(weekStart)) week++;
            if (!u.date.isBefore(monthStart)) month++;
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("dayCount", day);
        msg.addProperty("weekCount", week);
        msg.addProperty("monthCount", month);
        msg.addProperty("allCount", all);
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", msg);
        return gson.toJson(reply);
    }

    /** token -> ExtensionResponseDto: the platform's promotions, image names turned into URLs on this server. */
    private String spreadList(FormRequest r, String base) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        if (data.promotions.isEmpty()) return fail(NO_DATA);
        JsonArray list = new JsonArray();
        for (Promotion p : data.promotions) {
            JsonObject o = new JsonObject();
            o.addProperty("ssid", p.ssid);
            o.addProperty("sstitle", p.sstitle);
            o.addProperty("sstitleimage", base + "/Image/spread/" + p.sstitleimage);
            o.addProperty("sscontent", p.sscontent);
            o.addProperty("sscontentimage", base + "/Image/spread/" + p.sscontentimage);
            o.addProperty("ssurl", p.ssurl);
            o.addProperty("smark", p.smark);
            o.addProperty("ssconfig", p.ssconfig == null ? "" : gson.toJson(p.ssconfig));
            o.addProperty("remark", p.remark);
            list.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", list);
        return gson.toJson(reply);
    }

    // ---------------------------------------------------------------- shop pictures

    /** token, startIndex, endIndex -> DynamicInfoDto, newest first. */
    private String selectNotice(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        List<Notice> found = new ArrayList<>();
        for (Notice n : data.notices) {
            if (n.shopid == shop.shopid) found.add(n);
        }
        Collections.sort(found, new Comparator<Notice>() {
            @Override
            public int compare(Notice a, Notice b) {
                if (a.displayorder != b.displayorder) return a.displayorder - b.displayorder;
                int c = b.uploadtime.compareTo(a.uploadtime);
                return c != 0 ? c : b.snid - a.snid;
            }
        });
        return page(found, r);
    }

    /** token and a file part (any field name): a new shop picture under /Image/shop/. */
    private String addNotice(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        FormRequest.FilePart file = r.firstFile();
        if (file == null || file.data.length == 0) return fail("没有收到图片");
        Notice n = new Notice();
        for (Notice o : data.notices) n.snid = Math.max(n.snid, o.snid);
        n.snid++;
        n.shopid = shop.shopid;
        n.snimage = "notice_" + n.snid + extension(file.filename);
        n.sncontent = "";
        n.istate = 1;
        n.displayorder = 0;
        n.uploadtime = LocalDateTime.now().format(UPLOAD_TIME);
        files.put("/Image/shop/" + n.snimage, file.data);
        data.notices.add(n);
        return ok();
    }

    /** snid, token: removes the shop's picture and its file. */
    private String deleteNotice(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        Integer snid = toInt(r.get("snid"));
        if (snid == null) return fail("参数错误");
        for (Iterator<Notice> it = data.notices.iterator(); it.hasNext(); ) {
            Notice n = it.next();
            if (n.snid == snid && n.shopid == shop.shopid) {
                it.remove();
                files.remove("/Image/shop/" + n.snimage);
                return ok();
            }
        }
        return fail("图片不存在");
    }

    // ---------------------------------------------------------------- wallet

    /** token -> WalletDto. */
    private String balance(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        JsonObject msg = new JsonObject();
        msg.addProperty("shopbalance", shop.shopbalance);
        msg.addProperty("shopid", shop.shopid);
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", msg);
        return gson.toJson(reply);
    }

    /** token -> CheckApplyPassResponseDto: exists 1 when the shop has a pay password, else 0. */
    private String checkPayPass(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        JsonObject msg = new JsonObject();
        msg.addProperty("exists", shop.hasPayPass() ? 1 : 0);
        msg.addProperty("message", shop.hasPayPass() ? "已设置支付密码" : "未设置支付密码");
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", msg);
        return gson.toJson(reply);
    }

    /**
     * token, amount, sign (key: the shop's account) -> WalletOrderDto; records the recharge as
     * awaiting payment (srstate 0), which leaves the balance as it is.
     */
    private String rechargeOrder(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        if (!signOk(r, shop.account)) return fail(BAD_SIGN);
        String amountText = r.text("amount").trim();
        Double amount = toDouble(amountText);
        if (amount == null || amount <= 0) return fail("充值金额错误");
        Recharge c = new Recharge();
        for (Recharge o : data.recharges) c.srid = Math.max(c.srid, o.srid);
        c.srid++;
        c.shopId = shop.shopid;
        c.srsn = serial("CZ");
        c.srtype = 1;
        c.srTypeName = "在线充值";
        c.srstate = 0;
        c.srStateName = "待支付";
        c.rechargemoney = ShopData.round(amount);
        c.handingcharge = 0;
        c.truemoney = ShopData.round(amount);
        c.createtime = now();
        c.srcompletetime = "";
        c.srthirdsn = "";
        c.srmessage = "";
        c.remark = "";
        data.recharges.add(c);
        JsonObject display = new JsonObject();
        display.addProperty("name", "账户充值");
        JsonArray contents = new JsonArray();
        contents.add("店铺钱包充值 " + amountText + "元");
        display.add("contents", contents);
        JsonObject msg = new JsonObject();
        msg.addProperty("order_no", c.srsn);
        msg.addProperty("amount", amountText);
        msg.add("display", display);
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", msg);
        return gson.toJson(reply);
    }

    /**
     * DYShopWithdrawOrder (Alipay: alipayname) and DYShopWithdrawOrders (bank card: bankname the
     * holder, openbank the bank): token, swrelevanceno, swmoney, paypass (encrypted), sign (key:
     * the shop's account). Checks the pay password and the balance, lowers the balance and
     * records the withdrawal as awaiting review.
     */
    private String withdraw(FormRequest r, boolean alipay) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        if (!signOk(r, shop.account)) return fail(BAD_SIGN);
        String payFail = checkPay(shop, r);
        if (payFail != null) return fail(payFail);
        String to = r.text("swrelevanceno").trim();
        if (to.isEmpty()) return fail("收款账号不能为空");
        Double money = toDouble(r.text("swmoney").trim());
        if (money == null || money <= 0) return fail("提现金额错误");
        if (money > shop.shopbalance) return fail("钱包余额不足");
        Withdrawal w = new Withdrawal();
        for (Withdrawal o : data.withdrawals) w.swid = Math.max(w.swid, o.swid);
        w.swid++;
        w.shopid = shop.shopid;
        w.swsn = serial("TX");
        w.swway = alipay ? "支付宝" : r.text("openbank");
        w.swrelevanceno = to;
        w.swmoney = ShopData.round(money);
        w.swstate = 1;
        w.swmessage = "";
        w.createtime = now();
        w.completeTime = "";
        w.remark = "收款人：" + (alipay ? r.text("alipayname") : r.text("bankname"));
        data.withdrawals.add(w);
        double before = shop.shopbalance;
        shop.shopbalance = ShopData.round(before - w.swmoney);
        data.addLedger(shop, 3, w.swid, w.swmoney, before, w.createtime, "提现到" + w.swway);
        return ok();
    }

    /** token, startIndex, endIndex, createtime ("" for all, else a date prefix) -> AllRecordDto, newest first. */
    private String accountDetail(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        String day = r.text("createtime").trim();
        List<LedgerEntry> found = new ArrayList<>();
        for (int i = data.ledger.size() - 1; i >= 0; i--) {
            LedgerEntry e = data.ledger.get(i);
            if (e.shopId == shop.shopid && e.createtime.startsWith(day)) found.add(e);
        }
        return page(found, r);
    }

    /** token, startIndex, endIndex -> ServiceRecordDto, newest first. */
    private String serviceCharges(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        List<ServiceCharge> found = new ArrayList<>();
        for (ServiceCharge c : data.serviceCharges) {
            if (c.shopid == shop.shopid) found.add(c);
        }
        Collections.sort(found, new Comparator<ServiceCharge>() {
            @Override
            public int compare(ServiceCharge a, ServiceCharge b) {
                return b.createtime.compareTo(a.createtime);
            }
        });
        return page(found, r);
    }

    /** token, startIndex, endIndex -> RemunerationRecordDto, newest first. */
    private String rewards(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        List<Reward> found = new ArrayList<>();
        for (Reward w : data.rewards) {
            if (w.shopId == shop.shopid) found.add(w);
        }
        Collections.sort(found, new Comparator<Reward>() {
            @Override
            public int compare(Reward a, Reward b) {
                return b.createtime.compareTo(a.createtime);
            }
        });
        return page(found, r);
    }

    /** token, startIndex, endIndex -> PresentRecordDto, newest first. */
    private String withdrawals(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        List<Withdrawal> found = new ArrayList<>();
        for (Withdrawal w : data.withdrawals) {
            if (w.shopid == shop.shopid) found.add(w);
        }
        Collections.sort(found, new Comparator<Withdrawal>() {
            @Override
            public int compare(Withdrawal a, Withdrawal b) {
                int c = b.createtime.compareTo(a.createtime);
                return c != 0 ? c : b.swid - a.swid;
            }
        });
        return page(found, r);
    }

    /** token, startIndex, endIndex -> RechargeRecordDto, newest first. */
    private String recharges(FormRequest r) {
        Shop shop = shopOf(r);
        if (shop == null) return fail(LOGIN_INVALID);
        List<Recharge> found = new ArrayList<>();
        for (Recharge c : data.recharges) {
            if (c.shopId == shop.shopid) found.add(c);
        }
        Collections.sort(found, new Comparator<Recharge>() {
            @Override
            public int compare(Recharge a, Recharge b) {
                int c = b.createtime.compareTo(a.createtime);
                return c != 0 ? c : b.srid - a.srid;
            }
        });
        return page(found, r);
    }

    // ---------------------------------------------------------------- helpers

    /** null when the pay password sent (encrypted) is the shop's, else the reason. */
    private static String checkPay(Shop shop, FormRequest r) {
        if (!shop.hasPayPass()) return "请先设置支付密码";
        if (!shop.paypass.equals(SecureHelper.Decrypt(r.text("paypass")))) return "支付密码错误";
        return null;
    }

    /**
     * Whether sign is the Signature of every other text field sent, sorted by name, with the key
     * the call uses.
     */
    private static boolean signOk(FormRequest r, String key) {
        String sign = r.get("sign");
        if (sign == null || sign.isEmpty()) return false;
        Map<String, String> sorted = new TreeMap<>(r.fields);
        sorted.remove("sign");
        return Signature.signature(sorted, key).equals(sign);
    }

    /** The page [startIndex, endIndex) of a list: OK with the page, or 无此数据 when it is empty. */
    private String page(List<?> all, FormRequest r) {
        Integer start = toInt(r.get("startIndex"));
        Integer end = toInt(r.get("endIndex"));
        if (start == null || end == null || start < 0) return fail("参数错误");
        if (start >= all.size() || end <= start) return fail(NO_DATA);
        return list(all.subList(start, Math.min(end, all.size())));
    }

    private String list(List<?> items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.add("msg", gson.toJsonTree(items));
        return gson.toJson(reply);
    }

    private Shop shopOf(FormRequest r) {
        Integer shopid = tokens.get(r.text("token"));
        return shopid == null ? null : shopById(shopid);
    }

    private Shop shopById(int shopid) {
        for (Shop s : data.shops) {
            if (s.shopid == shopid) return s;
        }
        return null;
    }

    private Shop shopByAccount(String account) {
        for (Shop s : data.shops) {
            if (s.account.equals(account)) return s;
        }
        return null;
    }

    private Shop shopByPhone(String phone) {
        Shop shop = shopByAccount(phone);
        if (shop != null) return shop;
        for (Shop s : data.shops) {
            if (phone.equals(s.contactsphone)) return s;
        }
        return null;
    }

    private Shop shopByQrcode(String qrcode) {
        for (Shop s : data.shops) {
            if (!qrcode.isEmpty() && qrcode.equals(s.qrcode)) return s;
        }
        return null;
    }

    private Order orderOf(Shop shop, int oid) {
        for (Order o : data.orders) {
            if (o.oid == oid && o.shopid == shop.shopid) return o;
        }
        return null;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** A record number: prefix, the time to the second and three random digits. */
    private String serial(String prefix) {
        return prefix + LocalDateTime.now().format(SERIAL_TIME) + String.format("%03d", random.nextInt(1000));
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** The file name's extension (".jpg"), ".jpg" when it has none. */
    private static String extension(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            if (dot >= 0 && dot < filename.length() - 1 && filename.length() - dot <= 6) {
                return filename.substring(dot).toLowerCase();
            }
        }
        return ".jpg";
    }

    private static Integer toInt(String text) {
        try {
            return text == null ? null : Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double toDouble(String text) {
        try {
            double d = Double.parseDouble(text);
            return Double.isNaN(d) || Double.isInfinite(d) ? null : d;
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    private String ok() {
        return reply("success");
    }

    private String reply(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "0");
        reply.addProperty("msg", msg);
        return gson.toJson(reply);
    }

    private String fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("retvalue", "-1");
        reply.addProperty("msg", msg);
        return gson.toJson(reply);
    }
}
