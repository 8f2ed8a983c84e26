// Part of the stand-in for the app's API server (stubs/server); see ApiServer.java.
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's API server (stubs/server): the in-memory state, seeded from
 * seed.json, and one method per API name. Every reply is computed from that state and the
 * request, in the app's envelope {"status":..,"data":..,"msg":..}.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class Api {
    static final String HOST = "http://api.service.example";
    static final long SESSION_SECONDS = 30L * 24 * 3600;
    static final long CODE_SECONDS = 10 * 60;
    static final long UNPAID_TIMEOUT = 30 * 60;

    final long start = now();
    final SecureRandom random = new SecureRandom();

    final List<Map> areas, categories, banners, shops, goods, sales, coupons, merchandisers,
            comments, articles, users, notes, addresses, regions, couponItems, orders, orderCodes,
            funds, feedbacks, externals, staff, divides, divideItems, wifis;
    /** user name -> failed password logins in a row; from 3 on a picture code is asked for */
    final Map<String, Integer> loginFailures = new HashMap<>();
    /** picture code key -> its text */
    final Map<String, String> captchas = new HashMap<>();
    static final int FREE_LOGIN_TRIES = 3;
    /** token -> session {user_id, created, expires, sync_token} */
    final Map<String, Map> sessions = new HashMap<>();
    /** mobile -> {code, expires} */
    final Map<String, Map> smsCodes = new HashMap<>();
    /** mobile -> last text sent */
    final Map<String, String> smsInbox = new HashMap<>();
    /** user id -> uploaded avatar bytes */
    final Map<String, byte[]> avatars = new HashMap<>();
    /** user id -> uploads so far (names each new avatar apart, for the app's image cache) */
    final Map<String, Integer> avatarUploads = new HashMap<>();
    int nextId = 1000;

    Api(Object seed) {
        Map s = (Map) seed;
        absolutize(s);
        areas = list(s, "areas");
        categories = list(s, "categories");
        banners = list(s, "banners");
        shops = list(s, "shops");
        goods = list(s, "goods");
        sales = list(s, "sales");
        coupons = list(s, "coupons");
        merchandisers = list(s, "merchandisers");
        comments = list(s, "comments");
        articles = list(s, "articles");
        users = list(s, "users");
        notes = list(s, "notes");
        addresses = list(s, "addresses");
        regions = list(s, "regions");
        couponItems = list(s, "coupon_items");
        orders = list(s, "orders");
        orderCodes = list(s, "order_codes");
        funds = list(s, "funds");
        feedbacks = list(s, "feedbacks");
        externals = list(s, "externals");
        staff = list(s, "staff");
        divides = list(s, "divides");
        divideItems = list(s, "divide_items");
        wifis = list(s, "wifis");
        releases = list(s, "releases");
        // New rows get ids above every seed id, so that they meet no seed row's id.
        for (Object v : s.values()) {
            for (Object row : v instanceof List ? (List) v : new ArrayList<>()) {
                String id = row instanceof Map ? String.valueOf(((Map) row).get("id")) : "";
                if (id.matches("\\d{1,9}")) {
                    nextId = Math.max(nextId, Integer.parseInt(id));
                }
            }
        }
    }

    private static List<Map> list(Map s, String key) {
        Object o = s.get(key);
        return o instanceof List ? (List<Map>) o : new ArrayList<>();
    }

    /** Seed times are relative: a key "x_in" (seconds from now) becomes "x" (epoch seconds). */
    private void absolutize(Object o) {
        if (o instanceof Map) {
            Map m = (Map) o;
            for (Object k : new ArrayList<>(m.keySet())) {
                Object v = m.get(k);
                String key = (String) k;
                if (key.endsWith("_in") && v instanceof Number) {
                    m.remove(key);
                    m.put(key.substring(0, key.length() - 3), start + ((Number) v).longValue());
                } else {
                    absolutize(v);
                }
            }
        } else if (o instanceof List) {
            for (Object v : (List) o) {
                absolutize(v);
            }
        }
    }

    // ------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static Map m(Object... kv) {
        Map map = new LinkedHashMap();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    static Map ok(Object data) {
        return m("status", true, "data", data, "msg", "");
    }

    static Map ok(Object data, String msg) {
        return m("status", true, "data", data, "msg", msg);
    }

    static Map fail(String msg) {
        return m("status", false, "msg", msg);
    }

    static Map notLogin() {
        return m("status", false, "action", "not_login", "msg", "请先登录");
    }

    static String s(Map m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v == null) {
            return "";
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return v.toString();
    }

    static double d(Map m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(v));
        } catch (Exception e) {
            return 0;
        }
    }

    static long l(Map m, String k) {
        return (long) d(m, k);
    }

    static int i(Map m, String k) {
        return (int) d(m, k);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static Map find(List<Map> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map m : list) {
            if (value.equals(s(m, key))) {
                return m;
            }
        }
        return null;
    }

    static List<Map> where(List<Map> list, String key, String value) {
        List<Map> out = new ArrayList<>();
        for (Map m : list) {
            if (value != null && value.equals(s(m, key))) {
                out.add(m);
            }
        }
        return out;
    }

    /** page is 1-based; size <= 0 means all. */
    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) {
            return all;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static Map imageUrls(String url, String... sizes) {
        Map m = new LinkedHashMap();
        m.put("source", url);
        for (String size : sizes) {
            m.put(size, url);
        }
        return m;
    }

    /** The logged-in user of this request, or null. */
    Map user(Req r) {
        if (r.token == null) {
            return null;
        }
        Map session = sessions.get(r.token);
        if (session == null || l(session, "expires") < now()) {
            return null;
        }
        return find(users, "id", s(session, "user_id"));
    }

    /** The area named by cid; a request without one means the first (default) area. */
    Map area(String cid) {
        if (cid == null || cid.isEmpty()) {
            return areas.isEmpty() ? null : areas.get(0);
        }
        return find(areas, "id", cid);
    }

    Map shopOf(Map good) {
        return find(shops, "id", s(good, "eshop_id"));
    }

    boolean shopOpen(Map shop) {
        return shop != null && i(shop, "is_close") == 0 && i(shop, "is_block") == 0;
    }

    /** The flash sale running now for this good, or null. */
    Map activeSale(Map good) {
        long t = now();
        for (Map sale : sales) {
            if (s(sale, "good_id").equals(s(good, "id")) && l(sale, "start_time") <= t && t < l(sale, "end_time")) {
                return sale;
            }
        }
        return null;
    }

    double unitPrice(Map good) {
        Map sale = activeSale(good);
        if (sale != null) {
            return d(sale, "sale_price");
        }
        return money(d(good, "shop_price") * (1 - d(good, "discount")));
    }

    boolean soldOut(Map good) {
        return i(good, "goods_number") > 0 && i(good, "pay_count") >= i(good, "goods_number");
    }

    // ------------------------------------------------------------------ JSON shapes

    Map couponRuleJson(Map c, boolean withShop) {
        Map j = m("id", s(c, "id"), "eshop_id", s(c, "eshop_id"), "user_id", s(c, "user_id"),
                "start_time", l(c, "start_time"), "end_time", l(c, "end_time"),
                "add_time", l(c, "add_time"), "min_money", d(c, "min_money"),
                "free_money", d(c, "free_money"), "max_num", i(c, "max_num"),
                "get_num", i(c, "get_num"));
        if (withShop) {
            j.put("eshop", shopJson(find(shops, "id", s(c, "eshop_id")), null, null));
        }
        return j;
    }

    Map shopJson(Map shop, Double lat, Double lng) {
        if (shop == null) {
            return null;
        }
        String id = s(shop, "id");
        Map j = m("id", id, "code", s(shop, "code"), "name", s(shop, "name"), "addr", s(shop, "addr"),
                "url", HOST + "/eshop-" + id, "wap_url", HOST + "/eshop-" + id + "/lists",
                "location_lat", d(shop, "location_lat"), "location_lng", d(shop, "location_lng"),
                "mobile", s(shop, "mobile"), "is_close", i(shop, "is_close"),
                "is_block", i(shop, "is_block"), "status", i(shop, "status"),
                "check_status", i(shop, "check_status"), "addr_district", s(shop, "addr_district"),
                "coupon_merge_max", i(shop, "coupon_merge_max"),
                "logo_file_url", imageUrls(s(shop, "logo"), "105", "280"));
        List coupon = new ArrayList();
        long t = now();
        for (Map c : where(coupons, "eshop_id", id)) {
            if (l(c, "end_time") > t) {
                coupon.add(couponRuleJson(c, false));
            }
        }
        j.put("coupon", coupon);
        Map p = (Map) shop.get("packet");
        if (p != null) {
            j.put("packet", m("id", s(p, "id"), "code", s(p, "code"), "price", d(p, "price"),
                    "total", i(p, "total"), "remaining", i(p, "remaining"), "count", i(p, "remaining"),
                    "end_time", l(p, "end_time")));
        }
        if (lat != null && lng != null) {
            j.put("distance", money(distance(lat, lng, d(shop, "location_lat"), d(shop, "location_lng"))));
        }
        return j;
    }

    Map goodJson(Map g, boolean withShop) {
        String img = s(g, "image");
        Map j = m("id", s(g, "id"), "eshop_id", s(g, "eshop_id"), "goods_name", s(g, "goods_name"),
                "goods_file", img, "goods_title", s(g, "goods_title"),
                "shop_price", d(g, "shop_price"), "market_price", d(g, "market_price"),
                "discount", d(g, "discount"), "pay_limit", i(g, "pay_limit"),
                "pay_count", i(g, "pay_count"), "is_end", soldOut(g), "is_delete", i(g, "is_delete"),
                "goods_number", i(g, "goods_number"), "share_per", d(g, "share_per"),
                "share_price", d(g, "share_price"), "now_shop_price", unitPrice(g),
                "is_buy_share", i(g, "is_buy_share"), "is_o2o", i(g, "is_o2o"),
                "post_price", d(g, "post_price"), "cat_id", s(g, "category_id"),
                "eshop_merchandiser_id", s(g, "merchandiser_id"), "use_time", s(g, "use_time"),
                "use_time_start", l(g, "use_time_start"), "use_time_end", l(g, "use_time_end"),
                "goods_file_url", imageUrls(img, "100", "105", "280", "320"));
        if (withShop) {
            j.put("eshop_rs", shopJson(shopOf(g), null, null));
        }
        return j;
    }

    Map userJson(Map u) {
        String id = s(u, "id");
        String avatar = avatars.containsKey(id) ? HOST + "/avatar/" + id + "-" + avatarUploads.get(id) + ".jpg"
                : s(u, "avatar");
        return m("id", id, "mobile", s(u, "mobile"), "show_name", s(u, "show_name"),
                "show_username", s(u, "show_name"), "email", s(u, "email"),
                "avatar_url", imageUrls(avatar, "105"),
                "mobile_confirm", s(u, "mobile").isEmpty() ? "0" : "1",
                "password_confirm", s(u, "password").isEmpty() ? "0" : "1",
                "pay_password_status", !s(u, "pay_password").isEmpty(),
                "money", d(u, "money"), "earn_money", d(u, "earn_money"));
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Map call(Req r) {
        switch (r.api) {
            case "get_area": return getArea(r);
            case "area_index": return areaIndex(r);
            case "area_city": return areaCity(r);
            case "index_sale": return indexSale(r);
            case "area_list": return areaList(r);
            case "eshop_geo": return eshopGeo(r);
            case "user_info": return userInfo(r);
            case "login": return login(r);
            case "login_sms": return sendCode(r, "login");
            case "reg_sms": return sendCode(r, "register");
            case "password_sms": return sendCode(r, "password");
            case "get_code": return sendCode(r, "any");
            case "login_code": return quickLogin(r);
            case "reg":
            case "register": return register(r);
            case "check_captcha": return ok(m("is_captcha", loginBlocked(r.str("mobile"))));
            case "app_config": return ok(m("delay_confirm_ahead", 24 * 3600L, "post_confirm_timeout", 10 * 24 * 3600L,
                    "refund_delay_timeout", 7 * 24 * 3600L));
            case "login_out": return loginOut(r);
            case "find_password": return findPassword(r);
            case "user_note_lists": return userNoteLists(r);
            default:
                return Shop.call(this, r);
        }
    }

    // ------------------------------------------------------------------ area and home

    Map getArea(Req r) {
        String code = r.str("code");
        for (Map a : areas) {
            if (!s(a, "city").isEmpty() && code.contains(s(a, "city")) && code.contains(s(a, "province"))) {
                return ok(m("id", s(a, "id"), "province", s(a, "province"), "city", s(a, "city"),
                        "district", s(a, "district")));
            }
        }
        return fail("该城市暂未开通");
    }

    Map areaIndex(Req r) {
        Map a = area(r.get("cid"));
        if (a == null) {
            return fail("地区不存在");
        }
        List cats = new ArrayList();
        for (Map c : categories) {
            if ("0".equals(s(c, "parent_id")) || s(c, "parent_id").isEmpty()) {
                cats.add(m("id", s(c, "id"), "parent_id", s(c, "parent_id"), "name", s(c, "name"),
                        "is_leaf", s(c, "is_leaf"), "background", s(c, "background"),
                        "text", s(c, "text"), "show_text", s(c, "show_text")));
            }
        }
        List slides = new ArrayList();
        long t = now();
        for (Map b : where(banners, "area_id", s(a, "id"))) {
            if (b.containsKey("end_time") && l(b, "end_time") < t) {
                continue;
            }
            slides.add(bannerJson(b));
        }
        return ok(m("eshop_area", m("id", s(a, "id"), "province", s(a, "province"), "city", s(a, "city"),
                "parse_cat_lists", cats), "slide_rs", slides));
    }

    Map bannerJson(Map b) {
        return m("id", s(b, "id"), "user_id", s(b, "user_id"), "slide_title", s(b, "slide_title"),
                "slide_file", s(b, "image"), "slide_os", "android", "link", s(b, "link"),
                "srot", s(b, "srot"), "start_time", l(b, "start_time"), "end_time", l(b, "end_time"),
                "add_time", l(b, "add_time"), "slide_file_url", m("320_index", s(b, "image"), "source", s(b, "image")));
    }

    Map areaCity(Req r) {
        Map groups = new LinkedHashMap();
        for (Map a : areas) {
            String letter = s(a, "letter");
            ((List) groups.computeIfAbsent(letter, k -> new ArrayList())).add(m("id", s(a, "id"),
                    "province", s(a, "province"), "city", s(a, "city"), "district", s(a, "district"),
                    "user_id", s(a, "user_id")));
        }
        return ok(groups);
    }

    /** Goods of open shops in the area. */
    List<Map> areaGoods(Map area) {
        List<Map> out = new ArrayList<>();
        for (Map g : goods) {
            Map shop = shopOf(g);
            if (shopOpen(shop) && s(shop, "area_id").equals(s(area, "id")) && i(g, "is_delete") == 0) {
                out.add(g);
            }
        }
        return out;
    }

    Map indexSale(Req r) {
        Map a = area(r.get("cid"));
        if (a == null) {
            return fail("地区不存在");
        }
        List<Map> inArea = areaGoods(a);
        List<Map> list = new ArrayList<>();
        long t = now();
        for (Map sale : sales) {
            Map g = find(inArea, "id", s(sale, "good_id"));
            if (g != null && l(sale, "end_time") > t) {
                list.add(sale);
            }
        }
        list.sort(Comparator.comparingLong(x -> l(x, "start_time")));
        List out = new ArrayList();
        for (Map sale : list) {
            Map g = find(goods, "id", s(sale, "good_id"));
            out.add(m("eshop_sale", m("id", s(sale, "id"), "start_time", l(sale, "start_time"),
                    "end_time", l(sale, "end_time"), "sale_price", d(sale, "sale_price"),
                    "good_rs", goodJson(g, true))));
        }
        return ok(m("area_sale_rs", out));
    }

    /** The category and its children. */
    boolean inCategory(Map g, String catId) {
        String c = s(g, "category_id");
        if (c.equals(catId)) {
            return true;
        }
        Map cat = find(categories, "id", c);
        return cat != null && s(cat, "parent_id").equals(catId);
    }

    Map areaList(Req r) {
        Map a = area(r.get("cid"));
        if (a == null) {
            return fail("地区不存在");
        }
        String types = r.str("types");
        String catId = r.str("cat_id");
        boolean share = "1".equals(r.str("share"));
        boolean hideEnded = "0".equals(r.str("is_end"));
        List<Map> list = new ArrayList<>();
        for (Map g : areaGoods(a)) {
            if (!catId.isEmpty() && !inCategory(g, catId)) {
                continue;
            }
            if (share && d(g, "share_price") <= 0) {
                continue;
            }
            if (hideEnded && soldOut(g)) {
                continue;
            }
            list.add(g);
        }
        String lat = r.str("lat"), lng = r.str("lng");
        if ("geo".equals(types) && !lat.isEmpty() && !lng.isEmpty()) {
            double la = r.dbl("lat", 0), ln = r.dbl("lng", 0);
            list.sort(Comparator.comparingDouble(g -> {
                Map shop = shopOf(g);
                return distance(la, ln, d(shop, "location_lat"), d(shop, "location_lng"));
            }));
        } else if ("pay_count_desc".equals(types)) {
            list.sort((x, y) -> i(y, "pay_count") - i(x, "pay_count"));
        }
        List out = new ArrayList();
        for (Map g : page(list, r.num("page", 1), r.num("page_size", 10))) {
            out.add(goodJson(g, true));
        }
        return ok(m("good_rs", out));
    }

    Map eshopGeo(Req r) {
        Map a = area(r.get("cid"));
        if (a == null) {
            return fail("地区不存在");
        }
        double lat = r.dbl("lat", d(a, "lat"));
        double lng = r.dbl("lng", d(a, "lng"));
        double max = r.dbl("distance", 0);
        int goodsNum = r.num("goods_num", 0);
        boolean hasGoods = "1".equals(r.str("has_goods"));
        List<Map> list = new ArrayList<>();
        for (Map shop : shops) {
            if (!shopOpen(shop) || !s(shop, "area_id").equals(s(a, "id"))) {
                continue;
            }
            // The radius is in degrees: the map asks for 0.05 (some 5 km), the lists for 100000 (all).
            if (max > 0 && Math.hypot(lat - d(shop, "location_lat"), lng - d(shop, "location_lng")) > max) {
                continue;
            }
            if (hasGoods && shopGoods(shop).isEmpty()) {
                continue;
            }
            list.add(shop);
        }
        list.sort(Comparator.comparingDouble(x -> distance(lat, lng, d(x, "location_lat"), d(x, "location_lng"))));
        List out = new ArrayList();
        for (Map shop : page(list, r.num("page", 1), r.num("page_size", 10))) {
            Map j = shopJson(shop, lat, lng);
            if (goodsNum > 0) {
                List gl = new ArrayList();
                for (Map g : page(shopGoods(shop), 1, goodsNum)) {
                    gl.add(goodJson(g, false));
                }
                j.put("good_rs", gl);
            }
            out.add(j);
        }
        return ok(m("eshop_rs", out));
    }

    List<Map> shopGoods(Map shop) {
        List<Map> out = new ArrayList<>();
        for (Map g : where(goods, "eshop_id", s(shop, "id"))) {
            if (i(g, "is_delete") == 0) {
                out.add(g);
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ login and user

    Map sessionFor(Map u) {
        String token = hex(16);
        long t = now();
        Map session = m("user_id", s(u, "id"), "created", t, "expires", t + SESSION_SECONDS,
                "sync_token", hex(8));
        sessions.put(token, session);
        return m("token", token, "user_id", s(u, "id"), "created", t, "expires", t + SESSION_SECONDS,
                "sync_token", s(session, "sync_token"));
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    boolean loginBlocked(String name) {
        return loginFailures.getOrDefault(name, 0) >= FREE_LOGIN_TRIES;
    }

    Map login(Req r) {
        String name = r.str("user_name");
        if (loginBlocked(name)) {
            String want = captchas.remove(r.str("captcha_key"));
            if (want == null || !want.equalsIgnoreCase(r.str("captcha"))) {
                return m("status", false, "action", "block_captcha", "msg", "请输入正确的图片验证码");
            }
        }
        Map u = find(users, "mobile", name);
        if (u == null) {
            u = find(users, "email", name);
        }
        if (u == null || s(u, "password").isEmpty() || !s(u, "password").equals(r.str("password"))) {
            loginFailures.merge(name, 1, Integer::sum);
            Map reply = fail("用户名或密码错误");
            if (loginBlocked(name)) {
                reply.put("action", "block_captcha");
            }
            return reply;
        }
        loginFailures.remove(name);
        return ok(sessionFor(u), "登录成功");
    }

    /** Sends a 6-digit code to the phone (recorded in the inbox the phone stand-in reads). */
    String issueCode(String mobile) {
        return issueCode(mobile, mobile);
    }

    /** The same, kept under its own key (one code per purpose), so another code does not replace it. */
    String issueCode(String mobile, String key) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(key, m("code", code, "expires", now() + CODE_SECONDS));
        smsInbox.put(mobile, "您的验证码是" + code + "，10分钟内有效。");
        System.out.println("ApiServer: SMS to " + mobile + ": " + code);
        return code;
    }

    /** True if this is the code last sent to the phone and it has not expired; a match uses it up. */
    boolean checkCode(String mobile, String code) {
        Map c = smsCodes.get(mobile);
        if (c == null || l(c, "expires") < now() || !s(c, "code").equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    Map sendCode(Req r, String purpose) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        Map u = find(users, "mobile", mobile);
        if (("login".equals(purpose) || "password".equals(purpose)) && u == null) {
            return fail("该手机号未注册");
        }
        if ("register".equals(purpose) && u != null) {
            return fail("该手机号已注册");
        }
        issueCode(mobile);
        return ok(null, "验证码已发送");
    }

    Map quickLogin(Req r) {
        String mobile = r.str("mobile");
        Map u = find(users, "mobile", mobile);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!checkCode(mobile, r.str("code"))) {
            return fail("验证码错误");
        }
        return ok(sessionFor(u), "登录成功");
    }

    Map register(Req r) {
        String mobile = r.str("mobile");
        if (!isMobile(mobile)) {
            return fail("请输入正确的手机号");
        }
        if (!checkCode(mobile, r.str("code"))) {
            return fail("验证码错误");
        }
        Map me = user(r);
        if (me != null && r.get("password") == null) {
            // a signed-in user confirming a new phone number
            if (find(users, "mobile", mobile) != null) {
                return fail("该手机号已被使用");
            }
            me.put("mobile", mobile);
            return ok(null, "手机号已更换");
        }
        if (find(users, "mobile", mobile) != null) {
            return fail("该手机号已注册");
        }
        Map u = m("id", newId(), "mobile", mobile, "password", r.str("password"), "pay_password", "",
                "show_name", mobile.substring(0, 3) + "****" + mobile.substring(7), "email", "",
                "avatar", HOST + "/img/avatar.png", "money", 0.0, "earn_money", 0.0,
                "request_money", 0.0, "request_time", 0L);
        users.add(u);
        return ok(sessionFor(u), "注册成功");
    }

    Map loginOut(Req r) {
        if (user(r) == null) {
            return notLogin();
        }
        sessions.remove(r.token);
        return ok(null, "已退出");
    }

    Map findPassword(Req r) {
        String mobile = r.str("mobile");
        Map u = find(users, "mobile", mobile);
        if (u == null) {
            return fail("该手机号未注册");
        }
        if (!checkCode(mobile, r.str("code"))) {
            return fail("验证码错误");
        }
        String password = r.str("password");
        if (password.length() < 6) {
            return fail("密码至少6位");
        }
        u.put("password", password);
        return ok(null, "密码已重置");
    }

    Map userInfo(Req r) {
        Map u = user(r);
        if (u == null) {
            return notLogin();
        }
        return ok(userJson(u));
    }

    Map userNoteLists(Req r) {
        Map u = user(r);
        if (u == null) {
            return notLogin();
        }
        long since = 0;
        try {
            since = Long.parseLong(r.str("note_id"));
        } catch (NumberFormatException e) {
            // no cursor: from the first
        }
        List<Map> list = new ArrayList<>();
        for (Map n : where(notes, "user_id", s(u, "id"))) {
            if (l(n, "id") > since) {
                list.add(n);
            }
        }
        list.sort((x, y) -> Long.compare(l(y, "id"), l(x, "id")));
        List out = new ArrayList();
        for (Map n : page(list, 1, r.num("page_size", 10))) {
            out.add(m("id", s(n, "id"), "user_id", s(n, "user_id"), "msg", s(n, "msg"),
                    "action", s(n, "action"), "app_args", n.get("app_args"),
                    "add_time", l(n, "add_time"), "is_read", i(n, "is_read")));
        }
        return ok(m("note_rs", out));
    }

    /** The app's releases (version_code, version_name, file, size, message), for the update check. */
    final List<Map> releases;

    /** The newest release, as the update check reads it: versionCode, versionName, url, updateMessage. */
    synchronized Map appUpdate() {
        Map newest = null;
        for (Map v : releases) {
            if (newest == null || i(v, "version_code") > i(newest, "version_code")) {
                newest = v;
            }
        }
        if (newest == null) {
            return fail("没有版本信息");
        }
        return m("versionCode", i(newest, "version_code"), "versionName", s(newest, "version_name"),
                "url", HOST + "/app/" + s(newest, "file"), "updateMessage", s(newest, "message"));
    }

    /** The package file of a release, /app/<file>: as many bytes as its size, or null. */
    synchronized byte[] apkFile(String path) {
        Map v = find(releases, "file", path.substring(path.lastIndexOf('/') + 1));
        if (v == null) {
            return null;
        }
        byte[] data = new byte[i(v, "size")];
        for (int k = 0; k < data.length; k++) {
            data[k] = (byte) (k * 31 + i(v, "version_code"));
        }
        return data;
    }

    /** Adds a notice for the user (order and money events). */
    void note(Map u, String msg, String action, Map data) {
        Map n = m("id", newId(), "user_id", s(u, "id"), "msg", msg, "action", action,
                "app_args", m("action", action, "data", data), "add_time", now(), "is_read", 0);
        notes.add(n);
    }

    // ------------------------------------------------------------------ files

    Map uploadAvatar(String token, Map<String, byte[]> files) {
        Req r = new Req("upload", null, new HashMap<>(), token);
        synchronized (this) {
            Map u = user(r);
            if (u == null) {
                return notLogin();
            }
            byte[] file = files.get("file");
            if (file == null || file.length == 0) {
                return fail("请选择图片");
            }
            avatars.put(s(u, "id"), file);
            avatarUploads.merge(s(u, "id"), 1, Integer::sum);
            return ok(userJson(u).get("avatar_url"), "头像已更新");
        }
    }

    /** An uploaded avatar for /avatar/<uid>-<n>.jpg, or null. */
    synchronized byte[] avatarImage(String path) {
        if (!path.startsWith("/avatar/")) {
            return null;
        }
        String name = path.substring("/avatar/".length());
        int dash = name.indexOf('-');
        return dash < 0 ? null : avatars.get(name.substring(0, dash));
    }

    /** The goods' brief as a small HTML page, or null if there is no such goods. */
    synchronized String briefPage(String id) {
        Map g = find(goods, "id", id);
        if (g == null) {
            return null;
        }
        Map shop = shopOf(g);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(s(g, "goods_name"))
                + "</title></head><body><h3>" + esc(s(g, "goods_name")) + "</h3><p>" + esc(s(g, "brief"))
                + "</p><p>" + (s(g, "use_time").isEmpty() ? "" : "使用时间：" + esc(s(g, "use_time")) + "<br>")
                + "商家：" + esc(s(shop, "name")) + "<br>地址：" + esc(s(shop, "addr")) + "</p><img src=\""
                + esc(s(g, "image")) + "\" width=\"100%\"></body></html>";
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A new picture code for this key: 4 digits drawn on a plain PNG. */
    synchronized byte[] captchaImage(String key) throws java.io.IOException {
        String text = String.format("%04d", random.nextInt(10000));
        captchas.put(key == null ? "" : key, text);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(120, 48,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xF2F2F2));
        g.fillRect(0, 0, 120, 48);
        g.setColor(new java.awt.Color(0x333366));
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 32));
        g.drawString(text, 16, 36);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The text of the picture code under this key (what the user reads off the image). */
    synchronized Map captchaText(String key) {
        String text = key == null ? null : captchas.get(key);
        return text == null ? fail("没有验证码") : ok(m("key", key, "text", text));
    }

    /**
     * WeChat's access_token answer (its own shape, not the envelope). Here there is no WeChat: the
     * sign-in stand-in's code is the WeChat account's openid.
     */
    synchronized Map wechatToken(String code) {
        // Only a missing or empty code is refused here. WeChat's endpoint also refuses a code it
        // did not issue or one that was already used, so any non-empty string gets a token answer
        // here.
        if (code == null || code.isEmpty()) {
            return m("errcode", 40029, "errmsg", "invalid code");
        }
        // The access and refresh tokens are random hex that nothing here keeps. No later call in
        // this class can check or refresh them, whereas WeChat's tokens work for its further
        // calls.
        return m("access_token", hex(16), "expires_in", 7200, "refresh_token", hex(16), "openid", code,
                "scope", "snsapi_userinfo");
    }

    synchronized Map lastSms(String mobile) {
        String text = mobile == null ? null : smsInbox.get(mobile);
        return text == null ? fail("没有短信") : ok(m("mobile", mobile, "body", text));
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static void removeIf(List<Map> list, String key, String value) {
        Iterator<Map> it = list.iterator();
        while (it.hasNext()) {
            if (value.equals(s(it.next(), key))) {
                it.remove();
            }
        }
    }
}
