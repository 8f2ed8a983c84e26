// Part of the stand-in for the app's API server (stubs/server); see ApiServer.java.
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in for the app's API server (stubs/server): shops, goods, coupons, orders,
 * payment, addresses, money and account settings, worked on the state held by {@link Api}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class Shop {
    private final Api a;
    private final Req r;

    private Shop(Api a, Req r) {
        this.a = a;
        this.r = r;
    }

    static Map call(Api a, Req r) {
        Shop s = new Shop(a, r);
        switch (r.api) {
            case "eshop_index": return s.eshopIndex();
            case "eshop_info": return s.eshopInfo();
            case "eshop_good_lists": return s.eshopGoodLists();
            case "eshop_coupon": return s.eshopCoupon();
            case "eshop_do_packet": return s.eshopDoPacket();
            case "eshop_merchandiser": return s.eshopMerchandiser();
            case "merchandiser_info": return s.merchandiserInfo();
            case "merchandiser_comment": return s.merchandiserComment();
            case "evaluation": return s.evaluation();
            case "good_photos": return s.goodPhotos();
            case "share_good": return s.shareGood();
            case "user_coupon_list": return s.userCouponList();
            case "user_coupon_add": return s.userCouponAdd();
            case "get_def_address": return s.getDefAddress();
            case "all_address": return s.allAddress();
            case "set_def_address": return s.setDefAddress();
            case "del_address": return s.delAddress();
            case "new_address": return s.newAddress();
            case "setting_addr_data": return s.settingAddrData();
            case "submit_orders": return s.submitOrders();
            case "order_list": return s.orderList();
            case "user_order": return s.userOrder();
            case "order_codes": return s.orderCodes();
            case "order_delete": return s.orderDelete();
            case "delay_post_confirm": return s.delayPostConfirm();
            case "post_confirm": return s.postConfirm();
            case "post_timeout_request_refund": return s.postTimeoutRequestRefund();
            case "refund_request": return s.refundRequest();
            case "order_comment": return s.orderComment();
            case "user_pay": return s.userPay();
            case "user_recharge": return s.userRecharge();
            case "user_money": return s.userMoney();
            case "money_history": return s.moneyHistory();
            case "money_request_info": return s.moneyRequestInfo();
            case "money_request_change_code": return s.sendOwnCode("/money_request");
            case "money_request": return s.moneyRequest();
            case "setting_pay_password_code": return s.sendOwnCode("");
            case "setting_pay_password": return s.settingPayPassword();
            case "change_password": return s.changePassword();
            case "setting_show_name": return s.settingShowName();
            case "set_mobile_sms": return s.setMobileSms();
            case "set_mobile": return s.setMobile();
            case "set_email": return s.setEmail();
            case "good_info": return s.goodInfo();
            case "feedback": return s.feedback();
            case "user_coupon_merge": return s.userCouponMerge();
            case "external_login": return s.externalLogin();
            case "user_external": return s.userExternal();
            case "user_external_del": return s.userExternalDel();
            case "user_staff": return s.userStaff();
            case "user_divide_list": return s.userDivideList();
            case "user_divide_private": return s.userDividePrivate();
            case "user_show_divide": return s.userShowDivide();
            case "seller_status": return s.sellerStatus();
            case "seller_login": return s.sellerLogin();
            case "seller_eshop_list": return s.sellerEshopList();
            case "wifi_list": return s.wifiList();
            case "wifi_bind": return s.wifiBind();
            case "wifi_search": return s.wifiSearch();
            case "wifi_share": return s.wifiShare();
            default:
                return Api.fail("未实现");
        }
    }

    // short names for Api's helpers
    static String s(Map m, String k) { return Api.s(m, k); }
    static double d(Map m, String k) { return Api.d(m, k); }
    static long l(Map m, String k) { return Api.l(m, k); }
    static int i(Map m, String k) { return Api.i(m, k); }
    static Map m(Object... kv) { return Api.m(kv); }

    // ------------------------------------------------------------------ shops and goods

    /** By id, by shop code, or by a shop link such as http://host/eshop-<id or code>[/lists]. */
    Map findShop(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        Map shop = Api.find(a.shops, "id", key);
        if (shop == null) {
            shop = Api.find(a.shops, "code", key);
        }
        if (shop == null) {
            Matcher mt = Pattern.compile("/eshop-([^/?#.]+)").matcher(key);
            if (mt.find()) {
                return findShop(mt.group(1));
            }
        }
        return shop;
    }

    Map eshopIndex() {
        Map shop = findShop(r.str("eshop_id"));
        if (shop == null) {
            shop = findShop(r.str("url"));
        }
        if (shop == null || !a.shopOpen(shop)) {
            return Api.fail("店铺不存在");
        }
        String id = s(shop, "id");
        List pops = new ArrayList();
        for (Map art : Api.where(a.articles, "eshop_id", id)) {
            Map parse = m();
            List<Map> links = (List<Map>) art.get("links");
            for (int k = 0; links != null && k < links.size() && k < 3; k++) {
                Map link = links.get(k);
                parse.put("l" + (k + 1) + "_title", s(link, "title"));
                parse.put("l" + (k + 1) + "_link", s(link, "link"));
                parse.put("l" + (k + 1) + "_url", Api.imageUrls(s(link, "image")));
            }
            pops.add(m("id", s(art, "id"), "title", s(art, "title"), "parse_data", parse));
        }
        List slides = new ArrayList();
        for (Map b : Api.where(a.banners, "eshop_id", id)) {
            slides.add(a.bannerJson(b));
        }
        return Api.ok(m("eshop_rs", a.shopJson(shop, null, null), "pop_rs", pops, "slide_rs", slides));
    }

    Map eshopInfo() {
        Map shop = findShop(r.str("eshop_id"));
        if (shop == null) {
            return Api.fail("店铺不存在");
        }
        return Api.ok(a.shopJson(shop, null, null));
    }

    Map eshopGoodLists() {
        Map shop = findShop(r.str("eshop_id"));
        if (shop == null) {
            return Api.fail("店铺不存在");
        }
        String merch = r.str("merchandiser_id");
        List out = new ArrayList();
        List<Map> list = new ArrayList<>();
        for (Map g : a.shopGoods(shop)) {
            if (merch.isEmpty() || merch.equals(s(g, "merchandiser_id"))) {
                list.add(g);
            }
        }
        for (Map g : Api.page(list, r.num("page", 1), r.num("page_size", 10))) {
            out.add(a.goodJson(g, true));
        }
        return Api.ok(m("good_rs", out));
    }

    Map eshopCoupon() {
        Map shop = findShop(r.str("eshop_id"));
        if (shop == null) {
            shop = findShop(r.str("eshop_code"));
        }
        if (shop == null) {
            return Api.fail("店铺不存在");
        }
        List out = new ArrayList();
        long t = Api.now();
        for (Map c : Api.where(a.coupons, "eshop_id", s(shop, "id"))) {
            if (l(c, "end_time") > t) {
                out.add(a.couponRuleJson(c, true));
            }
        }
        return Api.ok(m("coupon_rs", out));
    }

    Map eshopDoPacket() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String code = r.str("code");
        for (Map shop : a.shops) {
            Map p = (Map) shop.get("packet");
            if (p == null || !code.equals(s(p, "code"))) {
                continue;
            }
            List<String> got = (List<String>) p.computeIfAbsent("users", k -> new ArrayList<String>());
            if (got.contains(s(u, "id"))) {
                return Api.fail("您已领过这个红包");
            }
            if (i(p, "remaining") <= 0 || l(p, "end_time") < Api.now()) {
                return Api.fail("红包已被抢完");
            }
            p.put("remaining", i(p, "remaining") - 1);
            got.add(s(u, "id"));
            double price = d(p, "price");
            u.put("money", Api.money(d(u, "money") + price));
            fund(u, price, 0, "divide_in", "红包", "P" + a.newId());
            return Api.ok(m("price", price), String.format("领到 %.2f 元红包", price));
        }
        return Api.fail("红包不存在");
    }

    Map merchandiserJson(Map mc) {
        List photos = new ArrayList();
        for (int k = 1; k <= i(mc, "auth_photos"); k++) {
            photos.add(Api.HOST + "/img/auth" + s(mc, "id") + "_" + k + ".png");
        }
        return m("id", s(mc, "id"), "eshop_id", s(mc, "eshop_id"), "user_id", s(mc, "user_id"),
                "name", s(mc, "name"), "position", s(mc, "position"), "qq", s(mc, "qq"),
                "mobile", s(mc, "mobile"), "desp", s(mc, "desp"), "score", d(mc, "score"),
                "work_time_start", s(mc, "work_start_time"), "work_time_end", s(mc, "work_end_time"),
                "avatar_url", Api.imageUrls(s(mc, "avatar"), "105"), "auth_photos", photos);
    }

    Map eshopMerchandiser() {
        Map shop = findShop(r.str("eshop_id"));
        if (shop == null) {
            return Api.fail("店铺不存在");
        }
        List out = new ArrayList();
        for (Map mc : Api.page(Api.where(a.merchandisers, "eshop_id", s(shop, "id")), r.num("page", 1),
                r.num("page_size", 10))) {
            out.add(merchandiserJson(mc));
        }
        return Api.ok(m("merchandiser_rs", out));
    }

    Map merchandiserInfo() {
        Map mc = Api.find(a.merchandisers, "id", r.str("merchandiser_id"));
        if (mc == null) {
            return Api.fail("导购不存在");
        }
        return Api.ok(m("merchandiser_rs", merchandiserJson(mc)));
    }

    Map commentJson(Map c) {
        List files = new ArrayList();
        for (int k = 1; k <= i(c, "photos"); k++) {
            files.add(Api.imageUrls(Api.HOST + "/img/comment" + s(c, "id") + "_" + k + ".png", "105"));
        }
        return m("id", s(c, "id"), "eshop_good_id", s(c, "good_id"), "eshop_order_id", s(c, "order_id"),
                "desp", s(c, "desp"), "add_time", l(c, "add_time"), "hide_name", i(c, "hide_name"),
                "score", d(c, "score"), "user", m("show_name", s(c, "user_name")), "files_url", files);
    }

    /** A page of comments, newest first; null for an empty page (the app reads that as "none"). */
    List commentsOf(List<Map> list) {
        list.sort((x, y) -> Long.compare(l(y, "add_time"), l(x, "add_time")));
        List out = new ArrayList();
        for (Map c : Api.page(list, r.num("page", 1), r.num("page_size", 10))) {
            out.add(commentJson(c));
        }
        return out.isEmpty() ? null : out;
    }

    Map evaluation() {
        Map g = Api.find(a.goods, "id", r.str("good_id"));
        if (g == null) {
            return Api.fail("商品不存在");
        }
        return Api.ok(m("comment_rs", commentsOf(Api.where(a.comments, "good_id", s(g, "id")))));
    }

    Map merchandiserComment() {
        Map mc = Api.find(a.merchandisers, "id", r.str("merchandiser_id"));
        if (mc == null) {
            return Api.fail("导购不存在");
        }
        List<Map> list = new ArrayList<>();
        for (Map c : a.comments) {
            Map g = Api.find(a.goods, "id", s(c, "good_id"));
            if (g != null && s(mc, "id").equals(s(g, "merchandiser_id"))) {
                list.add(c);
            }
        }
        return Api.ok(m("comment_rs", commentsOf(list)));
    }

    Map goodPhotos() {
        Map g = Api.find(a.goods, "id", r.str("good_id"));
        if (g == null) {
            return Api.fail("商品不存在");
        }
        List out = new ArrayList();
        out.add(m("id", s(g, "id") + "0", "eshop_good_id", s(g, "id"),
                "pic_file_url", Api.imageUrls(s(g, "image"), "105", "280")));
        for (int k = 1; k <= i(g, "photos"); k++) {
            String url = Api.HOST + "/img/good" + s(g, "id") + "_" + k + ".png";
            out.add(m("id", s(g, "id") + k, "eshop_good_id", s(g, "id"), "pic_file_url", Api.imageUrls(url, "105", "280")));
        }
        return Api.ok(m("photos", out));
    }

    Map shareGood() {
        Map g = Api.find(a.goods, "id", r.str("good_id"));
        if (g == null) {
            return Api.fail("商品不存在");
        }
        Map u = a.user(r);
        String link = Api.HOST + "/eshop-" + s(g, "eshop_id") + "/" + s(g, "id") + ".html"
                + (u == null ? "" : "?ref=" + s(u, "id"));
        return Api.ok(m("wap_share_link", link));
    }

    // ------------------------------------------------------------------ coupons

    Map couponItemJson(Map item) {
        Map rule = Api.find(a.coupons, "id", s(item, "coupon_id"));
        Map shop = Api.find(a.shops, "id", s(rule, "eshop_id"));
        long t = Api.now();
        boolean usable = "1".equals(s(item, "status")) && l(rule, "end_time") > t;
        return m("id", s(item, "id"), "user_id", s(item, "user_id"), "eshop_id", s(rule, "eshop_id"),
                "eshop_coupon_rule_id", s(item, "coupon_id"), "code", s(item, "code"),
                "status", s(item, "status"), "used_status", "1".equals(s(item, "status")) ? "0" : "1",
                "used_time", s(item, "used_time"), "is_ok", usable, "is_use_ok", usable,
                "min_money", d(rule, "min_money"), "free_money", couponValue(item),
                "end_time", l(rule, "end_time"), "add_time", l(item, "add_time"),
                "qrcode", Api.HOST + "/coupon/" + s(item, "code"), "confirm_user_id", "",
                "confirm_time", "", "eshop_divide_id", "", "merge_eshop_coupon_item_ids", mergedIds(item),
                "share_url", Api.HOST + "/eshop-" + s(rule, "eshop_id") + "/coupon?ref_id=" + s(item, "coupon_id"),
                "eshop", a.shopJson(shop, null, null), "eshop_coupon_rule", a.couponRuleJson(rule, false));
    }

    Map userCouponList() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String eshop = r.str("eshop_id");
        List<Map> list = new ArrayList<>();
        for (Map item : Api.where(a.couponItems, "user_id", s(u, "id"))) {
            Map rule = Api.find(a.coupons, "id", s(item, "coupon_id"));
            // a coupon merged into another is no longer one of its own
            if (rule != null && (eshop.isEmpty() || eshop.equals(s(rule, "eshop_id"))) && !item.containsKey("merged_into")) {
                list.add(item);
            }
        }
        list.sort((x, y) -> Long.compare(l(y, "add_time"), l(x, "add_time")));
        List out = new ArrayList();
        for (Map item : Api.page(list, r.num("page", 1), r.num("page_size", 10))) {
            out.add(couponItemJson(item));
        }
        return Api.ok(m("coupon_item_rs", out));
    }

    Map userCouponAdd() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map rule = Api.find(a.coupons, "id", r.str("coupon_id"));
        if (rule == null || l(rule, "end_time") < Api.now()) {
            return Api.fail("优惠券不存在或已过期");
        }
        for (Map item : Api.where(a.couponItems, "user_id", s(u, "id"))) {
            if (s(item, "coupon_id").equals(s(rule, "id"))) {
                return Api.fail("您已领过这张优惠券");
            }
        }
        if (i(rule, "get_num") >= i(rule, "max_num")) {
            return Api.fail("优惠券已领完");
        }
        rule.put("get_num", i(rule, "get_num") + 1);
        String id = a.newId();
        a.couponItems.add(m("id", id, "coupon_id", s(rule, "id"), "user_id", s(u, "id"), "code", "C" + id,
                "status", "1", "add_time", Api.now(), "ref_id", r.str("ref_id"), "staff_id", r.str("staff_id")));
        return Api.ok(null, "领取成功");
    }

    // ------------------------------------------------------------------ addresses

    Map addressJson(Map ad) {
        return m("id", s(ad, "id"), "user_id", s(ad, "user_id"), "province", s(ad, "province"),
                "city", s(ad, "city"), "district", s(ad, "district"), "street", s(ad, "street"),
                "detail", s(ad, "detail"), "name", s(ad, "name"), "phone", s(ad, "phone"),
                "is_default", i(ad, "is_default"));
    }

    Map getDefAddress() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        List<Map> mine = Api.where(a.addresses, "user_id", s(u, "id"));
        Map def = null;
        for (Map ad : mine) {
            if (i(ad, "is_default") == 1) {
                def = ad;
            }
        }
        if (def == null && !mine.isEmpty()) {
            def = mine.get(0);
        }
        return def == null ? Api.fail("还没有收货地址") : Api.ok(m("addr", addressJson(def)));
    }

    Map allAddress() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        List out = new ArrayList();
        for (Map ad : Api.where(a.addresses, "user_id", s(u, "id"))) {
            out.add(addressJson(ad));
        }
        return Api.ok(m("addr_rs", out));
    }

    Map ownAddress(Map u, String id) {
        Map ad = Api.find(a.addresses, "id", id);
        return ad != null && s(ad, "user_id").equals(s(u, "id")) ? ad : null;
    }

    void makeDefault(Map u, Map def) {
        for (Map ad : Api.where(a.addresses, "user_id", s(u, "id"))) {
            ad.put("is_default", ad == def ? 1 : 0);
        }
    }

    Map setDefAddress() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map ad = ownAddress(u, r.str("id"));
        if (ad == null) {
            return Api.fail("地址不存在");
        }
        makeDefault(u, ad);
        return Api.ok(null, "已设为默认地址");
    }

    Map delAddress() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map ad = ownAddress(u, r.str("id"));
        if (ad == null) {
            return Api.fail("地址不存在");
        }
        a.addresses.remove(ad);
        return Api.ok(null, "地址已删除");
    }

    Map newAddress() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String name = r.str("name"), mobile = r.str("phone"), detail = r.str("detail");
        if (name.isEmpty() || mobile.length() < 10 || detail.isEmpty() || r.str("province").isEmpty()
                || r.str("city").isEmpty()) {
            return Api.fail("请把地址填写完整");
        }
        Map ad = r.str("id").isEmpty() ? null : ownAddress(u, r.str("id"));
        if (ad == null) {
            ad = m("id", a.newId(), "user_id", s(u, "id"));
            a.addresses.add(ad);
        }
        ad.put("province", r.str("province"));
        ad.put("city", r.str("city"));
        ad.put("district", r.str("district"));
        ad.put("street", r.str("street"));
        ad.put("detail", detail);
        ad.put("name", name);
        ad.put("phone", mobile);
        ad.put("is_default", 0);
        if ("1".equals(r.str("is_default")) || Api.where(a.addresses, "user_id", s(u, "id")).size() == 1) {
            makeDefault(u, ad);
        }
        return Api.ok(m("addr", addressJson(ad)), "地址已保存");
    }

    /** Options for the address picker: provinces; cities of a province; districts of a city. */
    Map settingAddrData() {
        String type = r.str("type");
        List<Map> options;
        if ("city".equals(type)) {
            Map p = Api.find(a.regions, "key", r.str("province"));
            options = p == null ? null : (List<Map>) p.get("cities");
        } else if ("county".equals(type)) {
            options = null;
            for (Map p : a.regions) {
                Map c = Api.find((List<Map>) p.get("cities"), "key", r.str("city"));
                if (c != null) {
                    options = (List<Map>) c.get("districts");
                }
            }
        } else {
            options = a.regions;
        }
        if (options == null) {
            return Api.fail("没有下级地区");
        }
        List out = new ArrayList();
        out.add(m("key", "", "val", "请选择"));
        for (Map o : options) {
            out.add(m("key", s(o, "key"), "val", s(o, "val")));
        }
        return Api.ok(m("option", out));
    }

    // ------------------------------------------------------------------ orders

    Map ownOrder(Map u) {
        Map o = Api.find(a.orders, "id", r.str("order_id"));
        return o != null && s(o, "user_id").equals(s(u, "id")) ? o : null;
    }

    Map orderJson(Map o) {
        Map g = Api.find(a.goods, "id", s(o, "good_id"));
        boolean o2o = i(o, "is_o2o") == 1;
        Map j = m("id", s(o, "id"), "order_no", s(o, "order_no"), "user_id", s(o, "user_id"),
                "eshop_id", s(g, "eshop_id"), "eshop_good_id", s(g, "id"), "goods_name", s(g, "goods_name"),
                "seller_user_id", "0", "good_price", d(o, "good_price"), "good_num", i(o, "good_num"),
                "original_money", d(o, "original_money"), "coupon_money", d(o, "coupon_money"),
                "post_price", d(o, "post_price"), "money", d(o, "money"),
                "pay_status", i(o, "pay_status"), "pay_type", s(o, "pay_type"),
                "pay_account", s(o, "pay_account"), "pay_no", s(o, "pay_no"), "pay_time", l(o, "pay_time"),
                "try_pay_time", l(o, "try_pay_time"), "add_time", l(o, "add_time"),
                "timeout", i(o, "pay_status") == 0 ? l(o, "add_time") + Api.UNPAID_TIMEOUT : 0L,
                "pay_refund", i(o, "pay_refund"), "refund_money", d(o, "refund_money"),
                "refund_time", l(o, "refund_time"), "pay_refund_time", l(o, "pay_refund_time"),
                "seller_refund_confirm", i(o, "seller_refund_confirm"),
                "seller_refund_confirm_time", l(o, "seller_refund_confirm_time"),
                "eshop_good_comment_id", i(o, "comment_id"), "is_o2o", i(o, "is_o2o"),
                "o2o_is_ok_use", o2o && i(o, "pay_status") == 1 && i(o, "pay_refund") == 0
                        && unusedCodes(o) > 0,
                "post_no", s(o, "post_no"), "post_type", o2o ? "" : "快递",
                "show_post_type", o2o ? "到店消费" : "快递");
        if (o2o) {
            j.put("used_num", i(o, "good_num") - unusedCodes(o));
        } else {
            j.put("is_post", i(o, "is_post"));
            j.put("post_time", l(o, "post_time"));
            j.put("post_auto_time", l(o, "post_auto_time"));
            j.put("post_timeout_request_refund", i(o, "post_timeout_request_refund"));
            j.put("post_confirm", i(o, "post_confirm"));
        }
        j.put("good_rs", a.goodJson(g, false));
        j.put("eshop_rs", a.shopJson(a.shopOf(g), null, null));
        Map ad = Api.find(a.addresses, "id", s(o, "addr_id"));
        if (ad != null) {
            j.put("addr_rs", addressJson(ad));
        }
        Map item = Api.find(a.couponItems, "id", s(o, "coupon_item_id"));
        if (item != null) {
            j.put("use_coupon_item", couponItemJson(item));
        }
        // an order split into parts (parent_id on each part) carries its parts
        List<Map> parts = Api.where(a.orders, "parent_id", s(o, "id"));
        if (!parts.isEmpty()) {
            List out = new ArrayList();
            for (Map part : parts) {
                out.add(orderJson(part));
            }
            j.put("self_order_rs", out);
        }
        return j;
    }

    int unusedCodes(Map o) {
        int n = 0;
        for (Map c : Api.where(a.orderCodes, "order_id", s(o, "id"))) {
            if (i(c, "used") == 0) {
                n++;
            }
        }
        return n;
    }

    /** How many of this good the user has ordered (unpaid and paid, not refunded). */
    int bought(Map u, Map g) {
        int n = 0;
        for (Map o : Api.where(a.orders, "user_id", s(u, "id"))) {
            if (s(o, "good_id").equals(s(g, "id")) && i(o, "pay_refund") != 2) {
                n += i(o, "good_num");
            }
        }
        return n;
    }

    Map submitOrders() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map g = Api.find(a.goods, "id", r.str("good_id"));
        if (g == null || i(g, "is_delete") != 0 || !a.shopOpen(a.shopOf(g))) {
            return Api.fail("商品不存在或已下架");
        }
        int num = r.num("num", 0);
        if (num < 1) {
            return Api.fail("请选择购买数量");
        }
        if (a.soldOut(g) || (i(g, "goods_number") > 0 && i(g, "pay_count") + num > i(g, "goods_number"))) {
            return Api.fail("库存不足");
        }
        if (i(g, "pay_limit") > 0 && bought(u, g) + num > i(g, "pay_limit")) {
            return Api.fail(String.format("每人限购%d件", i(g, "pay_limit")));
        }
        boolean o2o = i(g, "is_o2o") == 1;
        Map ad = ownAddress(u, r.str("addr_id"));
        if (!o2o && ad == null) {
            return Api.fail("请选择收货地址");
        }
        double price = a.unitPrice(g);
        double post = o2o ? 0 : d(g, "post_price");
        double total = Api.money(price * num + post);
        String id = a.newId();
        Map o = m("id", id, "order_no", String.format("%d%s", Api.now(), id), "user_id", s(u, "id"),
                "good_id", s(g, "id"), "good_num", num, "good_price", price, "post_price", post,
                "original_money", total, "coupon_money", 0.0, "money", total, "pay_status", 0,
                "is_o2o", o2o ? 1 : 0, "addr_id", ad == null ? "" : s(ad, "id"), "add_time", Api.now());
        a.orders.add(o);
        a.note(u, "订单已提交：" + s(g, "goods_name"), "order_create", m("order_id", id, "order_is_oso", o2o ? 1 : 0));
        return Api.ok(m("order_rs", orderJson(o)), "订单已提交");
    }

    boolean matches(Map o, String type) {
        int paid = i(o, "pay_status"), refund = i(o, "pay_refund"), o2o = i(o, "is_o2o");
        switch (type) {
            case "not_pay": return paid == 0;
            case "refund": return refund != 0;
            case "pay_ok": return paid == 1 && refund == 0 && i(o, "comment_id") == 0
                    && (o2o == 1 ? unusedCodes(o) < i(o, "good_num") : i(o, "post_confirm") == 1);
            case "is_o2o": return o2o == 1 && paid == 1 && refund == 0;
            case "o2o_not_used": return o2o == 1 && paid == 1 && refund == 0 && unusedCodes(o) > 0;
            case "not_o2o": return o2o == 0 && paid == 1 && refund == 0;
            case "no_o2o_no_post": return o2o == 0 && paid == 1 && refund == 0 && i(o, "is_post") == 0;
            case "no_o2o_is_post_not_confirm":
                return o2o == 0 && paid == 1 && refund == 0 && i(o, "is_post") == 1 && i(o, "post_confirm") == 0;
            default: return true;
        }
    }

    Map orderList() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String type = r.str("type");
        List<Map> list = new ArrayList<>();
        for (Map o : Api.where(a.orders, "user_id", s(u, "id"))) {
            if (matches(o, type) && s(o, "parent_id").isEmpty()) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((Map o) -> Math.max(l(o, "add_time"), l(o, "pay_time"))).reversed());
        List out = new ArrayList();
        for (Map o : Api.page(list, r.num("page", 1), r.num("page_size", 10))) {
            out.add(orderJson(o));
        }
        return Api.ok(m("order_rs", out));
    }

    Map userOrder() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        return o == null ? Api.fail("订单不存在") : Api.ok(m("order", orderJson(o)));
    }

    Map orderCodes() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null) {
            return Api.fail("订单不存在");
        }
        List out = new ArrayList();
        for (Map c : Api.where(a.orderCodes, "order_id", s(o, "id"))) {
            String code = s(c, "code");
            out.add(m("id", s(c, "id"), "eshop_order_id", s(o, "id"), "eshop_good_id", s(o, "good_id"),
                    "user_id", s(o, "user_id"), "status", i(o, "pay_refund") == 0 ? 1 : 0, "used", i(c, "used"),
                    "used_time", l(c, "used_time"), "code", code,
                    "show_code", code.substring(0, 4) + " " + code.substring(4, 8) + " " + code.substring(8),
                    "qrcode", code));
        }
        return Api.ok(m("order_codes", out));
    }

    Map orderDelete() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null) {
            return Api.fail("订单不存在");
        }
        if (i(o, "pay_status") == 1 && i(o, "pay_refund") != 2 && i(o, "post_confirm") != 1) {
            return Api.fail("已付款的订单不能删除");
        }
        a.orders.remove(o);
        return Api.ok(null, "订单已删除");
    }

    Map delayPostConfirm() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null || i(o, "is_o2o") == 1 || i(o, "is_post") != 1 || i(o, "post_confirm") == 1) {
            return Api.fail("该订单不能延长收货");
        }
        if (i(o, "delayed") == 1) {
            return Api.fail("只能延长一次");
        }
        o.put("delayed", 1);
        o.put("post_auto_time", l(o, "post_auto_time") + 3 * 24 * 3600);
        return Api.ok(null, "已延长3天收货");
    }

    /** The buyer confirms receipt of a shipped order. */
    Map postConfirm() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null || i(o, "is_o2o") == 1 || i(o, "is_post") != 1 || i(o, "post_confirm") == 1
                || i(o, "seller_refund_confirm") == 1) {
            return Api.fail("该订单不能确认收货");
        }
        o.put("post_confirm", 1);
        o.put("post_confirm_time", Api.now());
        return Api.ok(null, "已确认收货");
    }

    /**
     * A refund of a shipped order whose delivery has not been confirmed, asked for once the
     * refund wait after shipping (the app's post_confirm_timeout + refund_delay_timeout) is over.
     */
    Map postTimeoutRequestRefund() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null || i(o, "is_o2o") == 1 || i(o, "pay_status") != 1 || i(o, "is_post") != 1
                || i(o, "post_confirm") == 1) {
            return Api.fail("该订单不能申请退款");
        }
        if (i(o, "post_timeout_request_refund") != 0 || i(o, "pay_refund") != 0) {
            return Api.fail("已申请过退款");
        }
        if (l(o, "post_time") + REFUND_WAIT > Api.now()) {
            return Api.fail("还未到超时退款时间");
        }
        o.put("post_timeout_request_refund", 1);
        o.put("pay_refund", 1);
        o.put("pay_refund_time", Api.now());
        o.put("refund_reason", "超时未收货");
        o.put("refund_money", d(o, "money"));
        return Api.ok(null, "退款申请已提交");
    }

    /** Seconds after shipping before a timeout refund may be asked (app_config's post_confirm_timeout + refund_delay_timeout). */
    static final long REFUND_WAIT = 17L * 24 * 3600;

    Map refundRequest() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null || i(o, "pay_status") != 1) {
            return Api.fail("订单未付款");
        }
        if (i(o, "pay_refund") != 0) {
            return Api.fail("已申请过退款");
        }
        o.put("pay_refund", 1);
        o.put("pay_refund_time", Api.now());
        o.put("refund_reason", r.str("reason"));
        o.put("refund_channel", r.str("channel"));
        o.put("refund_money", d(o, "money"));
        return Api.ok(null, "退款申请已提交");
    }

    Map orderComment() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null || i(o, "pay_status") != 1) {
            return Api.fail("订单未付款");
        }
        if (i(o, "comment_id") != 0) {
            return Api.fail("已评价过");
        }
        int score = r.num("score", 0);
        if (score < 1 || score > 5 || r.str("content").isEmpty()) {
            return Api.fail("请填写评分和评价");
        }
        String id = a.newId();
        a.comments.add(m("id", id, "good_id", s(o, "good_id"), "order_id", s(o, "id"),
                "user_name", s(u, "show_name"), "desp", r.str("content"), "score", score, "hide_name", 0,
                "add_time", Api.now(), "photos", 0));
        o.put("comment_id", Long.parseLong(id));
        return Api.ok(null, "评价成功");
    }

    /** The user's usable coupon item for this order, or null; error text in why[0]. */
    Map couponFor(Map u, Map o, String itemId, String[] why) {
        if (itemId.isEmpty()) {
            return null;
        }
        Map item = Api.find(a.couponItems, "id", itemId);
        Map rule = item == null ? null : Api.find(a.coupons, "id", s(item, "coupon_id"));
        Map g = Api.find(a.goods, "id", s(o, "good_id"));
        if (item == null || !s(item, "user_id").equals(s(u, "id")) || !"1".equals(s(item, "status"))
                || rule == null || l(rule, "end_time") < Api.now()) {
            why[0] = "优惠券不可用";
        } else if (!s(rule, "eshop_id").equals(s(g, "eshop_id"))) {
            why[0] = "优惠券不适用于该店铺";
        } else if (d(o, "original_money") < d(rule, "min_money")) {
            why[0] = String.format("满%.2f元才能使用", d(rule, "min_money"));
        }
        return item;
    }

    /** Marks the order paid: stock, codes for in-store goods, shipping times, notice. */
    void markPaid(Map u, Map o, String payType, Map coupon) {
        Map g = Api.find(a.goods, "id", s(o, "good_id"));
        o.put("pay_status", 1);
        o.put("pay_type", payType);
        o.put("pay_time", Api.now());
        o.put("pay_no", "P" + a.newId());
        if (coupon != null) {
            coupon.put("status", "0");
            coupon.put("used_time", String.valueOf(Api.now()));
            o.put("coupon_item_id", s(coupon, "id"));
        }
        g.put("pay_count", i(g, "pay_count") + i(o, "good_num"));
        if (i(o, "is_o2o") == 1) {
            for (int k = 0; k < i(o, "good_num"); k++) {
                String code = String.format("%012d", Math.abs(a.random.nextLong()) % 1000000000000L);
                a.orderCodes.add(m("id", a.newId(), "order_id", s(o, "id"), "code", code, "used", 0, "used_time", 0L));
            }
        } else {
            o.put("is_post", 0);
            o.put("post_confirm", 0);
        }
        a.note(u, "订单已付款：" + s(g, "goods_name"), "pay_single",
                m("order_id", s(o, "id"), "order_is_o2o", i(o, "is_o2o")));
    }

    Map userPay() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null) {
            return Api.fail("订单不存在");
        }
        if (i(o, "pay_status") == 1) {
            return Api.fail("订单已付款");
        }
        if (l(o, "add_time") + Api.UNPAID_TIMEOUT < Api.now()) {
            return Api.fail("订单已超时");
        }
        if (s(u, "pay_password").isEmpty()) {
            return Api.fail("请先设置支付密码");
        }
        if (!s(u, "pay_password").equals(r.str("pay_password"))) {
            return Api.fail("支付密码错误");
        }
        String[] why = new String[1];
        Map coupon = couponFor(u, o, r.str("coupon_id"), why);
        if (why[0] != null) {
            return Api.fail(why[0]);
        }
        double off = 0;
        if (coupon != null) {
            off = Math.min(couponValue(coupon), d(o, "original_money"));
        }
        double pay = Api.money(d(o, "original_money") - off);
        if (d(u, "money") < pay) {
            return Api.fail("余额不足");
        }
        o.put("coupon_money", off);
        o.put("money", pay);
        u.put("money", Api.money(d(u, "money") - pay));
        markPaid(u, o, "self", coupon);
        fund(u, -pay, 0, "out", "购买 " + s(Api.find(a.goods, "id", s(o, "good_id")), "goods_name"), s(o, "pay_no"));
        return Api.ok(m("order", orderJson(o)), "付款成功");
    }

    /** An outside payment (Alipay "0" / WeChat "1") is opened as a recharge record, still unpaid. */
    Map userRecharge() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map o = ownOrder(u);
        if (o == null) {
            return Api.fail("订单不存在");
        }
        if (i(o, "pay_status") == 1) {
            return Api.fail("订单已付款");
        }
        String[] why = new String[1];
        Map coupon = couponFor(u, o, r.str("coupon_id"), why);
        if (why[0] != null) {
            return Api.fail(why[0]);
        }
        double off = coupon == null ? 0
                : Math.min(couponValue(coupon), d(o, "original_money"));
        o.put("try_pay_time", Api.now());
        String id = a.newId();
        return Api.ok(m("recharge_rs", m("id", id, "user_id", s(u, "id"),
                "money", Api.money(d(o, "original_money") - off), "eshop_order_no", s(o, "order_no"),
                "pay_status", "0", "recharge_no", "RC" + Api.now() + id, "pay_type", r.str("pay_type"))));
    }

    // ------------------------------------------------------------------ money

    void fund(Map u, double money, double earn, String type, String label, String payNo) {
        a.funds.add(m("id", a.newId(), "user_id", s(u, "id"), "pay_user_id", "0", "money", money,
                "earn_money", earn, "fund_type", type, "show_fund_type", label, "pay_no", payNo,
                "add_time", Api.now(), "balance", d(u, "money"), "earn_balance", d(u, "earn_money")));
    }

    Map userMoney() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        return Api.ok(m("user_money", m("money", d(u, "money"), "earn_money", d(u, "earn_money"),
                "request_money", d(u, "request_money"), "request_time", l(u, "request_time"),
                "pay_password_status", !s(u, "pay_password").isEmpty())));
    }

    Map moneyHistory() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String type = r.str("type");
        List<Map> list = new ArrayList<>();
        for (Map f : Api.where(a.funds, "user_id", s(u, "id"))) {
            double total = d(f, "money") + d(f, "earn_money");
            if (type.isEmpty() || ("in".equals(type) && total > 0) || ("out".equals(type) && total < 0)) {
                list.add(f);
            }
        }
        list.sort((x, y) -> Long.compare(l(y, "add_time"), l(x, "add_time")));
        List out = new ArrayList();
        for (Map f : Api.page(list, r.num("page", 1), r.num("page_size", 10))) {
            out.add(m("id", s(f, "id"), "user_id", s(f, "user_id"), "pay_user_id", s(f, "pay_user_id"),
                    "money", d(f, "money"), "earn_money", d(f, "earn_money"),
                    "total_money", Api.money(d(f, "money") + d(f, "earn_money")),
                    "balance", d(f, "balance"), "earn_balance", d(f, "earn_balance"),
                    "total_balance", Api.money(d(f, "balance") + d(f, "earn_balance")),
                    "fund_type", s(f, "fund_type"), "show_fund_type", s(f, "show_fund_type"),
                    "pay_no", s(f, "pay_no"), "add_time", l(f, "add_time")));
        }
        return Api.ok(m("fund_rs", out));
    }

    static final double MIN_WITHDRAW = 10;

    Map moneyRequestInfo() {
        if (a.user(r) == null) {
            return Api.notLogin();
        }
        return Api.ok(m("types", m("alipay", "支付宝", "bank", "银行卡"), "min_money", (int) MIN_WITHDRAW));
    }

    /** A code to the signed-in user's own phone, kept for the purpose `purpose` ("" = the phone's own). */
    Map sendOwnCode(String purpose) {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        if (s(u, "mobile").isEmpty()) {
            return Api.fail("请先绑定手机号");
        }
        a.issueCode(s(u, "mobile"), s(u, "mobile") + purpose);
        return Api.ok(null, "验证码已发送");
    }

    Map moneyRequest() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        double amount = r.dbl("money", -1);
        String type = r.str("type");
        if (!"alipay".equals(type) && !"bank".equals(type)) {
            return Api.fail("请选择提现方式");
        }
        if (r.str("name").isEmpty() || r.str("account").isEmpty()) {
            return Api.fail("请填写姓名和账号");
        }
        if (amount < MIN_WITHDRAW) {
            return Api.fail(String.format("提现金额不能少于%d元", (int) MIN_WITHDRAW));
        }
        if (l(u, "request_time") != 0) {
            return Api.fail("已有提现申请在处理中");
        }
        // what the wallet shows as usable: money and earnings less a pending request
        if (amount > d(u, "money") + d(u, "earn_money") - d(u, "request_money")) {
            return Api.fail("余额不足");
        }
        // the pay password first, so a mistyped one does not use up the SMS code
        if (s(u, "pay_password").isEmpty() || !s(u, "pay_password").equals(r.str("pay_password"))) {
            return Api.fail("支付密码错误");
        }
        if (!a.checkCode(s(u, "mobile") + "/money_request", r.str("code"))) {
            return Api.fail("验证码错误");
        }
        // the amount is held as pending (request_money) until paid out; the wallet shows money
        // and earnings less it
        u.put("request_money", amount);
        u.put("request_time", Api.now());
        fund(u, -amount, 0, "withdraw", "提现申请", "W" + a.newId());
        a.funds.get(a.funds.size() - 1).put("balance", Api.money(d(u, "money") - amount));
        return Api.ok(null, "提现申请已提交");
    }

    // ------------------------------------------------------------------ account settings

    Map settingPayPassword() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String code = r.str("code");
        boolean byPassword = !s(u, "password").isEmpty() && s(u, "password").equals(code);
        if (!byPassword && !a.checkCode(s(u, "mobile"), code)) {
            return Api.fail("验证码或登录密码错误");
        }
        String pay = r.str("pay_password");
        if (!pay.matches("\\d{6}")) {
            return Api.fail("支付密码为6位数字");
        }
        u.put("pay_password", pay);
        return Api.ok(null, "支付密码已设置");
    }

    Map changePassword() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        if (!s(u, "password").isEmpty() && !s(u, "password").equals(r.str("old_password"))) {
            return Api.fail("原密码错误");
        }
        if (r.str("password").length() < 6) {
            return Api.fail("密码至少6位");
        }
        u.put("password", r.str("password"));
        return Api.ok(null, "密码已修改");
    }

    Map settingShowName() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String name = r.str("show_name");
        if (name.isEmpty() || name.length() > 20) {
            return Api.fail("昵称为1到20个字");
        }
        u.put("show_name", name);
        return Api.ok(null, "昵称已修改");
    }

    Map setMobileSms() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String mobile = r.str("mobile");
        if (!Api.isMobile(mobile)) {
            return Api.fail("请输入正确的手机号");
        }
        if (Api.find(a.users, "mobile", mobile) != null) {
            return Api.fail("该手机号已被使用");
        }
        a.issueCode(mobile);
        return Api.ok(null, "验证码已发送");
    }

    Map setMobile() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        String mobile = r.str("mobile");
        if (!a.checkCode(mobile, r.str("code"))) {
            return Api.fail("验证码错误");
        }
        if (!s(u, "password").equals(r.str("password"))) {
            return Api.fail("登录密码错误");
        }
        u.put("mobile", mobile);
        return Api.ok(null, "手机号已绑定");
    }

    Map setEmail() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        if (!s(u, "password").equals(r.str("password"))) {
            return Api.fail("登录密码错误");
        }
        String email = r.str("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Api.fail("邮箱格式不正确");
        }
        u.put("email", email);
        return Api.ok(null, "邮箱已设置");
    }

    // ------------------------------------------------------------------ more goods and account

    Map goodInfo() {
        Map g = Api.find(a.goods, "id", r.str("good_id"));
        if (g == null || i(g, "is_delete") != 0) {
            return Api.fail("商品不存在或已下架");
        }
        return Api.ok(m("good_rs", a.goodJson(g, true)));
    }

    Map feedback() {
        String content = r.str("content");
        if (content.isEmpty()) {
            return Api.fail("请填写反馈内容");
        }
        Map u = a.user(r);
        a.feedbacks.add(m("id", a.newId(), "user_id", u == null ? "0" : s(u, "id"), "content", content,
                "add_time", Api.now()));
        return Api.ok(null, "感谢您的反馈");
    }

    List<String> mergedIds(Map item) {
        return (List<String>) item.computeIfAbsent("merged", k -> new ArrayList<String>());
    }

    /** The coupon's own value plus the values of the coupons merged into it. */
    double couponValue(Map item) {
        double v = d(Api.find(a.coupons, "id", s(item, "coupon_id")), "free_money");
        for (String id : mergedIds(item)) {
            v += d(Api.find(a.coupons, "id", s(Api.find(a.couponItems, "id", id), "coupon_id")), "free_money");
        }
        return Api.money(v);
    }

    /** Merges another usable coupon of the same shop, given by its code, into this one. */
    Map userCouponMerge() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map item = Api.find(a.couponItems, "id", r.str("coupon_id"));
        Map other = Api.find(a.couponItems, "code", r.str("code"));
        if (item == null || !s(item, "user_id").equals(s(u, "id")) || !"1".equals(s(item, "status"))) {
            return Api.fail("优惠券不可用");
        }
        if (other == null || other == item || !"1".equals(s(other, "status"))) {
            return Api.fail("优惠码无效");
        }
        Map rule = Api.find(a.coupons, "id", s(item, "coupon_id"));
        Map otherRule = Api.find(a.coupons, "id", s(other, "coupon_id"));
        if (!s(rule, "eshop_id").equals(s(otherRule, "eshop_id"))) {
            return Api.fail("只能合并同一店铺的优惠券");
        }
        Map shop = Api.find(a.shops, "id", s(rule, "eshop_id"));
        // as the app checks it: merge_eshop_coupon_item_ids may hold up to coupon_merge_max ids
        if (mergedIds(item).size() >= i(shop, "coupon_merge_max")) {
            return Api.fail(String.format("最多合并%d张", i(shop, "coupon_merge_max")));
        }
        other.put("status", "0");
        other.put("used_time", String.valueOf(Api.now()));
        other.put("merged_into", s(item, "id"));
        mergedIds(item).add(s(other, "id"));
        return Api.ok(m("coupon_item", couponItemJson(item)), "合并成功");
    }

    static String apiType(String external) {
        switch (external) {
            case "qq": return "qqzone";
            case "weibo": return "sina";
            default: return external;
        }
    }

    /** The account id inside the sign-in answer (openid / uid), else the whole text. */
    static String externalId(String token) {
        Matcher mt = Pattern.compile("\"(openid|uid|unionid)\"\\s*:\\s*\"?([^\",}]+)").matcher(token);
        return mt.find() ? mt.group(2) : token;
    }

    /** Signed in: binds the outside account. Not signed in: signs in the user it is bound to. */
    Map externalLogin() {
        String type = apiType(r.str("external_type"));
        String token = r.str("external_token");
        if (type.isEmpty() || token.isEmpty()) {
            return Api.fail("授权失败");
        }
        String extId = externalId(token);
        Map bound = null;
        for (Map e : a.externals) {
            if (type.equals(s(e, "api_type")) && extId.equals(s(e, "external_id"))) {
                bound = e;
            }
        }
        Map u = a.user(r);
        if (u != null) {
            if (bound != null) {
                return Api.fail(s(bound, "user_id").equals(s(u, "id")) ? "已绑定该账号" : "该账号已绑定其他用户");
            }
            a.externals.add(m("id", a.newId(), "user_id", s(u, "id"), "api_type", type, "external_id", extId));
            return Api.ok(null, "绑定成功");
        }
        if (bound == null) {
            return Api.fail("该账号未绑定，请先用手机号登录后绑定");
        }
        return Api.ok(a.sessionFor(Api.find(a.users, "id", s(bound, "user_id"))), "登录成功");
    }

    Map userExternal() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        List out = new ArrayList();
        for (Map e : Api.where(a.externals, "user_id", s(u, "id"))) {
            out.add(m("id", s(e, "id"), "api_type", s(e, "api_type")));
        }
        return Api.ok(out);
    }

    Map userExternalDel() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map e = Api.find(a.externals, "id", r.str("id"));
        if (e == null || !s(e, "user_id").equals(s(u, "id"))) {
            return Api.fail("绑定不存在");
        }
        a.externals.remove(e);
        return Api.ok(null, "已解除绑定");
    }

    // ------------------------------------------------------------------ staff and red packets

    Map userStaff() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        List out = new ArrayList();
        for (Map st : Api.page(Api.where(a.staff, "user_id", s(u, "id")), r.num("page", 1), r.num("page_size", 10))) {
            Map shop = Api.find(a.shops, "id", s(st, "eshop_id"));
            out.add(m("id", s(st, "id"), "eshop", a.shopJson(shop, null, null),
                    "share_link", Api.HOST + "/eshop-" + s(shop, "id") + "/coupon?staff_id=" + s(u, "id")));
        }
        return Api.ok(m("coupon_staff_rs", out));
    }

    Map divideJson(Map dv) {
        int taken = Api.where(a.divideItems, "divide_id", s(dv, "id")).size();
        double given = 0;
        for (Map it : Api.where(a.divideItems, "divide_id", s(dv, "id"))) {
            given += d(it, "money");
        }
        Map shop = Api.find(a.shops, "id", s(dv, "eshop_id"));
        return m("id", s(dv, "id"), "user_id", s(dv, "user_id"), "divide_type", s(dv, "divide_type"),
                "expire_time", l(dv, "expire_time"), "get_time", l(dv, "add_time"),
                "current_count", taken, "total_count", i(dv, "total_count"),
                "total_money", d(dv, "total_money"), "remain_money", Api.money(d(dv, "total_money") - given),
                "open_status", taken >= i(dv, "total_count") ? "1" : "0", "source", s(dv, "source"),
                "packet_type", s(dv, "packet_type"), "share_url", Api.HOST + "/divide/" + s(dv, "id"),
                "eshop", a.shopJson(shop, null, null));
    }

    Map divideItemJson(Map it) {
        Map dv = Api.find(a.divides, "id", s(it, "divide_id"));
        Map who = Api.find(a.users, "id", s(it, "user_id"));
        Map uj = who == null ? m("show_username", s(it, "user_name"), "avatar_url", Api.imageUrls(Api.HOST + "/img/avatar.png", "105"))
                : m("show_username", s(who, "show_name"), "avatar_url", a.userJson(who).get("avatar_url"));
        return m("id", s(it, "id"), "divide_id", s(it, "divide_id"), "divide_type", s(dv, "divide_type"),
                "user_id", s(it, "user_id"), "money", d(it, "money"), "add_time", l(it, "add_time"),
                "eshop", a.shopJson(Api.find(a.shops, "id", s(dv, "eshop_id")), null, null),
                "divide", divideJson(dv), "user", uj);
    }

    Map userDivideList() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        List out = new ArrayList();
        if ("send".equals(r.str("type"))) {
            for (Map dv : Api.page(Api.where(a.divides, "user_id", s(u, "id")), r.num("page", 1), r.num("page_size", 10))) {
                out.add(divideJson(dv));
            }
            return Api.ok(m("deivde_rs", out));
        }
        for (Map it : Api.page(Api.where(a.divideItems, "user_id", s(u, "id")), r.num("page", 1), r.num("page_size", 10))) {
            out.add(divideItemJson(it));
        }
        return Api.ok(m("deivde_item_rs", out));
    }

    Map userDividePrivate() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map dv = Api.find(a.divides, "id", r.str("divide_id"));
        if (dv == null || !s(dv, "user_id").equals(s(u, "id"))) {
            return Api.fail("礼金不存在");
        }
        return Api.ok(m("divide", divideJson(dv)));
    }

    Map userShowDivide() {
        Map dv = Api.find(a.divides, "id", r.str("divide_id"));
        if (dv == null) {
            return Api.fail("礼金不存在");
        }
        List items = new ArrayList();
        for (Map it : Api.where(a.divideItems, "divide_id", s(dv, "id"))) {
            items.add(divideItemJson(it));
        }
        return Api.ok(m("divide", divideJson(dv), "divide_item_rs", items));
    }

    // ------------------------------------------------------------------ seller and Wi-Fi

    Map sellerStatus() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        Map session = a.sessions.get(r.token);
        return Api.ok(m("is_seller_password", !s(u, "seller_password").isEmpty(),
                "is_seller_login", Boolean.TRUE.equals(session.get("seller"))));
    }

    Map sellerLogin() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        if (s(u, "seller_password").isEmpty() || !s(u, "seller_password").equals(r.str("password"))) {
            return Api.fail("商家密码错误");
        }
        a.sessions.get(r.token).put("seller", true);
        return Api.ok(null, "登录成功");
    }

    boolean sellerIn(Map u) {
        return s(u, "seller_password").isEmpty() || Boolean.TRUE.equals(a.sessions.get(r.token).get("seller"));
    }

    Map sellerEshopList() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        List out = new ArrayList();
        for (Map shop : Api.where(a.shops, "owner_id", s(u, "id"))) {
            out.add(a.shopJson(shop, null, null));
        }
        return Api.ok(m("eshop_rs", out));
    }

    Map wifiJson(Map w, boolean withShop) {
        Map j = m("id", s(w, "id"), "ssid", s(w, "ssid"), "password", s(w, "password"),
                "change_password", s(w, "change_password"), "bind_eshop_id", s(w, "bind_eshop_id"));
        Map shop = Api.find(a.shops, "id", s(w, "bind_eshop_id"));
        if (withShop && shop != null) {
            j.put("eshop", a.shopJson(shop, null, null));
        }
        return j;
    }

    Map wifiList() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        if (!sellerIn(u)) {
            return m("status", false, "action", "not_login_seller", "msg", "请先登录商家账号");
        }
        // The networks bound to one of the seller's shops.
        List<Map> bound = new ArrayList<>();
        for (Map w : a.wifis) {
            Map shop = Api.find(a.shops, "id", s(w, "bind_eshop_id"));
            if (shop != null && s(shop, "owner_id").equals(s(u, "id"))) {
                bound.add(w);
            }
        }
        List out = new ArrayList();
        for (Map w : Api.page(bound, r.num("page", 1), r.num("page_size", 10))) {
            out.add(wifiJson(w, false));
        }
        return Api.ok(m("wifi_rs", out));
    }

    Map wifiBind() {
        Map u = a.user(r);
        if (u == null) {
            return Api.notLogin();
        }
        if (!sellerIn(u)) {
            return m("status", false, "action", "not_login_seller", "msg", "请先登录商家账号");
        }
        Map shop = Api.find(a.shops, "id", r.str("eshop_id"));
        Map w = Api.find(a.wifis, "id", r.str("wifi_id"));
        if (shop == null || !s(shop, "owner_id").equals(s(u, "id"))) {
            return Api.fail("店铺不存在");
        }
        // Any shared network may be bound: the app offers the shops for a known network at once.
        if (w == null) {
            return Api.fail("Wi-Fi不存在");
        }
        w.put("bind_eshop_id", s(shop, "id"));
        return Api.ok(null, "绑定成功");
    }

    static final double WIFI_RANGE_KM = 1.0;

    /** Known networks among the scanned SSIDs near the given point, with their shops. */
    Map wifiSearch() {
        List<String> ssids = r.all("ssid");
        double lat = r.dbl("lat", 0), lng = r.dbl("lng", 0);
        List out = new ArrayList();
        for (Map w : a.wifis) {
            if (ssids.contains(s(w, "ssid"))
                    && Api.distance(lat, lng, d(w, "lat"), d(w, "lng")) <= WIFI_RANGE_KM) {
                out.add(wifiJson(w, true));
            }
        }
        return m("status", true, "data", out, "msg", "");
    }

    /**
     * Records (or updates) the network the phone is connected to: the same SSID near the same
     * point is the same network (the "mac" sent is the phone's own, the same for every network).
     */
    Map wifiShare() {
        String ssid = r.str("ssid");
        if (ssid.isEmpty()) {
            return Api.fail("没有连接Wi-Fi");
        }
        Map u = a.user(r);
        String mac = r.str("mac");
        Map w = null;
        for (Map x : a.wifis) {
            if (s(x, "ssid").equals(ssid)
                    && Api.distance(r.dbl("lat", 0), r.dbl("lng", 0), d(x, "lat"), d(x, "lng")) <= WIFI_RANGE_KM) {
                w = x;
                break;
            }
        }
        if (w == null) {
            w = m("id", a.newId(), "bind_eshop_id", "", "change_password", "0");
            a.wifis.add(w);
        }
        w.put("ssid", ssid);
        w.put("mac", mac);
        w.put("lat", r.dbl("lat", 0));
        w.put("lng", r.dbl("lng", 0));
        w.put("level", r.str("level"));
        w.put("capabilities", r.str("capabilities"));
        w.put("password", r.str("password"));
        w.put("device_id", r.str("device_id"));
        if (u != null) {
            w.put("user_id", s(u, "id"));
        }
        return Api.ok(m("wifi_id", s(w, "id")), "分享成功");
    }
}
