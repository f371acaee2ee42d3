// Stand-in for the app's own backend (the "/xly/webcloud/..." server behind CommonApiService), which can't be had,
// and for the Baidu geocoder (path /geocoder, reached as an HTTP proxy). In-memory users, tokens, friends, locations,
// products and orders. SMS codes are not sent: they go to its log ("SMS to <phone>: <code>"). Orders stay PENDING
// until payOrder(orderNo) is called, standing in for the payment provider's notice.
// Data files (settings.properties, products.json) come from the directory in system property stubserver.dir.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private static final String PREFIX = "/xly/webcloud/";
    private static final List<String> OPEN = Arrays.asList("user/register", "user/register_by_sms_code",
            "user/send_register_sms_code", "user/login", "deviceuser/newuser", "config/configs",
            "config/is_city_free", "product/list");
    private static final List<String> USER = Arrays.asList("user/user_features", "friend/is_not_friend",
            "friend/request_friend", "friend/request_list", "friend/process_request", "friend/friend_list",
            "friend/follow_list", "friend/update_remark", "friend/add_follow", "friend/cancel_follow",
            "location/add_location", "location/update_location_time", "location/last_location", "location/history",
            "order/confirm_order", "order/order_status");
    private static final Object NOT_FOUND = new Object();
    private static final int PAGE_SIZE = 10;

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        String userName, password;
        Date lastLoginTime;
        Map<String, Friend> friends = new LinkedHashMap<>();
        List<Point> points = new ArrayList<>();
    }

    static class Friend {
        String friendRemark;
        boolean followed;
        Date createTime = new Date();
    }

    /** Serialised as LocationHistory. */
    static class Point {
        String userName, address;
        double latituide, logituide;
        Date locationTime = new Date();
    }

    static class Request {
        long id;
        String from, to, friendRemark;
    }

    static class Order {
        String orderNo, userName, payType, payStatus = "PENDING";
        long productId;
        Date paidTime;
    }

    private final HttpServer http;
    private final Properties settings = new Properties();
    private final JsonArray products;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, Request> requests = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Random random = new Random();
    private long lastRequestId, lastOrderSeq;

    private StubServer(int port) throws IOException {
        File dir = new File(System.getProperty("stubserver.dir", "stubs/server"));
        try (Reader r = Files.newBufferedReader(new File(dir, "settings.properties").toPath(), StandardCharsets.UTF_8)) {
            settings.load(r);
        }
        products = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "products.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("StubServer listening on 127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** For tests: changes one setting (e.g. config.need_sms_verification_code) as if the settings file said so. */
    public synchronized void setSetting(String key, String value) {
        settings.setProperty(key, value);
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void payOrder(String orderNo) {
        Order order = orders.get(orderNo);
        if (order == null) {
            throw new IllegalArgumentException("no order " + orderNo);
        }
        order.payStatus = "PAID";
        order.paidTime = new Date();
    }

    public synchronized String lastOrderNo(String userName) {
        String last = null;
        for (Order order : orders.values()) {
            if (order.userName.equals(userName)) {
                last = order.orderNo;
            }
        }
        return last;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object reply;
        synchronized (this) {
            if (path.equals("/geocoder")) {
                reply = geocode(query(ex.getRequestURI().getRawQuery(), "address"));
            } else if (path.startsWith(PREFIX)) {
                reply = api(path.substring(PREFIX.length()), readJson(ex.getRequestBody()));
            } else {
                reply = NOT_FOUND;
            }
        }
        byte[] bytes = reply == NOT_FOUND ? new byte[0] : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == NOT_FOUND ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object api(String name, JsonObject in) {
        if (!OPEN.contains(name) && !USER.contains(name)) {
            return NOT_FOUND;
        }
        try {
            String me = tokens.get(str(in, "token"));
            if (me == null && USER.contains(name)) {
                throw new Fail(900, "登录已失效，请重新登录");
            }
            return map("code", 0, "message", "成功", "data", call(name, in, me));
        } catch (Fail f) {
            return map("code", f.code, "message", f.getMessage());
        }
    }

    private Object call(String name, JsonObject in, String me) {
        String other = str(in, "otherUserName");
        switch (name) {
            case "user/register":
                register(str(in, "userName"), str(in, "password"));
                return null;
            case "user/register_by_sms_code": {
                String code = smsCodes.get(str(in, "phoneNumber"));
                if (code == null || !code.equals(str(in, "smsCode"))) {
                    throw fail("验证码错误");
                }
                register(str(in, "userName"), str(in, "password"));
                return null;
            }
            case "user/send_register_sms_code": {
                String phone = checkPhone(str(in, "phoneNumber"));
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                return null;
            }
            case "user/login": {
                User user = users.get(str(in, "userName"));
                if (user == null || !user.password.equals(str(in, "password"))) {
                    throw fail("用户名或密码错误");
                }
                user.lastLoginTime = new Date();
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.userName);
                return map("userName", user.userName, "token", token, "configs", configs(), "userFeatures", features(user.userName));
            }
            case "user/user_features":
                return features(me);
            case "deviceuser/newuser":
                return null;
            case "config/configs":
                return configs();
            case "config/is_city_free":
                return Arrays.asList(settings.getProperty("free_cities", "").split("\\s*,\\s*")).contains(str(in, "city"));
            case "friend/is_not_friend":
                checkCanAdd(me, other);
                return null;
            case "friend/request_friend": {
                checkCanAdd(me, other);
                Request request = null;
                for (Request r : requests.values()) {
                    if (r.from.equals(me) && r.to.equals(other)) {
                        request = r;
                    }
                }
                if (request == null) {
                    request = new Request();
                    request.id = ++lastRequestId;
                    request.from = me;
                    request.to = other;
                    requests.put(request.id, request);
                }
                request.friendRemark = str(in, "friendRemark");
                return null;
            }
            case "friend/request_list": {
                List<Object> list = new ArrayList<>();
                for (Request r : requests.values()) {
                    if (r.to.equals(me)) {
                        list.add(map("id", r.id, "userName", r.from, "requestStatus", "PENDING"));
                    }
                }
                return page(list, in);
            }
            case "friend/process_request": {
                Request r = requests.get(in.has("requestId") ? in.get("requestId").getAsLong() : 0);
                if (r == null || !r.to.equals(me)) {
                    throw fail("好友请求不存在");
                }
                requests.remove(r.id);
                if (bool(in, "accept") && !users.get(me).friends.containsKey(r.from)) {
                    Friend mine = new Friend(), theirs = new Friend();
                    theirs.friendRemark = r.friendRemark;
                    users.get(r.from).friends.put(me, theirs);
                    users.get(me).friends.put(r.from, mine);
                }
                return null;
            }
            case "friend/friend_list":
                return page(friends(me, false), in);
            case "friend/follow_list": {
                List<Object> list = friends(me, true);
                return map("content", list, "totalPages", 1);
            }
            case "friend/update_remark":
                friend(me, other).friendRemark = str(in, "friendRemark");
                return null;
            case "friend/add_follow":
            case "friend/cancel_follow":
                friend(me, other).followed = name.equals("friend/add_follow");
                return null;
            case "location/add_location": {
                Point p = new Point();
                p.userName = me;
                p.address = str(in, "address");
                p.latituide = in.has("latituide") ? in.get("latituide").getAsDouble() : 0;
                p.logituide = in.has("logituide") ? in.get("logituide").getAsDouble() : 0;
                users.get(me).points.add(p);
                return null;
            }
            case "location/update_location_time": {
                List<Point> points = users.get(me).points;
                if (points.isEmpty()) {
                    throw fail("暂无位置");
                }
                points.get(points.size() - 1).locationTime = new Date();
                return null;
            }
            case "location/last_location": {
                friend(me, other);
                List<Point> points = users.get(other).points;
                if (points.isEmpty()) {
                    throw fail("对方暂未定位");
                }
                return points.get(points.size() - 1);
            }
            case "location/history": {
                String who = other == null || other.isEmpty() || other.equals(me) ? me : other;
                if (!who.equals(me)) {
                    friend(me, who);
                }
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
                List<Object> list = new ArrayList<>();
                for (Point p : users.get(who).points) {
                    if (day.format(p.locationTime).equals(str(in, "day"))) {
                        list.add(p);
                    }
                }
                return map("content", list, "totalPages", 1);
            }
            case "product/list":
                return products;
            case "order/confirm_order":
                return confirmOrder(me, in);
            case "order/order_status":
            default: {
                Order order = orders.get(str(in, "outTradeNo"));
                if (order == null || !order.userName.equals(me)) {
                    throw fail("订单不存在");
                }
                return map("orderNo", order.orderNo, "payStatus", order.payStatus);
            }
        }
    }

    private void register(String userName, String password) {
        checkPhone(userName);
        if (users.containsKey(userName)) {
            throw fail("用户已存在");
        }
        User user = new User();
        user.userName = userName;
        user.password = password;
        users.put(userName, user);
    }

    private void checkCanAdd(String me, String other) {
        if (me.equals(other)) {
            throw fail("不能添加自己为好友");
        }
        if (!users.containsKey(other)) {
            throw new Fail(101, "对方未注册");
        }
        if (users.get(me).friends.containsKey(other)) {
            throw new Fail(102, "已经是好友");
        }
    }

    private Friend friend(String me, String other) {
        Friend friend = users.get(me).friends.get(other);
        if (friend == null) {
            throw fail("不是好友");
        }
        return friend;
    }

    /** My friends as UserVO, optionally only the followed ones. */
    private List<Object> friends(String me, boolean followedOnly) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Friend> e : users.get(me).friends.entrySet()) {
            Friend f = e.getValue();
            if (!followedOnly || f.followed) {
                list.add(map("userName", e.getKey(), "friendRemark", f.friendRemark, "followed", f.followed,
                        "lastLoginTime", users.get(e.getKey()).lastLoginTime, "createTime", f.createTime));
            }
        }
        return list;
    }

    private Map<String, Object> configs() {
        Map<String, Object> configs = map("need_sms_verification_code", "false", "wxappId", "",
                "dw_show_addfriend_tip", "false", "disableAlipay", "false");
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("config.")) {
                configs.put(key.substring(7), settings.getProperty(key));
            }
        }
        configs.put("ischarge", "true");
        return configs;
    }

    private JsonObject product(long id) {
        for (JsonElement e : products) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The features granted by the user's PAID orders, as UserFeatureVO. */
    private List<Object> features(String userName) {
        List<Object> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (!order.userName.equals(userName) || !order.payStatus.equals("PAID")) {
                continue;
            }
            for (JsonElement e : product(order.productId).getAsJsonArray("productFeatures")) {
                JsonObject f = e.getAsJsonObject();
                Date expireTime = null;
                if (bool(f, "limitExpireTime")) {
                    Calendar c = Calendar.getInstance();
                    c.setTime(order.paidTime);
                    String unit = str(f, "expireUnit");
                    c.add("YEAR".equals(unit) ? Calendar.YEAR : "MONTH".equals(unit) ? Calendar.MONTH : Calendar.DAY_OF_MONTH,
                            f.get("expireLength").getAsInt());
                    expireTime = c.getTime();
                }
                list.add(map("feature", str(f, "feature"), "limitAmount", bool(f, "limitAmount"),
                        "amount", f.has("amount") ? f.get("amount").getAsInt() : 0,
                        "limitExpireTime", bool(f, "limitExpireTime"), "expireTime", expireTime));
            }
        }
        return list;
    }

    /** A PENDING order with the payment fields for Alipay (orderString) or WeChat (PayReq fields), as ConfirmOrderVO. */
    private Object confirmOrder(String me, JsonObject in) {
        JsonObject product = product(in.has("productId") ? in.get("productId").getAsLong() : 0);
        if (product == null) {
            throw fail("商品不存在");
        }
        String payType = str(in, "payType");
        if (!"ALIPAY_APP".equals(payType) && !"WXPAY_APP".equals(payType)) {
            throw fail("不支持的支付方式");
        }
        Order order = new Order();
        order.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++lastOrderSeq);
        order.userName = me;
        order.payType = payType;
        order.productId = product.get("id").getAsLong();
        orders.put(order.orderNo, order);
        double price = product.get("price").getAsDouble();
        Map<String, Object> vo = map("orderNo", order.orderNo, "payType", payType, "price", price);
        if (payType.equals("ALIPAY_APP")) {
            // Alipay's app SDK expects a signed order string carrying fields such as app_id,
            // biz_content and sign. This one holds only out_trade_no, total_amount and subject,
            // unsigned.
            vo.put("orderString", "out_trade_no=" + order.orderNo + "&total_amount=" + price + "&subject=" + str(product, "name"));
        } else {
            String appId = configs().get("wxappId").toString(), nonce = Long.toHexString(random.nextLong());
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000), prepayId = "wx" + order.orderNo;
            vo.putAll(map("appId", appId, "partnerId", "stubpartner", "prepayId", prepayId, "packageValue", "Sign=WXPay",
                    "nonceStr", nonce, "timeStamp", timeStamp, "sign", md5("appid=" + appId + "&noncestr=" + nonce
                            + "&package=Sign=WXPay&partnerid=stubpartner&prepayid=" + prepayId + "&timestamp=" + timeStamp)));
        }
        return vo;
    }

    private Object geocode(String address) {
        String city = address == null ? null : settings.getProperty("city." + address, settings.getProperty("city." + address + "市"));
        if (city == null) {
            return map("status", "NOT_FOUND");
        }
        String[] lngLat = city.split(",");
        return map("status", "OK", "result", map("location",
                map("lng", Double.parseDouble(lngLat[0].trim()), "lat", Double.parseDouble(lngLat[1].trim()))));
    }

    private static String checkPhone(String phone) {
        if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
            throw fail("手机号格式错误");
        }
        return phone;
    }

    private static Map<String, Object> page(List<Object> all, JsonObject in) {
        int from = Math.min(all.size(), (in.has("pageIndex") ? in.get("pageIndex").getAsInt() : 0) * PAGE_SIZE);
        return map("content", new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))),
                "totalPages", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    private static Fail fail(String message) {
        return new Fail(1, message);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static JsonObject readJson(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        JsonElement e = buf.size() == 0 ? null : JsonParser.parseString(buf.toString("UTF-8"));
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A query parameter, URL-decoded as UTF-8. */
    private static String query(String rawQuery, String name) throws IOException {
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    private static String md5(String s) {
        try {
            return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
