package stubs.server;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

/**
 * A plain stand-in for the game's server, used by the README's example and the tests.
 * JDK only, state in memory only, listens on 127.0.0.1 only.
 *
 * Run: java stubs/server/GameServer.java PORT [--min-version N] [--game-id ID]
 * In tests: new GameServer(0).start(), then getUrl(), account(uid), order(cno), ..., stop().
 */
public class GameServer {

    /** Secret appended to the signed string of every data object. */
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    private static final String JSON_TYPE = "application/json; charset=utf-8";
    private static final String HTML_TYPE = "text/html; charset=utf-8";

    // Settings; tests may change them at any time.
    public volatile String gameId = "1001";
    public volatile int minVersionCode = 0; // 0 = no forced update
    public volatile int isFloatOpen = 1;
    public volatile String floatName = "助手";
    public volatile String isUploadLoginOpen = "1";
    public volatile String uploadLoginTime = "300"; // seconds
    public volatile boolean honourRange = true; // false: a Range request gets the whole APK with 200

    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;
    private final byte[] apk = makeApk(64 * 1024);

    // In-memory state; guarded by the lock of this object.
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // uid -> account
    private final Map<String, String> guests = new HashMap<String, String>(); // openid -> uid
    private final Map<String, List<Map<String, String>>> rolesByUser = new LinkedHashMap<String, List<Map<String, String>>>();
    private final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
    private final List<String> crashList = new ArrayList<String>();
    private int nextUid = 10001;

    private static final class Account {
        String uid, username = "", password = "", token, phone = "", fullname = "", idcardnum = "";
        int loginReports;
    }

    /** One prepared answer. */
    private static final class Reply {
        int status;
        String type, note; // note: for the log line
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<String, String>();

        Reply(int status, String type, byte[] body, String note) {
            this.status = status;
            this.type = type;
            this.body = body;
            this.note = note;
        }
    }

    public GameServer(int port) {
        this.requestedPort = port;
    }

    // ---------------------------------------------------------------- lifecycle

    public synchronized GameServer start() {
        if (server != null) return this;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + requestedPort, e);
        }
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/server/GameServer.java PORT [--min-version N] [--game-id ID]");
            System.exit(2);
        }
        GameServer s = new GameServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            if ("--min-version".equals(args[i]) && i + 1 < args.length) {
                s.minVersionCode = Integer.parseInt(args[++i]);
            } else if ("--game-id".equals(args[i]) && i + 1 < args.length) {
                s.gameId = args[++i];
            } else {
                System.err.println("unknown argument: " + args[i]);
                System.exit(2);
            }
        }
        s.start();
        System.out.println("GameServer listening on " + s.getUrl());
        new CountDownLatch(1).await(); // keep running until killed
    }

    // ---------------------------------------------------------------- state read by tests

    /** A copy of the account's fields, or null. */
    public synchronized Map<String, String> account(String uid) {
        Account a = accounts.get(uid);
        if (a == null) return null;
        String[] kv = {"uid", a.uid, "username", a.username, "password", a.password, "token", a.token,
                "phone", a.phone, "fullname", a.fullname, "idcardnum", a.idcardnum,
                "loginReports", String.valueOf(a.loginReports)};
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    public synchronized List<Map<String, String>> roles(String userid) {
        List<Map<String, String>> out = new ArrayList<Map<String, String>>();
        List<Map<String, String>> list = rolesByUser.get(userid);
        if (list != null) for (Map<String, String> r : list) out.add(new LinkedHashMap<String, String>(r));
        return out;
    }

    public synchronized Map<String, String> order(String cno) {
        Map<String, String> o = orders.get(cno);
        return o == null ? null : new LinkedHashMap<String, String>(o);
    }

    public synchronized List<String> crashes() {
        return new ArrayList<String>(crashList);
    }

    /** Seeds real-name data; creates the account (no username, no password) if the uid is unknown. */
    public synchronized void setRealName(String uid, String fullname, String idcardnum) {
        Account a = accounts.get(uid);
        if (a == null) {
            a = new Account();
            a.uid = uid;
            a.token = newToken();
            accounts.put(uid, a);
        }
        a.fullname = fullname == null ? "" : fullname;
        a.idcardnum = idcardnum == null ? "" : idcardnum;
    }

    // ---------------------------------------------------------------- dispatch

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<String, String>();
        Reply r;
        try {
            p = params(ex);
            r = route(ex, path, p);
        } catch (Exception e) {
            r = err(500, String.valueOf(e));
            r.status = 500;
        }
        StringBuilder log = new StringBuilder("[server] ").append(method).append(' ').append(path);
        if (p.containsKey("ct")) log.append(" ct=").append(p.get("ct"));
        if (p.containsKey("ac")) log.append(" ac=").append(p.get("ac"));
        System.out.println(log.append(" -> ").append(r.note));

        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        for (Map.Entry<String, String> e : r.headers.entrySet()) h.set(e.getKey(), e.getValue());
        if ("HEAD".equals(method)) {
            h.set("Content-Length", String.valueOf(r.body.length));
            ex.sendResponseHeaders(r.status, -1);
        } else {
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            if (r.body.length > 0) ex.getResponseBody().write(r.body);
        }
        ex.close();
    }

    private Reply route(HttpExchange ex, String path, Map<String, String> p) {
        if (path.startsWith("/data/") && path.endsWith("/res.txt")) {
            String id = path.substring("/data/".length(), path.length() - "/res.txt".length());
            return id.equals(gameId) ? text("game " + id + ": 欢迎来到游戏，祝你玩得开心！\n") : notFound();
        }
        if (path.equals("/download/game.apk")) return download(ex.getRequestHeaders().getFirst("Range"));

        String dir = path.endsWith("/") ? path : path + "/";
        String ct = get(p, "ct");
        String ac = get(p, "ac");
        if (dir.equals("/sdk/")) {
            if (ct.equals("crash")) return crash(p);
            switch (ct + "/" + ac) {
                case "sdk/init": return init(p);
                case "user/checkDevice": return checkDevice(p);
                case "user/register": return register(p);
                case "user/login": return login(p);
                case "user/openlogin": return openLogin(p);
                case "user/bindphone": return bindPhone(p);
                case "user/getuid": return getUid(p);
                case "user/detailinfo": return detailInfo(p);
                case "user/findpsw": return findPassword(p);
                case "user/protocol": return protocol();
                case "extend/realname_state": return realNameState(p);
                case "extend/realname": return realName(p);
                case "extend/updateLoginTime": return updateLoginTime(p);
                case "extend/checkUpdate": return checkUpdate(p);
                case "extend/orderState": return orderState(p);
                default: return notFound();
            }
        }
        if (dir.equals("/role/") && ct.equals("role")) return role(p);
        if (dir.equals("/gift/") && ct.equals("QQVip")) return qqVip(p);
        if (dir.equals("/wx/") && ct.equals("scene")) return ok("scene", get(p, "scene"), "appid", get(p, "appid"));
        if (dir.equals("/")) {
            switch (ac) {
                case "chargeState": return chargeState(p);
                case "sdkOrder": return sdkOrder(p);
                case "cashierPay": return cashierPay(p);
                case "sdkResponse": return sdkResponse(p);
                case "productList": return productList(p);
                default: return notFound();
            }
        }
        return notFound();
    }

    // ---------------------------------------------------------------- /sdk/ ct=sdk, ct=user

    private Reply init(Map<String, String> p) {
        String gid = get(p, "gameid");
        if (!gid.equals(gameId)) return err(1, "未知的游戏: " + gid);
        return ok("isLoginOpen", 1, "isGiftOpen", 0, "isFloatOpen", isFloatOpen, "isCenterOpen", 0,
                "floatName", floatName, "logo", 0,
                "isUploadLoginOpen", isUploadLoginOpen, "uploadLoginTime", uploadLoginTime);
    }

    /** Answers at top level (no data wrapper): state "0" names the first emulator trait found. */
    private Reply checkDevice(Map<String, String> p) {
        String info = get(p, "deviceinfo");
        Map<String, Object> top = new LinkedHashMap<String, Object>();
        String state = "1", msg = "", note = "code 0";
        for (String t : new String[] {"isfeature", "checkpipe", "isleidian"}) {
            if (Pattern.compile("\"" + t + "\"\\s*:\\s*(true|\"true\"|1|\"1\")").matcher(info).find()) {
                state = "0";
                msg = "检测到模拟器(" + t + ")，请在真机上运行游戏";
                note = "code 0 (emulator: " + t + ")";
                break;
            }
        }
        top.put("state", state);
        top.put("code", "0");
        top.put("msg", msg);
        return json(top, note, null);
    }

    private synchronized Reply register(Map<String, String> p) {
        String name = get(p, "username");
        String pass = get(p, "password");
        if (name.isEmpty() || pass.isEmpty()) return err(1, "用户名和密码不能为空");
        if (find("username", name) != null) return err(2, "用户名已存在");
        Account a = newAccount();
        a.username = name;
        a.password = pass;
        return loginData(a);
    }

    private synchronized Reply login(Map<String, String> p) {
        String type = get(p, "type");
        String pass = get(p, "password");
        if (type.equals("token")) {
            Account a = find("token", get(p, "token"));
            return a == null ? err(3, "登录已失效") : loginData(a);
        } else if (type.equals("account")) {
            Account a = find("username", get(p, "username"));
            if (a == null || pass.isEmpty() || !pass.equals(a.password)) return err(4, "用户名或密码错误");
            return loginData(a);
        } else if (type.equals("phone")) {
            Account a = find("phone", get(p, "phone"));
            if (a == null || pass.isEmpty() || !pass.equals(a.password)) return err(5, "手机号或密码错误");
            return loginData(a);
        }
        return err(1, "未知的登录方式: " + type);
    }

    /** Guest login: one account per openid (the device id), created on first use. */
    private synchronized Reply openLogin(Map<String, String> p) {
        String openid = get(p, "openid");
        if (openid.isEmpty()) return err(1, "openid 不能为空");
        String uid = guests.get(openid);
        Account a = uid == null ? null : accounts.get(uid);
        if (a == null) {
            a = newAccount();
            guests.put(openid, a.uid);
        }
        return loginData(a);
    }

    private synchronized Reply bindPhone(Map<String, String> p) {
        Account a = accounts.get(get(p, "uid"));
        if (a == null) return err(1, "用户不存在");
        String phone = get(p, "phone");
        if (!phone.matches("1\\d{10}")) return err(6, "手机号格式错误");
        Account other = find("phone", phone);
        if (other != null && other != a) return err(7, "该手机号已绑定其他账号");
        a.phone = phone;
        if (!get(p, "password").isEmpty()) a.password = get(p, "password");
        return ok("uid", a.uid, "phone", a.phone);
    }

    private synchronized Reply getUid(Map<String, String> p) {
        String key = get(p, "username");
        Account a = accounts.containsKey(key) ? accounts.get(key) : find("username", key);
        return a == null ? err(8, "用户不存在") : ok("uid", a.uid, "username", a.username, "phone", a.phone);
    }

    private synchronized Reply detailInfo(Map<String, String> p) {
        Account a = find("username", get(p, "username"));
        return a == null ? err(1, "用户不存在") : ok("uid", a.uid, "username", a.username, "phone", a.phone);
    }

    private synchronized Reply findPassword(Map<String, String> p) {
        String pass = get(p, "password");
        if (get(p, "verify").isEmpty() || pass.isEmpty()) return err(1, "验证码和新密码不能为空");
        Account a = find("phone", get(p, "phone"));
        if (a == null) return err(1, "该手机号未绑定账号");
        a.password = pass;
        return ok("uid", a.uid);
    }

    private Reply protocol() {
        return ok("content", "用户协议：注册或登录即表示你同意遵守本游戏的服务条款，不得使用外挂或进行任何破坏游戏公平的行为。"
                + "我们仅在提供服务所必需的范围内收集和使用你的个人信息，并依法予以保护。");
    }

    // ---------------------------------------------------------------- /sdk/ ct=extend, ct=crash

    private synchronized Reply realNameState(Map<String, String> p) {
        Account a = accounts.get(get(p, "uid"));
        return a == null ? err(9, "用户不存在") : antiState(a);
    }

    private synchronized Reply realName(Map<String, String> p) {
        String fullname = get(p, "fullname");
        String idcard = get(p, "idcardnum");
        if (fullname.isEmpty() || idcard.isEmpty()) return err(1, "姓名和身份证号码不能为空");
        if (birthDate(idcard) == null) return err(10, "身份证号码格式错误");
        Account a = accounts.get(get(p, "uid"));
        if (a == null) return err(9, "用户不存在");
        a.fullname = fullname;
        a.idcardnum = idcard.toUpperCase();
        return ok("uid", a.uid, "realState", 2);
    }

    private synchronized Reply updateLoginTime(Map<String, String> p) {
        Account a = accounts.get(get(p, "uid"));
        if (a == null) return err(9, "用户不存在");
        a.loginReports++;
        return antiState(a);
    }

    /** Anti-addiction state shared by realname_state and updateLoginTime. */
    private static Reply antiState(Account a) {
        int age = age(a.idcardnum);
        if (age < 0) return ok("antiState", 1, "realState", 1, "msg", "请先完成实名认证");
        if (age >= 18) return ok("antiState", 0, "realState", 2, "msg", "");
        return ok("antiState", 3, "realState", 2, "msg", "未成年人当前时段无法登录游戏");
    }

    private Reply checkUpdate(Map<String, String> p) {
        int min = minVersionCode;
        if (min > 0 && toInt(get(p, "versioncode")) < min) {
            return ok("force", 1, "updateContent", "发现新版本（版本号 " + min + "），请更新后继续游戏。",
                    "apkSize", apk.length, "downloadUrl", getUrl() + "/download/game.apk");
        }
        return ok("force", 0, "updateContent", "", "apkSize", 0, "downloadUrl", "");
    }

    private synchronized Reply orderState(Map<String, String> p) {
        String cno = get(p, "cno");
        Map<String, String> o = orders.get(cno);
        if (o == null) return err(11, "订单不存在");
        boolean paid = "paid".equals(o.get("state"));
        return ok("cno", cno, "status", paid ? 2 : 1, "result", paid ? toInt(o.get("amount")) : 0);
    }

    private synchronized Reply crash(Map<String, String> p) {
        crashList.add(get(p, "message"));
        return ok();
    }

    // ---------------------------------------------------------------- /role/, /gift/

    private synchronized Reply role(Map<String, String> p) {
        String roleid = get(p, "roleid");
        if (roleid.isEmpty()) return err(1, "roleid 不能为空");
        Map<String, String> r = pick(p, "roleid", "role_name", "role_level", "serverid", "vip_level", "type", "userid");
        List<Map<String, String>> list = rolesByUser.get(get(p, "userid"));
        if (list == null) rolesByUser.put(get(p, "userid"), list = new ArrayList<Map<String, String>>());
        for (Iterator<Map<String, String>> it = list.iterator(); it.hasNext();) {
            if (roleid.equals(it.next().get("roleid"))) it.remove();
        }
        list.add(r);
        return ok("roleid", roleid);
    }

    private Reply qqVip(Map<String, String> p) {
        String roleid = get(p, "roleid");
        return roleid.isEmpty() ? err(1, "roleid 不能为空") : ok("roleid", roleid, "userid", get(p, "userid"));
    }

    // ---------------------------------------------------------------- / (payment)

    private synchronized Reply chargeState(Map<String, String> p) {
        Account a = accounts.get(get(p, "uid"));
        if (a == null) return err(12, "用户不存在");
        int age = age(a.idcardnum);
        if (age < 0) return ok("state", 0, "antiState", 1, "realState", 1, "msg", "支付前请先完成实名认证");
        if (age < 8) return ok("state", 0, "antiState", 4, "realState", 2, "msg", "未满8周岁的用户不能充值");
        if (age < 18) return ok("state", 0, "antiState", 5, "realState", 2, "msg", "未成年人单次充值不得超过50元");
        return ok("state", 1, "antiState", 0, "realState", 2, "msg", "");
    }

    /** The cashier page a WebView opens; stores the order (key = gamecno) as unpaid. */
    private synchronized Reply sdkOrder(Map<String, String> p) {
        String cno = get(p, "gamecno");
        if (get(p, "uid").isEmpty() || get(p, "productid").isEmpty() || cno.isEmpty()) {
            return html(400, "下单失败", "<p id=\"error\">缺少参数：uid、productid 和 gamecno 都不能为空。</p>");
        }
        Map<String, String> o = orders.get(cno);
        if (o == null || !"paid".equals(o.get("state"))) { // a paid order is never reset
            o = new LinkedHashMap<String, String>();
            o.put("cno", cno);
            o.putAll(pick(p, "uid", "productid", "gameid", "roleid", "rolename", "rolelevel", "extradata",
                    "serverid", "channel", "paytype", "notifyurl"));
            o.put("state", "unpaid");
            o.put("amount", String.valueOf(price(get(p, "productid"))));
            o.put("receiptdata", "");
            orders.put(cno, o);
        }
        return html(200, "收银台", "<table>"
                + "<tr><td>订单号</td><td id=\"cno\">" + h(cno) + "</td></tr>"
                + "<tr><td>商品</td><td id=\"productid\">" + h(o.get("productid")) + "</td></tr>"
                + "<tr><td>金额</td><td id=\"amount\">" + h(o.get("amount")) + " 元</td></tr>"
                + "<tr><td>角色</td><td id=\"rolename\">" + h(o.get("rolename")) + "</td></tr>"
                + "</table>\n<p><a id=\"pay\" href=\"/?ac=cashierPay&cno=" + h(cno) + "\">立即支付</a></p>");
    }

    private synchronized Reply cashierPay(Map<String, String> p) {
        String cno = get(p, "cno");
        Map<String, String> o = orders.get(cno);
        if (o == null) return html(404, "支付失败", "<p id=\"error\">订单不存在：" + h(cno) + "</p>");
        o.put("state", "paid");
        return html(200, "支付成功", "<p id=\"result\">支付成功</p><p>订单号 " + h(cno) + "，金额 "
                + h(o.get("amount")) + " 元。请返回游戏。</p>");
    }

    /** A store receipt reported by the SDK: the order becomes paid (created if unknown). */
    private synchronized Reply sdkResponse(Map<String, String> p) {
        String receipt = get(p, "receiptdata");
        String cno = get(p, "cno");
        if (receipt.isEmpty() || cno.isEmpty()) return err(1, "receiptdata 和 cno 不能为空");
        Map<String, String> o = orders.get(cno);
        if (o == null) {
            o = new LinkedHashMap<String, String>();
            o.put("cno", cno);
            o.putAll(pick(p, "uid", "productid", "gameid"));
            o.put("amount", String.valueOf(price(get(p, "productid"))));
            orders.put(cno, o);
        }
        o.put("channel", get(p, "channel"));
        o.put("receiptdata", receipt);
        o.put("state", "paid");
        return ok("cno", cno);
    }

    private Reply productList(Map<String, String> p) {
        List<String> ids = new ArrayList<String>();
        for (String s : get(p, "productids").split(",")) if (!s.trim().isEmpty()) ids.add(s.trim());
        return ok("products", String.join(",", ids), "count", ids.size());
    }

    /** Price in yuan: the trailing number of the product id (1..6480), else 6. */
    static int price(String productid) {
        Matcher m = Pattern.compile("(\\d{1,4})$").matcher(productid);
        int v = m.find() ? Integer.parseInt(m.group(1)) : 0;
        return v >= 1 && v <= 6480 ? v : 6;
    }

    // ---------------------------------------------------------------- download

    /** The update "APK"; honours "Range: bytes=N-" (and N-M) with 206 unless honourRange is off. */
    private Reply download(String range) {
        String type = "application/vnd.android.package-archive";
        int n = apk.length;
        Matcher m = range == null || !honourRange ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range.trim());
        Reply r;
        if (m == null || !m.matches()) {
            r = new Reply(200, type, apk, "200 (" + n + " bytes)");
        } else {
            long from = Long.parseLong(m.group(1));
            long to = m.group(2).isEmpty() ? n - 1 : Math.min(Long.parseLong(m.group(2)), n - 1);
            if (from >= n || from > to) {
                r = new Reply(416, type, new byte[0], "416");
                r.headers.put("Content-Range", "bytes */" + n);
            } else {
                r = new Reply(206, type, Arrays.copyOfRange(apk, (int) from, (int) to + 1),
                        "206 (" + (to - from + 1) + " bytes from " + from + ")");
                r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + n);
            }
        }
        r.headers.put("Accept-Ranges", "bytes");
        return r;
    }

    /** Deterministic pseudo-random bytes (LCG) standing in for an APK. */
    private static byte[] makeApk(int size) {
        byte[] b = new byte[size];
        long x = 20240101L;
        for (int i = 0; i < size; i++) {
            x = (x * 1103515245L + 12345L) & 0x7fffffffL;
            b[i] = (byte) (x >>> 16);
        }
        b[0] = 'P'; // starts like a zip file
        b[1] = 'K';
        return b;
    }

    // ---------------------------------------------------------------- account helpers

    private Account newAccount() {
        while (accounts.containsKey(String.valueOf(nextUid))) nextUid++;
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.token = newToken();
        accounts.put(a.uid, a);
        return a;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** First account whose field (username, token or phone) equals a non-empty value. */
    private Account find(String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Account a : accounts.values()) {
            String v = field.equals("username") ? a.username : field.equals("token") ? a.token : a.phone;
            if (value.equals(v)) return a;
        }
        return null;
    }

    private static Reply loginData(Account a) {
        return ok("uid", a.uid, "username", a.username, "token", a.token, "phone", a.phone);
    }

    /** Birth date of an 18-character ID number (yyyyMMdd at 6..13), or null when malformed. */
    static LocalDate birthDate(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return null;
        try {
            LocalDate b = LocalDate.of(Integer.parseInt(id.substring(6, 10)),
                    Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
            return b.getYear() < 1900 || !b.isBefore(LocalDate.now()) ? null : b;
        } catch (DateTimeException e) {
            return null;
        }
    }

    /** Age in whole years, or -1 when not real-named. */
    static int age(String idcardnum) {
        LocalDate b = birthDate(idcardnum);
        return b == null ? -1 : Period.between(b, LocalDate.now()).getYears();
    }

    // ---------------------------------------------------------------- answers

    /** code 0 with a flat data object from key/value pairs, plus time and sign. */
    private static Reply ok(Object... kv) {
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        for (int i = 0; i < kv.length; i += 2) d.put((String) kv[i], kv[i + 1]);
        d.put("sign", sign(d));
        Map<String, Object> top = new LinkedHashMap<String, Object>();
        top.put("code", 0);
        top.put("msg", "ok");
        return json(top, "code 0", d);
    }

    /** sign = md5(values of all keys but sign, in sorted key order, + APP_SECRET), lower-case hex. */
    public static String sign(Map<String, Object> data) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<String, Object>(data).entrySet()) {
            if (!e.getKey().equals("sign")) sb.append(String.valueOf(e.getValue()));
        }
        return md5(sb.append(APP_SECRET).toString());
    }

    static String md5(String s) {
        try {
            byte[] dig = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : dig) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Reply err(int code, String msg) {
        Map<String, Object> top = new LinkedHashMap<String, Object>();
        top.put("code", code);
        top.put("msg", msg);
        return json(top, "code " + code + " (" + msg + ")", null);
    }

    private static Reply notFound() {
        Reply r = err(404, "not found");
        r.status = 404;
        r.note = "404";
        return r;
    }

    /** JSON answer; data, when given, is nested under "data". */
    private static Reply json(Map<String, Object> top, String note, Map<String, Object> data) {
        StringBuilder sb = new StringBuilder();
        appendObject(sb, top);
        if (data != null) {
            sb.setLength(sb.length() - 1);
            sb.append(",\"data\":");
            appendObject(sb, data);
            sb.append('}');
        }
        return new Reply(200, JSON_TYPE, sb.toString().getBytes(StandardCharsets.UTF_8), note);
    }

    /** Appends a flat object: Integer values as numbers, everything else as strings. */
    private static void appendObject(StringBuilder sb, Map<String, Object> m) {
        sb.append('{');
        for (Map.Entry<String, Object> e : m.entrySet()) {
            if (sb.charAt(sb.length() - 1) != '{') sb.append(',');
            Object v = e.getValue();
            sb.append(q(e.getKey())).append(':').append(v instanceof Integer ? String.valueOf(v) : q(String.valueOf(v)));
        }
        sb.append('}');
    }

    /** JSON string literal: escapes quotes, backslash and control characters. */
    static String q(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
            }
        }
        return b.append('"').toString();
    }

    private static Reply html(int status, String title, String body) {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + h(title) + "</title></head>\n"
                + "<body><h1>" + h(title) + "</h1>\n" + body + "\n</body></html>\n";
        return new Reply(status, HTML_TYPE, page.getBytes(StandardCharsets.UTF_8), status + " html (" + title + ")");
    }

    private static Reply text(String s) {
        return new Reply(200, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), "200 text");
    }

    static String h(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    // ---------------------------------------------------------------- parameters

    /** Query parameters, then form-body parameters (the body wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) body.write(buf, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.size() > 0 && (type == null || type.toLowerCase().contains("x-www-form-urlencoded"))) {
            parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String get(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> pick(Map<String, String> p, String... keys) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (String k : keys) m.put(k, get(p, k));
        return m;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
