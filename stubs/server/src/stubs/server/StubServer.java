/*
 * Stand-in for the app's server, which can't be had: a small working replacement written from the
 * app's own calls. One com.sun.net.httpserver on 127.0.0.1, port 80 (system
 * property stubserver.port), reached through a hosts file that maps server.example, api.example and
 * shop.example to 127.0.0.1. State is kept in memory; merchants come from the seed file
 * stubs/server/merchants.json (property stubserver.seed).
 *
 * Points rule, the same arithmetic PaySubmitActivity shows as "获得积分": a completed payment earns
 * floor(multiplier * paid yuan) + floor(paid yuan), paid yuan = money / 100; the points used are
 * taken first. Only pay 0 (points, money 0) completes here, so it earns 0, as the app shows.
 * A new account gets a welcome bonus of stubserver.bonus points (default 1000) to pay with.
 */
package stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.msgpack.MessagePack;
import org.msgpack.type.Value;
import org.msgpack.type.ValueFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StubServer {

    /** Seed merchant (keys of merchants.json). */
    static class Merchant {
        String merchant_id, shop_name, address, info, images, phone, integral, privilege, beacon_uuid;
        double latitude, longitude;
        int beacon_major, beacon_minor;
        List<String> announcements = new ArrayList<>();
    }

    static class User {
        String id, phone, token, pass = "", username = "", sex = "0", birthday = "", images = "", inviter = "";
        int integral;
        List<Address> addresses = new ArrayList<>();
        List<Msg> msgs = new ArrayList<>();
    }

    static class Address { String id, s, c, q, address, status; }

    static class Msg { String id, content; boolean read; }

    static class Payment {
        String orderNo; User user; Merchant m; long price, money, points, earned, time; int pay; boolean follow, done;
    }

    /** A refused request: flag 1 with this message. */
    static class Refused extends RuntimeException {
        Refused(String msg) { super(msg); }
    }

    static final Object NOT_FOUND = new Object();
    static final Random RND = new Random();
    static final List<Merchant> merchants = new ArrayList<>();
    static final Map<String, User> byPhone = new HashMap<>(), byToken = new HashMap<>();
    static final Map<String, byte[]> avatars = new HashMap<>();
    static final List<Payment> payments = new ArrayList<>();
    static final List<String> proposals = new ArrayList<>();
    static int seq;

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    /** Starts the server once per JVM, whichever classloader asks; a taken port counts as running. */
    public static void ensureStarted() {
        synchronized ("stubs.server.StubServer.lock".intern()) {
            if (System.getProperty("stubserver.running") != null) return;
            int port = Integer.getInteger("stubserver.port", 80);
            try {
                loadSeed();
                HttpServer server = HttpServer.create(
                        new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), port), 50);
                server.createContext("/", StubServer::handle);
                server.start();
                log("listening on 127.0.0.1:" + port + ", " + merchants.size() + " merchants");
            } catch (BindException e) {
                log("port " + port + " already bound: taken as running");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            System.setProperty("stubserver.running", "true");
        }
    }

    /** The last code sent to that phone (sendcode or editpasscode) and not yet used, or null. */
    public static String lastCode(String phone) {
        return System.getProperty("stubserver.code." + phone);
    }

    static void loadSeed() throws IOException {
        String file = System.getProperty("stubserver.seed", "stubs/server/merchants.json");
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(r, Seed.class);
            merchants.addAll(seed.merchants);
        }
    }

    static class Seed { List<Merchant> merchants; }

    static void log(String s) {
        System.out.println("[StubServer] " + s);
    }

    // ---------------------------------------------------------------- HTTP

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (Boolean.getBoolean("stubserver.offline")) {
                // a test's network failure: the app gets what an unreachable server gives
                send(ex, 503, "text/plain", "offline".getBytes());
            } else if (path.startsWith("/api/")) {
                Map<String, String> p = readParams(body);
                Map<String, Object> answer;
                try {
                    Object data = api(path.substring(5), p);
                    if (data == NOT_FOUND) { send(ex, 404, "text/plain", "not found".getBytes()); return; }
                    answer = map("flag", 0, "msg", "", "data", data);
                } catch (Refused r) {
                    answer = map("flag", 1, "msg", r.getMessage(), "data", "");
                }
                log(path + " " + p.keySet() + " -> flag " + answer.get("flag") + " " + answer.get("msg"));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                new MessagePack().createPacker(out).write(toValue(answer));
                send(ex, 200, "application/x-msgpack", out.toByteArray());
            } else if (path.equals("/woshu/passport/uploadavatara")) {
                Map<String, Object> answer;
                try {
                    answer = map("flag", 0, "msg", "", "data", upload(ex, body));
                } catch (Refused r) {
                    answer = map("flag", 1, "msg", r.getMessage(), "data", "");
                }
                send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/woshu/passport/payrecord")) {
                send(ex, 200, "text/html; charset=utf-8", payRecord(query(ex).get("_t")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                byte[] img = avatars.get(path);
                send(ex, 200, "image/png", img != null ? img : png(path.hashCode()));
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else {
                send(ex, 404, "text/plain", "not found".getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The msgpack request body: a map of String to String or nil (nil kept as null). */
    static Map<String, String> readParams(byte[] body) throws IOException {
        Map<String, String> p = new HashMap<>();
        if (body.length == 0) return p;
        Value v = new MessagePack().read(body);
        if (!v.isMapValue()) return p;
        for (Map.Entry<Value, Value> e : v.asMapValue().entrySet()) {
            Value k = e.getKey(), val = e.getValue();
            p.put(k.isRawValue() ? k.asRawValue().getString() : k.toString(),
                    val.isNilValue() ? null : val.isRawValue() ? val.asRawValue().getString() : val.toString());
        }
        return p;
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    @SuppressWarnings("unchecked")
    static Value toValue(Object o) {
        if (o == null) return ValueFactory.createNilValue();
        if (o instanceof Number) return ValueFactory.createIntegerValue(((Number) o).longValue());
        if (o instanceof List) {
            List<Object> l = (List<Object>) o;
            Value[] a = new Value[l.size()];
            for (int i = 0; i < a.length; i++) a[i] = toValue(l.get(i));
            return ValueFactory.createArrayValue(a);
        }
        if (o instanceof Map) {
            List<Value> kv = new ArrayList<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                kv.add(ValueFactory.createRawValue(e.getKey()));
                kv.add(toValue(e.getValue()));
            }
            return ValueFactory.createMapValue(kv.toArray(new Value[0]));
        }
        return ValueFactory.createRawValue(o.toString());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- endpoints

    static Object api(String path, Map<String, String> p) {
        User u;
        switch (path) {
            case "passport/sendcode": {
                String phone = phone(p);
                u = byPhone.get(phone);
                if (u != null && !u.pass.isEmpty()) throw new Refused("该手机号已注册");
                sendCode(phone);
                return "";
            }
            case "passport/register": {
                String phone = phone(p);
                checkCode(phone, p.get("code"));
                u = byPhone.get(phone);
                if (u != null && !u.pass.isEmpty()) throw new Refused("该手机号已注册");
                if (u == null) {
                    u = new User();
                    u.id = String.valueOf(++seq);
                    u.phone = phone;
                    u.token = hex(16);
                    byPhone.put(phone, u);
                    byToken.put(u.token, u);
                }
                return map("_t", u.token, "pass", u.pass);
            }
            case "passport/registera": {
                u = user(p);
                if (!u.pass.isEmpty()) throw new Refused("该账号已完成注册");
                String name = need(p, "username", "请输入姓名"), pass = need(p, "pass", "请输入密码");
                String invite = opt(p, "code");
                if (!invite.isEmpty()) {
                    User inviter = byPhone.get(invite);
                    if (inviter == null || inviter.pass.isEmpty() || inviter == u) throw new Refused("邀请码无效");
                    u.inviter = invite;
                }
                u.username = name;
                u.pass = pass;
                int bonus = Integer.getInteger("stubserver.bonus", 1000);
                u.integral += bonus;
                message(u, "欢迎加入我熟！" + (bonus > 0 ? "注册赠送您" + bonus + "积分，买单时可直接抵现。" : ""));
                return map("_t", u.token, "user", userJson(u));
            }
            case "passport/login": {
                u = byPhone.get(phone(p));
                if (u == null || u.pass.isEmpty()) throw new Refused("该手机号未注册");
                if (!u.pass.equals(opt(p, "pass"))) throw new Refused("密码错误");
                return map("_t", u.token, "user", userJson(u));
            }
            case "passport/editpasscode": {
                String phone = phone(p);
                u = byPhone.get(phone);
                if (u == null || u.pass.isEmpty()) throw new Refused("该手机号未注册");
                sendCode(phone);
                return "";
            }
            case "passport/editpasswordcode": {
                String phone = phone(p);
                u = byPhone.get(phone);
                if (u == null || u.pass.isEmpty()) throw new Refused("该手机号未注册");
                checkCode(phone, p.get("code"));
                return map("_t", u.token);
            }
            case "passport/editpassword": {
                u = user(p);
                String pass = need(p, "pass", "请输入新密码");
                if (!pass.equals(p.get("pass1"))) throw new Refused("两次输入的密码不一致");
                u.pass = pass;
                return "";
            }
            case "passport/updatepass":
                u = user(p);
                if (!u.pass.equals(opt(p, "pass"))) throw new Refused("原密码错误");
                return "";
            case "passport/user":
                u = user(p);
                return map("_t", u.token, "user", userJson(u));
            case "passport/updatename":
                user(p).username = need(p, "username", "请输入姓名");
                return "";
            case "passport/updatesex":
                user(p).sex = opt(p, "sex");
                return "";
            case "passport/updatebirthday":
                user(p).birthday = need(p, "birthday", "请选择生日");
                return "";
            case "passport/showaddress": {
                List<Object> l = new ArrayList<>();
                for (Address a : sorted(user(p).addresses)) l.add(addressJson(a));
                return l;
            }
            case "passport/addaddress": {
                u = user(p);
                Address a = new Address();
                a.id = String.valueOf(++seq);
                a.status = u.addresses.isEmpty() ? "1" : "0";
                fill(a, p);
                u.addresses.add(a);
                return "";
            }
            case "passport/updateaddress":
                fill(address(u = user(p), p.get("address_id")), p);
                return "";
            case "passport/setaddress": {
                Address a = address(u = user(p), p.get("addressid"));
                for (Address o : u.addresses) o.status = o == a ? "1" : "0";
                return "";
            }
            case "passport/deleteaddress": {
                Address a = address(u = user(p), p.get("addressid"));
                u.addresses.remove(a);
                if ("1".equals(a.status) && !u.addresses.isEmpty()) u.addresses.get(0).status = "1";
                return "";
            }
            case "passport/proposal": {
                u = user(p);
                String content = need(p, "content", "请输入您的宝贵意见");
                proposals.add(u.phone + " (" + opt(p, "phone") + "): " + content);
                log("proposal from " + u.phone + ": " + content);
                return "";
            }
            case "home/packversion":
                return map("number", System.getProperty("stubserver.version.number", "1.1"),
                        "url", System.getProperty("stubserver.version.url", "http://server.example/download/woshu.apk"),
                        "code", Integer.getInteger("stubserver.version.code", 2));
            case "home/index": {
                u = user(p);
                Map<Merchant, Payment> last = new LinkedHashMap<>();
                for (int i = payments.size() - 1; i >= 0; i--) {
                    Payment pay = payments.get(i);
                    if (pay.user == u && pay.done) last.putIfAbsent(pay.m, pay);
                }
                List<Object> rows = new ArrayList<>();
                for (Payment pay : page(new ArrayList<>(last.values()), p, 5)) {
                    Map<String, Object> row = shopRow(pay.m);
                    row.put("addtime", String.valueOf(pay.time));
                    rows.add(row);
                }
                return rows;
            }
            case "home/readnewsa":
            case "home/readnews": {
                boolean read = path.equals("home/readnews");
                List<Msg> l = new ArrayList<>();
                u = user(p);
                for (int i = u.msgs.size() - 1; i >= 0; i--) if (u.msgs.get(i).read == read) l.add(u.msgs.get(i));
                List<Object> out = new ArrayList<>();
                for (Msg m : read ? page(l, p, 10) : l) out.add(map("id", m.id, "content", m.content, "type", m.read ? 1 : 0));
                return map("data", out);
            }
            case "home/readapi": {
                u = user(p);
                for (Msg m : u.msgs) if (m.id.equals(p.get("newsid"))) { m.read = true; return ""; }
                throw new Refused("消息不存在");
            }
            case "home/ibeacon": {
                user(p);
                String uuid = opt(p, "uuid").replace("-", "");
                for (Merchant m : merchants)
                    if (m.beacon_uuid.replace("-", "").equalsIgnoreCase(uuid)
                            && String.valueOf(m.beacon_major).equals(p.get("major"))
                            && String.valueOf(m.beacon_minor).equals(p.get("minor"))) return shopRow(m);
                throw new Refused("附近没有找到店铺");
            }
            case "home/nearby": {
                user(p);
                double la, lo;
                try {
                    la = Double.parseDouble(opt(p, "la"));
                    lo = Double.parseDouble(opt(p, "lo"));
                } catch (NumberFormatException e) {
                    throw new Refused("定位失败，请稍后再试");
                }
                // only shops within stubserver.nearby.metres (default 5000) count as nearby
                List<Merchant> l = new ArrayList<>();
                for (Merchant m : merchants)
                    if (distance(la, lo, m) <= Integer.getInteger("stubserver.nearby.metres", 5000)) l.add(m);
                l.sort(Comparator.comparingDouble(m -> distance(la, lo, m)));
                List<Object> rows = new ArrayList<>();
                for (Merchant m : page(l, p, 5)) {
                    Map<String, Object> row = shopRow(m);
                    row.put("nearby", String.valueOf(Math.round(distance(la, lo, m))));
                    rows.add(row);
                }
                return rows;
            }
            case "home/shop": {
                u = user(p);
                Merchant m = merchant(p.get("merchant_id"));
                List<Object> news = new ArrayList<>();
                for (String a : m.announcements) news.add(map("type", 0, "info", a));
                boolean regular = false;
                for (Payment pay : payments) {
                    if (pay.user != u || pay.m != m || !pay.done) continue;
                    news.add(map("type", 2, "info", "买单" + yuan(pay.price) + "元，积分抵扣" + pay.points
                            + "分，实付" + yuan(pay.money) + "元，获得" + pay.earned + "积分"));
                    regular |= pay.follow;
                }
                if (regular) news.add(map("type", 1, "info", m.privilege));
                return map("shop", map("merchant_id", m.merchant_id, "shop_name", m.shop_name, "address", m.address,
                        "phone", m.phone, "images", m.images, "integral", m.integral), "news", news);
            }
            case "pay/create":
                return pay(user(p), p);
            default:
                return NOT_FOUND;
        }
    }

    static Object pay(User u, Map<String, String> p) {
        Merchant m = merchant(p.get("mid"));
        long price, money, points;
        int way;
        try {
            price = Math.round(Double.parseDouble(opt(p, "price")));
            money = Math.round(Double.parseDouble(opt(p, "money")));
            points = Long.parseLong(opt(p, "points").isEmpty() ? "0" : opt(p, "points"));
            way = Integer.parseInt(opt(p, "pay"));
        } catch (NumberFormatException e) {
            throw new Refused("支付信息有误");
        }
        if (price <= 0 || money < 0 || points < 0 || way < 0 || way > 2) throw new Refused("支付信息有误");
        if (points > u.integral) throw new Refused("积分不足");
        // money and points are cents of the price; the app truncates points, so allow one cent
        if (Math.abs(money + points - price) > 1) throw new Refused("支付金额有误");
        if (way == 0 && money > 0) throw new Refused("积分不足，请选择支付方式");
        if (way > 0 && money == 0) throw new Refused("无需在线支付");
        Payment pay = new Payment();
        pay.orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        pay.user = u;
        pay.m = m;
        pay.price = price;
        pay.money = money;
        pay.points = points;
        pay.pay = way;
        pay.follow = "1".equals(p.get("follow"));
        pay.time = System.currentTimeMillis() / 1000;
        payments.add(pay);
        if (way == 0) {
            long paidYuan = money / 100;
            pay.earned = (long) (Integer.parseInt(m.integral) * (money / 100.0)) + paidYuan;
            u.integral += pay.earned - points;
            pay.done = true;
            message(u, "您在" + m.shop_name + "买单" + yuan(price) + "元，积分抵扣" + points + "分，实付"
                    + yuan(money) + "元，获得" + pay.earned + "积分。");
            return map("order", pay.orderNo);
        }
        String nonce = hex(8), ts = String.valueOf(pay.time);
        if (way == 1) {
            // The order carries no partner or seller_id and is signed with the MD5 of the bare
            // string, whereas Alipay's mobile.securitypay.pay also needs partner and seller_id and
            // a sign made with the merchant's key.
            String order = "out_trade_no=\"" + pay.orderNo + "\"&subject=\"" + m.shop_name + "\"&total_fee=\""
                    + yuan(money) + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
            return map("alipay", order + "&sign=\"" + md5(order) + "\"&sign_type=\"MD5\"");
        }
        String appid = System.getProperty("stubserver.wxappid", "YOUR_WECHAT_APP_ID"), prepay = "wx" + pay.orderNo;
        // The sign is the uppercased MD5 of these six fields in key order with no &key= suffix,
        // and partnerid is the fixed "stub". WeChat Pay appends the merchant API key before
        // hashing, uses the real merchant id and issues prepayid from its unified order call.
        String sign = md5("appid=" + appid + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stub&prepayid="
                + prepay + "&timestamp=" + ts).toUpperCase();
        return map("weixin", map("appid", appid, "noncestr", nonce, "package", "Sign=WXPay", "partnerid", "stub",
                "prepayid", prepay, "sign", sign, "timestamp", ts));
    }

    /** Multipart upload of the avatar: parts _t and image → {pass: user}. */
    static Object upload(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!b.find()) throw new Refused("上传数据有误");
        Map<String, String> parts = new HashMap<>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (h < 0 || !n.find() || n.start() > h) continue;
            String content = part.substring(h + 4);
            parts.put(n.group(1), content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
        }
        String token = parts.get("_t");
        User u = user(Collections.singletonMap("_t",
                token == null ? null : new String(token.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
        String image = parts.get("image");
        if (image == null || image.isEmpty()) throw new Refused("请选择图片");
        String path = "/img/avatar/" + u.id + "-" + (++seq) + ".png";
        avatars.put(path, image.getBytes(StandardCharsets.ISO_8859_1));
        u.images = "http://server.example" + path;
        log("avatar of " + u.phone + " -> " + u.images);
        return map("pass", userJson(u));
    }

    static String payRecord(String token) {
        User u = token == null ? null : byToken.get(token);
        StringBuilder s = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>消费记录</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        if (u == null) return s.append("<p>登录已失效，请重新登录</p></body></html>").toString();
        List<Payment> mine = new ArrayList<>();
        for (Payment pay : payments) if (pay.user == u) mine.add(0, pay);
        if (mine.isEmpty()) s.append("<p>暂无消费记录</p>");
        else s.append("<table border=\"1\"><tr><th>时间</th><th>店铺</th><th>金额</th><th>积分抵扣</th><th>实付</th>"
                + "<th>方式</th><th>状态</th></tr>");
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (Payment pay : mine)
            s.append("<tr><td>").append(f.format(new Date(pay.time * 1000))).append("</td><td>").append(esc(pay.m.shop_name))
                    .append("</td><td>").append(yuan(pay.price)).append("元</td><td>").append(pay.points)
                    .append("分</td><td>").append(yuan(pay.money)).append("元</td><td>")
                    .append(new String[]{"积分", "支付宝", "微信"}[pay.pay]).append("</td><td>")
                    .append(pay.done ? "已完成" : "待支付").append("</td></tr>");
        if (!mine.isEmpty()) s.append("</table>");
        return s.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- helpers

    static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    static String need(Map<String, String> p, String key, String refusal) {
        String v = opt(p, key);
        if (v.isEmpty()) throw new Refused(refusal);
        return v;
    }

    static String phone(Map<String, String> p) {
        String phone = need(p, "phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Refused("请输入正确的手机号码");
        return phone;
    }

    static User user(Map<String, String> p) {
        String t = p.get("_t");
        User u = t == null ? null : byToken.get(t);
        if (u == null) throw new Refused("登录已失效，请重新登录");
        return u;
    }

    static void sendCode(String phone) {
        String code = String.format("%06d", RND.nextInt(1000000));
        System.setProperty("stubserver.code." + phone, code);
        log("code for " + phone + ": " + code);
    }

    static void checkCode(String phone, String code) {
        if (code == null || !code.trim().equals(lastCode(phone))) throw new Refused("验证码错误");
        System.clearProperty("stubserver.code." + phone);
    }

    static void message(User u, String content) {
        Msg m = new Msg();
        m.id = String.valueOf(++seq);
        m.content = content;
        u.msgs.add(m);
    }

    static Merchant merchant(String id) {
        for (Merchant m : merchants) if (m.merchant_id.equals(id)) return m;
        throw new Refused("店铺不存在");
    }

    static Address address(User u, String id) {
        for (Address a : u.addresses) if (a.id.equals(id)) return a;
        throw new Refused("地址不存在");
    }

    static void fill(Address a, Map<String, String> p) {
        a.s = need(p, "sheng", "请选择省市");
        a.c = opt(p, "city");
        a.q = opt(p, "qu");
        a.address = opt(p, "address");
    }

    /** Addresses with the default first. */
    static List<Address> sorted(List<Address> l) {
        List<Address> out = new ArrayList<>(l);
        out.sort(Comparator.comparing(a -> !"1".equals(a.status)));
        return out;
    }

    static Map<String, Object> addressJson(Address a) {
        return map("id", a.id, "s_id", a.s, "c_id", a.c, "q_id", a.q, "address", a.address, "status", a.status);
    }

    static Map<String, Object> userJson(User u) {
        List<Object> addr = new ArrayList<>();
        for (Address a : sorted(u.addresses)) addr.add(addressJson(a));
        if (addr.isEmpty()) addr.add(map("id", "", "s_id", "", "c_id", "", "q_id", "", "address", "", "status", ""));
        return map("id", u.id, "phone", u.phone, "username", u.username, "sex", u.sex, "birthday", u.birthday,
                "images", u.images, "integral", u.integral, "address_data", addr);
    }

    static Map<String, Object> shopRow(Merchant m) {
        return map("merchant_id", m.merchant_id, "shop_name", m.shop_name, "address", m.address, "info", m.info,
                "images", m.images);
    }

    /** Page con (from 0) of size n; [] past the end. */
    static <T> List<T> page(List<T> l, Map<String, String> p, int n) {
        int page;
        try {
            page = Math.max(0, Integer.parseInt(opt(p, "con")));
        } catch (NumberFormatException e) {
            page = 0;
        }
        int from = Math.min(l.size(), page * n);
        return l.subList(from, Math.min(l.size(), from + n));
    }

    /** Great-circle distance in metres. */
    static double distance(double la, double lo, Merchant m) {
        double f1 = Math.toRadians(la), f2 = Math.toRadians(m.latitude);
        double df = f2 - f1, dl = Math.toRadians(m.longitude - lo);
        double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    static String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) s.append(String.format("%02x", RND.nextInt(256)));
        return s.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                out.append(String.format("%02x", b));
            return out.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A 64x64 PNG of one colour picked from the path. */
    static byte[] png(int seed) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (seed & 0x7f7f7f) | 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The offered "new version": a small zip, enough for a download to finish. */
    static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(System.getProperty("stubserver.version.number", "1.1").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
