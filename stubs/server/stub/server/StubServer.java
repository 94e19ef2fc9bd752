/**
 * Stand-in for the app's backend (not served): the http://service.example JSON API (/api/*.do),
 * the pages the app's WebView opens (/mobile/*.html, on any host), store images (/img/*) and
 * uploaded files (/upload/*); and for the car-data site (www.autohome.com.cn and
 * car.autohome.com.cn: brand list, series of a brand, models of a series). A small working
 * replacement: an in-memory store seeded from seed.json, answering in the shapes the app's beans
 * parse ({"code":0,"msg":"","data":[payload]} for the API, plain JSON for the car data).
 *
 * The app's URLs stay as written; the run points the JVM proxy (http.proxyHost/http.proxyPort) at
 * this server, so requests arrive with absolute URIs and the path picks the answer.
 * Run alone: java -cp <test-classes or classes dir>:<gson jar> stub.server.StubServer [port]
 * (port also from -Dstub.port; default 8089). SMS codes are written to System.out.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {

    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String HOST = "http://service.example";
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final long CODE_TTL = 10 * 60 * 1000L;
    static final String[] SERVICES = {"洗车", "美容", "保养", "维修"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final HttpServer http;
    private final ExecutorService pool;

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private JsonObject banner;
    private final Map<String, String[]> smsSessions = new HashMap<>(); // sessionId -> phone, code, time
    private final Map<String, String> lastCode = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, byte[]> pngCache = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    private int nextId = 5001;

    public static void main(String[] args) throws IOException {
        String port = args.length > 0 ? args[0] : System.getProperty("stub.port", "8089");
        StubServer server = start(Integer.parseInt(port));
        System.out.println("[stub] backend + car-data stand-in listening on port " + server.port()
                + " (use it as the HTTP proxy)");
    }

    /** Starts a server with fresh seed data on the loopback address; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        loadSeed();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- state for tests (what the app cannot show) ----

    /** The last SMS code issued for the phone (the SMS stand-in), or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastCode.get(phone);
    }

    /** A copy of the stored member (id, phone, password md5, name, balance, counts, wxOpenid...), or null. */
    public synchronized JsonObject member(String phone) {
        JsonObject m = find("members", "phone", phone);
        return m == null ? null : m.deepCopy();
    }

    public synchronized String memberId(String phone) {
        JsonObject m = find("members", "phone", phone);
        return m == null ? null : str(m, "id");
    }

    public synchronized String balance(String phone) {
        JsonObject m = find("members", "phone", phone);
        return m == null ? null : str(m, "balance");
    }

    public synchronized int washTimes(String phone) {
        JsonObject m = find("members", "phone", phone);
        return m == null ? -1 : num(m, "washTimes");
    }

    /** Copies of the pay orders created by the wxpay/alipay endpoints (created UNPAID). */
    public synchronized List<JsonObject> payOrders() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table("payOrders")) out.add(o.deepCopy());
        return out;
    }

    /** The bytes stored for an imageUrl answered by upload/uploadImage.do, or null. */
    public synchronized byte[] upload(String imageUrl) {
        return uploads.get(pathOf(imageUrl));
    }

    /** The API calls seen so far, each "path k=v&k=v" (params as received). */
    public synchronized List<String> requests() {
        return new ArrayList<>(requestLog);
    }

    // ---- seed ----

    private void loadSeed() throws IOException {
        JsonObject seed;
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/server/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                tables.put(e.getKey(), rows);
            }
        }
        banner = seed.getAsJsonObject("banner");
        long now = System.currentTimeMillis();
        for (JsonObject c : table("coupons")) { // validity counted from the server's start
            c.addProperty("endTime", now + num(c, "validDays") * 24L * 3600 * 1000);
        }
    }

    // ---- HTTP ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Reply reply;
            synchronized (this) {
                reply = route(path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), body);
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                    + path + " -> " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(reply.body);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private Reply route(String path, String rawQuery, String contentType, byte[] body) {
        Map<String, String> query = parseForm(rawQuery);
        if (path.startsWith("/api/")) return api(path, query, contentType, body);
        if (path.endsWith("/ashx/AjaxIndexCarFind.ashx") || path.endsWith("/ashx/SpecCompareHandler.ashx")) {
            return json(200, carData(path, query));
        }
        if (path.startsWith("/img/")) {
            byte[] png = pngCache.computeIfAbsent(path, StubServer::png);
            return new Reply(200, "image/png", png);
        }
        if (path.startsWith("/upload/") && uploads.containsKey(path)) {
            byte[] bytes = uploads.get(path);
            return new Reply(200, path.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
        if (path.startsWith("/mobile/")) return page(path, query);
        return new Reply(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(int status, JsonElement e) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private Reply api(String path, Map<String, String> query, String contentType, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>(query);
        Map<String, byte[]> files = new HashMap<>();
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            p.putAll(parseMultipart(body, contentType, files));
        } else {
            p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
        }
        StringBuilder line = new StringBuilder(path).append(' ');
        for (Map.Entry<String, String> e : p.entrySet()) line.append(e.getKey()).append('=').append(e.getValue()).append('&');
        requestLog.add(line.toString());

        JsonObject env = new JsonObject();
        JsonArray data = new JsonArray();
        int status = 200;
        try {
            if (!checksum(p).equals(p.get("checksum"))) throw new Fail(10001, "校验失败");
            data.add(call(path.substring("/api/".length()), p, files));
            env.addProperty("code", 0);
            env.addProperty("msg", "");
        } catch (Fail f) {
            if (f.code == 10404) status = 404;
            env.addProperty("code", f.code);
            env.addProperty("msg", f.getMessage());
        }
        env.add("data", data);
        return json(status, env);
    }

    /** As BaseRequest.encodeParams: sorted "&k=v" of all params but from/checksum, + from and key, md5 hex. */
    static String checksum(Map<String, String> p) {
        List<String> keys = new ArrayList<>(p.keySet());
        keys.remove("from");
        keys.remove("checksum");
        Collections.sort(keys);
        StringBuilder s = new StringBuilder();
        for (String k : keys) s.append('&').append(k).append('=').append(p.get(k));
        String from = p.get("from") == null ? "" : p.get("from");
        return md5(s + "&from=" + from + "&key=" + SIGN_KEY);
    }

    private JsonElement call(String api, Map<String, String> p, Map<String, byte[]> files) {
        switch (api) {
            case "member/getCode.do": return getCode(p);
            case "member/registeMember.do": return register(p);
            case "member/login.do": return login(p);
            case "member/findPassword.do": return findPassword(p);
            case "member/modifyInfo.do": return modifyInfo(p);
            case "member/getInfo.do": return loginResult(member(p, "id"));
            case "member/withdraw.do": return withdraw(p);
            case "member/jiaoyijilu.do": return records(p);
            case "member/inviteList.do": return invites(p);
            case "memberorder/getMemberCounts.do": return counts(p);
            case "memberorder/getPage.do": return orders(p);
            case "memberorder/washcar.do": return washCar(p);
            case "prepaycard/use.do": return useCard(p);
            case "coupon/getMemberCouponPage.do": return coupons(p);
            case "message/getMessage.do": return messages(p);
            case "subject/getSubjectPage.do": return topics(p);
            case "subject/saveSubjectComment.do": return topicComment(p);
            case "article/getArticlePage.do": return articles();
            case "bannerSettings/getBanner.do": return bannerResult();
            case "business/getBusinessList.do": return searchStores(p);
            case "business/getBusinessListByMaintenance.do": return maintenanceStores(p);
            case "maintenance/findAllForUser.do": return maintenances();
            case "label/findAll.do": return labels(p);
            case "label/findAllMemberLabel.do": return reviews(p);
            case "label/orderEvaluate.do": return evaluate(p);
            case "rechargeSettings/getAll.do": return rechargeSettings();
            case "wxpay/buy.do": return weixinSign(payOrder(p, "wxpay", false));
            case "wxpay/buyWashTimes.do": return weixinSign(payOrder(p, "wxpay", true));
            case "alipay/buy.do": return alipayResult(payOrder(p, "alipay", false));
            case "alipay/buyWashTimes.do": return alipayResult(payOrder(p, "alipay", true));
            case "regionservice/getinfo.do": return region(p);
            case "bankcard/getBankCard.do": return bankCards(p);
            case "bankcard/saveBankCard.do": return saveBankCard(p);
            case "bankcard/delBankCard.do": return delBankCard(p);
            case "car/getCarPage.do": return cars(p);
            case "car/saveCar.do": return saveCar(p);
            case "car/delCar.do": return delCar(p);
            case "car/getCar.do": return carInfo(car(need(p, "id")));
            case "upload/uploadImage.do": return uploadImage(files);
            default: throw new Fail(10404, "接口不存在");
        }
    }

    // ---- member ----

    private JsonElement getCode(Map<String, String> p) {
        String phone = need(p, "phone");
        if (!phone.matches("1\\d{10}")) throw new Fail(11001, "请输入正确的手机号码");
        String code = String.format("%06d", random.nextInt(1000000));
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        smsSessions.put(sessionId, new String[] {phone, code, String.valueOf(System.currentTimeMillis())});
        lastCode.put(phone, code);
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code + " (sessionId " + sessionId + ")");
        return obj("sessionId", sessionId);
    }

    private void checkCode(String phone, String code, String sessionId) {
        String[] s = smsSessions.get(sessionId);
        if (s == null || !s[0].equals(phone) || !s[1].equals(code)) throw new Fail(11002, "验证码错误");
        if (System.currentTimeMillis() - Long.parseLong(s[2]) > CODE_TTL) {
            smsSessions.remove(sessionId);
            throw new Fail(11002, "验证码已过期，请重新获取");
        }
    }

    private JsonElement register(Map<String, String> p) {
        String phone = need(p, "phone");
        String password = need(p, "password");
        String sessionId = need(p, "sessionId");
        checkCode(phone, need(p, "code"), sessionId);
        String openid = opt(p, "wxOpenid");
        JsonObject m = find("members", "phone", phone);
        if (!openid.isEmpty()) {
            JsonObject bound = find("members", "wxOpenid", openid);
            if (bound != null && bound != m) throw new Fail(11008, "该微信已绑定其他账号");
        }
        if (m != null) {
            if (openid.isEmpty()) throw new Fail(11004, "该手机号已注册");
            if (!password.equalsIgnoreCase(str(m, "password"))) throw new Fail(11005, "该手机号已注册，密码错误");
            if (!str(m, "wxOpenid").isEmpty() && !str(m, "wxOpenid").equals(openid)) {
                throw new Fail(11010, "该手机号已绑定其他微信");
            }
            m.addProperty("wxOpenid", openid); // bind the WeChat identity to the existing account
            m.addProperty("wxName", opt(p, "wxName"));
            if (str(m, "headerUrl").isEmpty()) m.addProperty("headerUrl", opt(p, "headerUrl"));
        } else {
            m = obj("id", newId(), "phone", phone, "loginName", phone, "password", password.toLowerCase(),
                    "name", opt(p, "name").isEmpty() ? "用户" + phone.substring(7) : opt(p, "name"),
                    "headerUrl", opt(p, "headerUrl"), "sex", "0", "score", "0",
                    "wxOpenid", openid, "wxName", opt(p, "wxName"),
                    "washTimes", 0, "totalWashTimes", 0, "upkeepTimes", 0, "roleType", 0, "balance", "0.00");
            table("members").add(m);
        }
        smsSessions.remove(sessionId);
        return obj("id", str(m, "id"), "ryToken", ryToken(m));
    }

    private JsonElement login(Map<String, String> p) {
        String openId = opt(p, "openId");
        JsonObject m;
        if (!openId.isEmpty()) {
            m = find("members", "wxOpenid", openId);
            if (m == null) throw new Fail(11003, "该微信尚未绑定手机号");
        } else {
            String phone = need(p, "phone");
            String password = need(p, "md5Password");
            m = find("members", "phone", phone);
            if (m == null) m = find("members", "loginName", phone);
            if (m == null || !password.equalsIgnoreCase(str(m, "password"))) throw new Fail(11005, "用户名或密码错误");
        }
        return loginResult(m);
    }

    private JsonElement findPassword(Map<String, String> p) {
        String phone = need(p, "phone");
        String password = need(p, "newPassword");
        String sessionId = need(p, "sessionId");
        checkCode(phone, need(p, "code"), sessionId);
        JsonObject m = find("members", "phone", phone);
        if (m == null) throw new Fail(11006, "该手机号未注册");
        m.addProperty("password", password.toLowerCase());
        smsSessions.remove(sessionId);
        return new JsonObject();
    }

    private JsonElement modifyInfo(Map<String, String> p) {
        JsonObject m = member(p, "id");
        if (!opt(p, "phone").isEmpty() && !opt(p, "phone").equals(str(m, "phone"))) throw new Fail(11009, "用户信息不匹配");
        String openid = opt(p, "wxOpenid");
        if (!openid.isEmpty()) {
            JsonObject bound = find("members", "wxOpenid", openid);
            if (bound != null && bound != m) throw new Fail(11008, "该微信已绑定其他账号");
            m.addProperty("wxOpenid", openid);
            m.addProperty("wxName", opt(p, "wxName"));
        }
        if (p.containsKey("name")) {
            if (opt(p, "name").trim().isEmpty()) throw new Fail(10002, "请输入昵称");
            m.addProperty("name", opt(p, "name").trim());
        }
        if (!opt(p, "headerUrl").isEmpty()) m.addProperty("headerUrl", opt(p, "headerUrl"));
        return new JsonObject();
    }

    private JsonObject loginResult(JsonObject m) {
        return obj("member", memberInfo(m), "ryToken", ryToken(m));
    }

    private static JsonObject memberInfo(JsonObject m) {
        return obj("id", str(m, "id"), "headerUrl", str(m, "headerUrl"), "loginName", str(m, "loginName"),
                "name", str(m, "name"), "score", str(m, "score"), "phone", str(m, "phone"), "sex", str(m, "sex"),
                "wxOpenid", str(m, "wxOpenid"), "washTimes", str(m, "washTimes"),
                "totalWashTimes", str(m, "totalWashTimes"), "upkeepTimes", str(m, "upkeepTimes"),
                "roleType", num(m, "roleType"), "balance", str(m, "balance"));
    }

    private static JsonObject ryToken(JsonObject m) {
        return obj("userId", str(m, "id"), "token", "stub-ry-token-" + str(m, "id"), "code", "200");
    }

    // ---- wallet ----

    private JsonElement withdraw(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        BigDecimal sum;
        try {
            sum = new BigDecimal(need(p, "sum"));
        } catch (NumberFormatException e) {
            throw new Fail(12001, "请输入正确的金额");
        }
        if (sum.signum() <= 0) throw new Fail(12001, "请输入正确的金额");
        BigDecimal balance = new BigDecimal(str(m, "balance"));
        if (sum.compareTo(balance) > 0) throw new Fail(12002, "提现金额不能超过账户余额");
        String type = opt(p, "type");
        String to;
        if ("1".equals(type)) {
            JsonObject card = find("bankCards", "id", opt(p, "bankCardId"));
            if (card == null || !str(card, "memberId").equals(str(m, "id"))) throw new Fail(12003, "请选择银行卡");
            String no = str(card, "cardNo");
            to = str(card, "bankName") + " 尾号" + no.substring(Math.max(0, no.length() - 4));
        } else if ("0".equals(type)) {
            if (str(m, "wxOpenid").isEmpty()) throw new Fail(12004, "请先绑定微信");
            to = "微信";
        } else {
            throw new Fail(12005, "提现方式错误");
        }
        String left = balance.subtract(sum).setScale(2, RoundingMode.HALF_UP).toPlainString();
        m.addProperty("balance", left);
        addRecord(m, "账户提现（" + to + "）", 2, sum.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return obj("blance", left);
    }

    private void addRecord(JsonObject m, String subject, int orderType, String totalFee) {
        table("records").add(0, obj("id", newId(), "memberId", str(m, "id"), "subject", subject,
                "orderType", orderType, "time", now(), "totalFee", totalFee));
    }

    private JsonElement records(Map<String, String> p) {
        JsonObject m = member(p, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("records", "memberId", str(m, "id"))) {
            out.add(obj("subject", str(r, "subject"), "orderType", num(r, "orderType"), "time", str(r, "time"),
                    "totalFee", str(r, "totalFee"), "member", memberInfo(m)));
        }
        return obj("list", page(out, p));
    }

    private JsonElement invites(Map<String, String> p) {
        JsonObject m = member(p, "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : where("invites", "inviterId", str(m, "id"))) {
            JsonObject friend = find("members", "id", str(i, "memberId"));
            out.add(obj("reward", str(i, "reward"), "totalFee", str(i, "totalFee"),
                    "member", friend == null ? null : memberInfo(friend)));
        }
        return obj("list", page(out, p));
    }

    private JsonElement useCard(Map<String, String> p) {
        String code = need(p, "code").trim();
        JsonObject m = member(p, "memberId");
        JsonObject card = find("prepaidCards", "code", code);
        if (card == null) throw new Fail(15001, "卡号无效");
        if (card.has("used") && card.get("used").getAsBoolean()) throw new Fail(15002, "该卡已使用");
        card.addProperty("used", true);
        card.addProperty("usedBy", str(m, "id"));
        int times = num(card, "washTimes");
        if (times > 0) {
            m.addProperty("washTimes", num(m, "washTimes") + times);
            m.addProperty("totalWashTimes", num(m, "totalWashTimes") + times);
        }
        String amount = str(card, "balance");
        if (!amount.isEmpty() && new BigDecimal(amount).signum() > 0) {
            m.addProperty("balance", new BigDecimal(str(m, "balance")).add(new BigDecimal(amount))
                    .setScale(2, RoundingMode.HALF_UP).toPlainString());
            addRecord(m, "充值卡充值", 5, amount);
        }
        return obj("washTimes", times, "balance", amount);
    }

    private JsonElement coupons(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("coupons", "memberId", str(m, "id"))) {
            if (c.has("used") && c.get("used").getAsBoolean()) continue;
            out.add(obj("id", str(c, "id"), "couponId", str(c, "couponId"),
                    "endTime", obj("time", c.get("endTime").getAsLong()), "coupon", c.get("coupon")));
        }
        return obj("list", page(out, p));
    }

    // ---- orders ----

    private JsonElement counts(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        return obj("washTimeCount", str(m, "washTimes"), "maintenanceCount", str(m, "upkeepTimes"));
    }

    private JsonElement orders(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : where("orders", "memberId", str(m, "id"))) {
            JsonObject store = find("stores", "id", str(o, "businessId"));
            JsonObject car = find("cars", "id", str(o, "carId"));
            out.add(obj("id", str(o, "id"), "orderNo", str(o, "orderNo"), "type", num(o, "type"),
                    "status", num(o, "status"), "createTime", str(o, "createTime"),
                    "business", store == null ? null : obj("id", str(store, "id"), "name", str(store, "name")),
                    "car", car == null ? null : obj("carBrand", str(car, "carBrand"), "carType", str(car, "carType"),
                            "carNumber", str(car, "carNumber")),
                    "member", obj("id", str(m, "id"), "name", str(m, "name"), "headerUrl", str(m, "headerUrl"))));
        }
        JsonObject result = obj("list", page(out, p));
        result.addProperty("totalCount", out.size());
        return result;
    }

    private JsonElement washCar(Map<String, String> p) {
        JsonObject store = find("stores", "id", need(p, "businessId"));
        if (store == null) throw new Fail(13001, "商家不存在");
        if (!str(store, "serviceType").startsWith("1")) throw new Fail(13004, "该商家暂不提供洗车服务");
        JsonObject m = member(p, "memberId");
        JsonObject car = null;
        if (!opt(p, "carId").isEmpty()) {
            car = find("cars", "id", opt(p, "carId"));
            if (car == null || !str(car, "memberId").equals(str(m, "id"))) throw new Fail(13002, "车辆不存在");
        }
        if (num(m, "washTimes") <= 0) throw new Fail(13003, "剩余洗车次数不足，请先充值");
        m.addProperty("washTimes", num(m, "washTimes") - 1);
        String id = newId();
        String orderNo = "W" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id;
        table("orders").add(0, obj("id", id, "orderNo", orderNo, "memberId", str(m, "id"),
                "businessId", str(store, "id"), "carId", car == null ? "" : str(car, "id"),
                "type", 0, "status", 0, "createTime", now()));
        if (car != null) car.addProperty("washTime", now());
        addRecord(m, "洗车（" + str(store, "name") + "）", 3, "0");
        return obj("orderId", id, "orderNo", orderNo);
    }

    // ---- content ----

    private JsonElement messages(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject msg : table("messages")) {
            out.add(obj("id", str(msg, "id"), "title", str(msg, "title"), "detail", str(msg, "detail"),
                    "createTime", str(msg, "createTime"), "updateTime", str(msg, "updateTime"),
                    "receiverType", str(msg, "receiverType")));
        }
        int size = pageSize(p);
        JsonObject result = obj("list", page(out, p));
        result.addProperty("pageCount", (out.size() + size - 1) / size);
        return result;
    }

    private JsonObject topicInfo(JsonObject t) {
        return obj("id", str(t, "id"), "title", str(t, "title"), "subTitle", str(t, "subTitle"), "pic", str(t, "pic"),
                "createTime", obj("time", millis(str(t, "createTime"))), "ciewCount", str(t, "ciewCount"),
                "goodCount", str(t, "goodCount"), "detail", str(t, "detail"), "dislayDetail", str(t, "dislayDetail"),
                "subjectCommentsSize", String.valueOf(t.getAsJsonArray("comments").size()));
    }

    private JsonElement topics(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : table("topics")) out.add(topicInfo(t));
        return obj("list", page(out, p));
    }

    private JsonElement topicComment(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        String content = opt(p, "content").trim();
        if (content.isEmpty()) throw new Fail(10002, "请输入评论内容");
        JsonObject t = find("topics", "id", need(p, "subjectId"));
        if (t == null) throw new Fail(17002, "话题不存在");
        t.getAsJsonArray("comments").add(obj("memberId", str(m, "id"), "name", str(m, "name"),
                "content", content, "time", now()));
        JsonArray list = new JsonArray();
        list.add(topicInfo(t));
        return obj("list", list);
    }

    private JsonElement articles() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : table("articles")) {
            out.add(obj("id", str(a, "id"), "name", str(a, "name"), "subTitle", str(a, "subTitle"),
                    "imageUrl", str(a, "imageUrl"), "linkUrl", str(a, "linkUrl")));
        }
        return obj("list", arr(out));
    }

    private JsonElement bannerResult() {
        return obj("banner", obj("id", str(banner, "id"), "bannerUrl", str(banner, "bannerUrl"),
                "content", str(banner, "content"), "status", num(banner, "status")));
    }

    // ---- stores, maintenance, reviews ----

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private double rating(JsonObject store) {
        List<JsonObject> rs = where("reviews", "businessId", str(store, "id"));
        double sum = 0;
        for (JsonObject r : rs) sum += num(r, "score");
        return rs.isEmpty() ? 0 : sum / rs.size();
    }

    /** Stores as SearchResult.WashInfo, distance (km) from the given point, nearest first. */
    private List<JsonObject> storesByDistance(List<JsonObject> stores, Map<String, String> p) {
        double lat = doubleParam(p, "lat");
        double lng = doubleParam(p, "long");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : stores) {
            JsonObject info = s.deepCopy();
            double d = distanceKm(lat, lng, s.get("lat").getAsDouble(), s.get("long").getAsDouble());
            info.addProperty("distance", Math.round(d * 1000) / 1000.0);
            out.add(info);
        }
        out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        return out;
    }

    private JsonElement searchStores(Map<String, String> p) {
        String keyWord = opt(p, "keyWord").trim();
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject s : table("stores")) {
            if (keyWord.isEmpty() || str(s, "name").contains(keyWord) || str(s, "detailedAddress").contains(keyWord)
                    || services(s).contains(keyWord)) {
                matches.add(s);
            }
        }
        List<JsonObject> out = storesByDistance(matches, p);
        if ("1".equals(opt(p, "order"))) { // best rated first, nearer first among equals
            Map<String, Double> ratings = new HashMap<>();
            for (JsonObject s : out) ratings.put(str(s, "id"), rating(s));
            out.sort(Comparator.comparingDouble((JsonObject o) -> -ratings.get(str(o, "id"))));
        }
        return obj("list", page(out, p));
    }

    private static String services(JsonObject store) {
        String type = str(store, "serviceType");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < SERVICES.length && i < type.length(); i++) {
            if (type.charAt(i) == '1') b.append(SERVICES[i]).append(' ');
        }
        return b.toString();
    }

    private JsonElement maintenanceStores(Map<String, String> p) {
        JsonObject mt = find("maintenances", "id", need(p, "maintenanceId"));
        if (mt == null) throw new Fail(19002, "保养套餐不存在");
        List<JsonObject> stores = new ArrayList<>();
        for (JsonElement id : mt.getAsJsonArray("businessIds")) {
            JsonObject s = find("stores", "id", id.getAsString());
            if (s != null) stores.add(s);
        }
        return obj("businessList", arr(storesByDistance(stores, p)));
    }

    private JsonElement maintenances() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject mt : table("maintenances")) {
            List<JsonObject> bm = new ArrayList<>();
            for (JsonElement id : mt.getAsJsonArray("businessIds")) bm.add(obj("id", id.getAsString(), "status", "1"));
            out.add(obj("id", str(mt, "id"), "name", str(mt, "name"), "description", str(mt, "description"),
                    "price", str(mt, "price"), "number", str(mt, "number"), "state", str(mt, "state"),
                    "businessMaintenances", arr(bm)));
        }
        return obj("list", arr(out));
    }

    private JsonElement labels(Map<String, String> p) {
        String businessId = opt(p, "businessId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : table("labels")) {
            int n = 0;
            for (JsonObject r : where("reviews", "businessId", businessId)) {
                for (JsonElement id : r.getAsJsonArray("labelIds")) if (id.getAsString().equals(str(l, "id"))) n++;
            }
            out.add(obj("id", str(l, "id"), "labelName", str(l, "labelName"), "num", String.valueOf(n)));
        }
        return obj("list", arr(out));
    }

    private JsonElement reviews(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : where("reviews", "businessId", need(p, "businessId"))) {
            List<JsonObject> names = new ArrayList<>();
            for (JsonElement id : r.getAsJsonArray("labelIds")) {
                JsonObject l = find("labels", "id", id.getAsString());
                if (l != null) names.add(obj("labelName", str(l, "labelName")));
            }
            out.add(obj("id", str(r, "id"), "detail", str(r, "detail"), "score", num(r, "score"),
                    "member", obj("loginName", str(r, "loginName"), "headerUrl", str(r, "headerUrl")),
                    "lables", arr(names)));
        }
        return obj("list", arr(out));
    }

    private JsonElement evaluate(Map<String, String> p) {
        JsonObject order = find("orders", "id", need(p, "memberOrderId"));
        if (order == null) throw new Fail(18001, "订单不存在");
        JsonObject m = find("members", "id", str(order, "memberId"));
        if (!str(m, "phone").equals(opt(p, "phone"))) throw new Fail(18002, "订单不属于该用户");
        if (!opt(p, "businessId").isEmpty() && !opt(p, "businessId").equals(str(order, "businessId"))) {
            throw new Fail(18006, "商家与订单不符");
        }
        if (num(order, "status") == 1) throw new Fail(18003, "该订单已评价");
        int score = intParam(p, "score", 0);
        if (score < 1 || score > 5) throw new Fail(18004, "请为商家评分");
        JsonArray labelIds = new JsonArray();
        for (String id : opt(p, "labelIdList").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (find("labels", "id", id.trim()) == null) throw new Fail(18005, "评价标签不存在");
            labelIds.add(id.trim());
        }
        String phone = str(m, "phone");
        JsonObject review = obj("id", newId(), "businessId", str(order, "businessId"), "orderId", str(order, "id"),
                "loginName", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone,
                "headerUrl", str(m, "headerUrl"), "score", score, "detail", "");
        review.add("labelIds", labelIds);
        table("reviews").add(0, review);
        order.addProperty("status", 1);
        order.addProperty("score", score);
        return obj("list", new JsonArray());
    }

    // ---- pay ----

    private JsonElement rechargeSettings() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table("rechargeSettings")) {
            if (num(r, "status") != 1) continue;
            out.add(obj("id", str(r, "id"), "value", str(r, "value"), "reward", str(r, "reward"),
                    "status", num(r, "status"), "rule", str(r, "rule")));
        }
        return obj("list", arr(out));
    }

    /** Creates an UNPAID pay order for a maintenance package or a recharge setting (wash times). */
    private JsonObject payOrder(Map<String, String> p, String channel, boolean wash) {
        JsonObject m = member(p, "memberId");
        String itemId;
        String subject;
        BigDecimal amount;
        if (wash) {
            JsonObject rs = find("rechargeSettings", "id", need(p, "rechargeSettingsId"));
            if (rs == null || num(rs, "status") != 1) throw new Fail(19001, "充值项不存在");
            itemId = str(rs, "id");
            amount = new BigDecimal(str(rs, "value"));
            subject = "购买洗车" + str(rs, "rule") + "次";
        } else {
            JsonObject mt = find("maintenances", "id", need(p, "maintenanceId"));
            if (mt == null) throw new Fail(19002, "保养套餐不存在");
            itemId = str(mt, "id");
            amount = new BigDecimal(str(mt, "price"));
            subject = str(mt, "name");
        }
        String couponId = opt(p, "couponId");
        if (!couponId.isEmpty()) {
            JsonObject c = find("coupons", "id", couponId);
            if (c == null || !str(c, "memberId").equals(str(m, "id"))
                    || (c.has("used") && c.get("used").getAsBoolean())) {
                throw new Fail(19003, "优惠券不可用");
            }
            if (c.get("endTime").getAsLong() < System.currentTimeMillis()) throw new Fail(19004, "优惠券已过期");
            JsonObject coupon = c.getAsJsonObject("coupon");
            if (amount.compareTo(new BigDecimal(str(coupon, "limit"))) < 0) throw new Fail(19005, "未达到优惠券使用条件");
            amount = amount.subtract(new BigDecimal(str(coupon, "prize"))).max(new BigDecimal("0.01"));
        }
        String id = newId();
        JsonObject order = obj("id", id, "orderNo", "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id,
                "memberId", str(m, "id"), "kind", wash ? "wash" : "maintenance", "itemId", itemId,
                "couponId", couponId, "amount", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                "subject", subject, "channel", channel, "status", "UNPAID", "createTime", now());
        table("payOrders").add(order);
        return order;
    }

    /** The WeChat pay fields WeiXinPay reads (package also as pkg, the bean's field name). */
    private JsonElement weixinSign(JsonObject order) {
        String nonce = md5(UUID.randomUUID().toString()).substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // In WeChat Pay the prepayid comes back from WeChat Pay's unified-order call. Here it is
        // made locally as "wx" plus the order number, and the partnerid on the next line is a
        // fixed value rather than a merchant number issued by WeChat Pay.
        String prepayId = "wx" + str(order, "orderNo");
        String partnerId = "1230000001";
        String sign = md5("appid=" + WX_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + SIGN_KEY).toUpperCase();
        return obj("appid", WX_APP_ID, "partnerid", partnerId, "prepayid", prepayId, "package", "Sign=WXPay",
                "pkg", "Sign=WXPay", "noncestr", nonce, "timestamp", timestamp, "sign", sign);
    }

    private JsonElement alipayResult(JsonObject order) {
        String biz = "{\"out_trade_no\":\"" + str(order, "orderNo") + "\",\"total_amount\":\"" + str(order, "amount")
                + "\",\"subject\":\"" + str(order, "subject") + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String unsigned = "app_id=2021000000000000&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + now() + ":00&version=1.0";
        StringBuilder s = new StringBuilder();
        for (String kv : unsigned.split("&")) {
            int i = kv.indexOf('=');
            if (s.length() > 0) s.append('&');
            s.append(kv, 0, i + 1).append(URLEncoder.encode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        // Alipay's RSA2 sign_type names a Base64 RSA signature over SHA-256, made with the
        // merchant's private key. This stub instead appends the md5 hex of the unencoded string
        // followed by SIGN_KEY, so only code that recomputes that md5 matches the sign.
        s.append("&sign=").append(md5(unsigned + SIGN_KEY));
        return obj("orderStr", s.toString());
    }

    // ---- region, bank cards, cars, upload ----

    private JsonElement region(Map<String, String> p) {
        double lat = doubleParam(p, "lat");
        double lng = doubleParam(p, "long");
        JsonObject found = null;
        JsonObject fallback = null;
        double best = Double.MAX_VALUE;
        for (JsonObject r : table("regions")) {
            if (r.has("isDefault") && r.get("isDefault").getAsBoolean()) fallback = r;
            double d = distanceKm(lat, lng, r.get("lat").getAsDouble(), r.get("long").getAsDouble());
            if (d <= r.get("radiusKm").getAsDouble() && d < best) {
                best = d;
                found = r;
            }
        }
        JsonObject r = found != null ? found : fallback;
        return obj("service", r == null ? null : obj("id", str(r, "id"), "phone", str(r, "phone"),
                "isDefault", r.has("isDefault") && r.get("isDefault").getAsBoolean()));
    }

    private JsonElement bankCards(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("bankCards", "memberId", str(m, "id"))) {
            out.add(obj("id", str(c, "id"), "bankName", str(c, "bankName"), "bankAddress", str(c, "bankAddress"),
                    "cardNo", str(c, "cardNo"), "receiverName", str(c, "receiverName")));
        }
        return obj("list", arr(out));
    }

    private JsonElement saveBankCard(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        String bankName = need(p, "bankName").trim();
        String cardNo = need(p, "cardNo").replace(" ", "");
        String receiver = need(p, "receiverName").trim();
        if (!cardNo.matches("\\d{12,19}")) throw new Fail(20001, "请输入正确的银行卡号");
        for (JsonObject c : where("bankCards", "memberId", str(m, "id"))) {
            if (str(c, "cardNo").equals(cardNo)) throw new Fail(20002, "该银行卡已添加");
        }
        String id = newId();
        table("bankCards").add(obj("id", id, "memberId", str(m, "id"), "bankName", bankName,
                "bankAddress", opt(p, "bankAddress"), "cardNo", cardNo, "receiverName", receiver));
        return obj("id", id);
    }

    private JsonElement delBankCard(Map<String, String> p) {
        JsonObject c = find("bankCards", "id", need(p, "bankCardId"));
        if (c == null) throw new Fail(20003, "银行卡不存在");
        table("bankCards").remove(c);
        return new JsonObject();
    }

    private JsonObject car(String id) {
        JsonObject c = find("cars", "id", id);
        if (c == null) throw new Fail(21002, "车辆不存在");
        return c;
    }

    private static JsonObject carInfo(JsonObject c) {
        return obj("id", str(c, "id"), "carBrand", str(c, "carBrand"), "carType", str(c, "carType"),
                "frameNumber", str(c, "frameNumber"), "zone", str(c, "zone"), "carNumber", str(c, "carNumber"),
                "plateNumber", str(c, "zone") + str(c, "carNumber"), "washTime", str(c, "washTime"),
                "upkeepTime", str(c, "upkeepTime"), "registTime", str(c, "registTime"));
    }

    private JsonElement cars(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("cars", "memberId", str(m, "id"))) out.add(carInfo(c));
        return obj("list", page(out, p));
    }

    private JsonElement saveCar(Map<String, String> p) {
        JsonObject m = member(p, "memberId");
        String number = need(p, "carNumber").trim().toUpperCase();
        String zone = opt(p, "zone").trim();
        for (JsonObject c : where("cars", "memberId", str(m, "id"))) {
            if (str(c, "carNumber").equals(number) && str(c, "zone").equals(zone)) throw new Fail(21001, "该车辆已添加");
        }
        JsonObject car = obj("id", newId(), "memberId", str(m, "id"), "zone", zone, "carNumber", number,
                "frameNumber", need(p, "frameNumber").trim(), "carBrand", need(p, "carBrand"),
                "carType", need(p, "carType"), "registTime", need(p, "registTime"), "washTime", "", "upkeepTime", "");
        table("cars").add(car);
        JsonArray list = new JsonArray();
        list.add(carInfo(car));
        return obj("list", list);
    }

    private JsonElement delCar(Map<String, String> p) {
        table("cars").remove(car(need(p, "id")));
        return new JsonObject();
    }

    private JsonElement uploadImage(Map<String, byte[]> files) {
        byte[] bytes = files.get("file");
        if (bytes == null || bytes.length == 0) throw new Fail(23001, "请选择图片");
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P';
        String path = "/upload/" + newId() + (png ? ".png" : ".jpg");
        uploads.put(path, bytes);
        return obj("imageUrl", HOST + path);
    }

    // ---- car data (plain JSON, no envelope) ----

    private JsonElement carData(String path, Map<String, String> q) {
        List<JsonObject> brands = new ArrayList<>(table("carBrands"));
        brands.sort(Comparator.comparing(b -> str(b, "letter")));
        if (path.endsWith("/AjaxIndexCarFind.ashx") && "1".equals(q.get("type"))) {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject b : brands) items.add(obj("id", str(b, "id"), "name", str(b, "name"), "bfirstletter", str(b, "letter")));
            return obj("returncode", 0, "message", "成功", "result", obj("branditems", arr(items)));
        }
        if (path.endsWith("/AjaxIndexCarFind.ashx") && "3".equals(q.get("type"))) {
            JsonObject brand = find("carBrands", "id", q.get("value"));
            if (brand == null) return obj("returncode", 101, "message", "没有找到该品牌", "result", null);
            List<JsonObject> factories = new ArrayList<>();
            for (JsonElement fe : brand.getAsJsonArray("factories")) {
                JsonObject f = fe.getAsJsonObject();
                List<JsonObject> series = new ArrayList<>();
                int order = 1;
                for (JsonElement se : f.getAsJsonArray("series")) {
                    JsonObject s = se.getAsJsonObject();
                    series.add(obj("id", str(s, "id"), "name", str(s, "name"), "firstletter", str(s, "letter"),
                            "seriesorder", String.valueOf(order++), "seriesstate", "20"));
                }
                factories.add(obj("id", str(f, "id"), "name", str(f, "name"), "firstletter", str(brand, "letter"),
                        "seriesitems", arr(series)));
            }
            return obj("returncode", 0, "message", "成功", "result", obj("factoryitems", arr(factories)));
        }
        if (path.endsWith("/SpecCompareHandler.ashx") && "2".equals(q.get("type"))) {
            String seriesId = q.get("seriesid");
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject b : brands) {
                for (JsonElement fe : b.getAsJsonArray("factories")) {
                    for (JsonElement se : fe.getAsJsonObject().getAsJsonArray("series")) {
                        JsonObject s = se.getAsJsonObject();
                        if (!str(s, "id").equals(seriesId)) continue;
                        List<JsonObject> years = new ArrayList<>();
                        for (JsonElement ye : s.getAsJsonArray("years")) {
                            JsonObject y = ye.getAsJsonObject();
                            List<JsonObject> specs = new ArrayList<>();
                            for (JsonElement spe : y.getAsJsonArray("specs")) {
                                JsonObject sp = spe.getAsJsonObject();
                                specs.add(obj("I", str(sp, "id"), "N", str(sp, "name"), "P", str(sp, "price")));
                            }
                            years.add(obj("I", str(y, "year"), "List", arr(specs)));
                        }
                        groups.add(obj("N", "在售", "I", "1", "List", arr(years)));
                    }
                }
            }
            return obj("I", seriesId, "List", arr(groups));
        }
        return obj("returncode", 102, "message", "参数错误", "result", null);
    }

    // ---- web pages ----

    private Reply page(String path, Map<String, String> q) {
        if (q.containsKey("checksum") && !checksum(q).equals(q.get("checksum"))) {
            return html(403, "校验失败", "<p>校验失败</p>");
        }
        String name = path.substring("/mobile/".length());
        switch (name) {
            case "message.html": {
                JsonObject msg = find("messages", "id", q.get("messageId"));
                if (msg == null) break;
                return html(200, str(msg, "title"), "<h2>" + esc(str(msg, "title")) + "</h2><p class=t>"
                        + esc(str(msg, "createTime")) + "</p><p>" + esc(str(msg, "detail")) + "</p>");
            }
            case "topicDetail.html": {
                JsonObject t = find("topics", "id", q.get("id"));
                if (t == null) break;
                t.addProperty("ciewCount", String.valueOf(num(t, "ciewCount") + 1));
                StringBuilder b = new StringBuilder("<h2>" + esc(str(t, "title")) + "</h2><p class=t>"
                        + esc(str(t, "createTime")) + " · 浏览 " + str(t, "ciewCount") + "</p><img src=\""
                        + esc(str(t, "pic")) + "\" width=100%><p>" + esc(str(t, "detail")) + "</p><h3>评论（"
                        + t.getAsJsonArray("comments").size() + "）</h3>");
                for (JsonElement ce : t.getAsJsonArray("comments")) {
                    JsonObject c = ce.getAsJsonObject();
                    b.append("<p><b>").append(esc(str(c, "name"))).append("</b> <span class=t>").append(esc(str(c, "time")))
                            .append("</span><br>").append(esc(str(c, "content"))).append("</p>");
                }
                return html(200, str(t, "title"), b.toString());
            }
            case "article.html": {
                JsonObject a = find("articles", "id", q.get("id"));
                if (a == null) break;
                return html(200, str(a, "name"), "<h2>" + esc(str(a, "name")) + "</h2><img src=\"" + esc(str(a, "imageUrl"))
                        + "\" width=100%><p>" + esc(str(a, "detail")) + "</p>");
            }
            case "banner.html":
                return html(200, str(banner, "content"), "<h2>" + esc(str(banner, "content")) + "</h2><p>"
                        + esc(str(banner, "detail")) + "</p>");
            case "register.html": {
                String phone = q.get("phone") == null ? "" : q.get("phone");
                String shown = phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
                return html(200, "邀请注册", "<h2>好友邀请</h2><p>您的好友 " + esc(shown)
                        + " 邀请您注册会员，注册后即可享受会员洗车优惠。</p><p>请下载 App 注册。</p>");
            }
            default:
                break;
        }
        return html(404, "页面不存在", "<p>页面不存在</p>");
    }

    private static Reply html(int status, String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:16px}.t{color:#999}</style></head><body>"
                + body + "</body></html>";
        return new Reply(status, "text/html; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small pale striped PNG (text over it stays readable), its colour taken from the path (so each image looks different). */
    static byte[] png(String key) {
        int w = 160, h = 100, hash = key.hashCode();
        int r = 176 + (hash & 0x4f), g = 176 + ((hash >> 8) & 0x4f), bl = 176 + ((hash >> 16) & 0x4f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int shade = ((x + y) / 16) % 2 == 0 ? 0 : 16;
                raw.write(r - shade);
                raw.write(g - shade);
                raw.write(bl - shade);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", idat.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    // ---- parsing ----

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** "a=1&b=2&" (URL-encoded UTF-8) -> map; also used for the query string. */
    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        if (s == null) return out;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** multipart/form-data: string parts -> map, file parts (with filename) -> files by part name. */
    private static Map<String, String> parseMultipart(byte[] body, String contentType, Map<String, byte[]> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return fields;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start < body.length && body[start] == '\r') start++;
            if (start < body.length && body[start] == '\n') start++;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next;
            if (end > start && body[end - 1] == '\n') end--;
            if (end > start && body[end - 1] == '\r') end--;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int skip = 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                skip = 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                String name = headerParam(headers, "name");
                String filename = headerParam(headers, "filename");
                byte[] content = Arrays.copyOfRange(body, Math.min(headerEnd + skip, end), end);
                if (name != null) {
                    if (filename != null) files.put(name, content);
                    else fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return fields;
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r?\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JsonObject find(String table, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : table(table)) if (value.equals(str(o, field))) return o;
        return null;
    }

    private List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (str(o, field).equals(value)) out.add(o);
        return out;
    }

    /** The member named by the param; "请先登录" when the param is empty. */
    private JsonObject member(Map<String, String> p, String key) {
        String id = opt(p, key);
        if (id.isEmpty()) throw new Fail(11007, "请先登录");
        JsonObject m = find("members", "id", id);
        if (m == null) throw new Fail(11006, "用户不存在");
        return m;
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(10002, "参数错误：" + key);
        return v;
    }

    private static String opt(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(opt(p, key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static double doubleParam(Map<String, String> p, String key) {
        try {
            return Double.parseDouble(opt(p, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of the list; pageNo counts from 1 (as the app sends), pageSize defaults to 10. */
    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int no = Math.max(1, intParam(p, "pageNo", 1));
        int size = pageSize(p);
        long from = (long) (no - 1) * size;
        JsonArray out = new JsonArray();
        for (long i = from; i < all.size() && i < from + size; i++) out.add(all.get((int) i));
        return out;
    }

    private static int pageSize(Map<String, String> p) {
        int size = intParam(p, "pageSize", 10);
        return size > 0 ? size : 10;
    }

    private static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** obj("k1", v1, "k2", v2, ...): String/Number/Boolean/JsonElement/null values. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.add(k, new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add(k, new JsonPrimitive((Boolean) v));
            else o.addProperty(k, v.toString());
        }
        return o;
    }

    private static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String pathOf(String url) {
        if (url == null) return "";
        int i = url.indexOf("://");
        int slash = i < 0 ? 0 : url.indexOf('/', i + 3);
        return slash < 0 ? "" : url.substring(slash);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
