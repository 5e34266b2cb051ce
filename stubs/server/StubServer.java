// Stands in for the LoversGuard backend (not available): an in-memory HTTP server doing the work of every
// ApiService call, the file store behind PutObjectSamples, the POI search of the amap services stub and the
// device record of the matisse Devices stub. The SMS gateway is its log: codes are printed to System.out.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final List<String> FEED = List.of("riji", "jlr", "phototerm");
    static final List<String> RECORDS = List.of("addOpenAPP", "addUserinfo", "addHandleLog", "addHandleLogs", "addWeilanLog", "adddevices", "addLoginLog");
    static final String[][] PLANS = {{"月度会员", "30", "18", "30"}, {"季度会员", "90", "45", "90"}, {"年度会员", "365", "128", "360"}};
    static final String[][] YANSHI = {{"31.2323", "121.4753", "上海市黄浦区人民广场", "09:12:00"}, {"31.2385", "121.4800", "上海市黄浦区南京东路步行街", "12:30:00"}, {"31.2400", "121.4903", "上海市黄浦区外滩", "18:45:00"}};
    static final List<Map<String, Object>> PLACES = G.fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("/server/places.json"), UTF_8), List.class);
    static HttpServer srv;
    static int seq;
    /**
     * All state lives in these maps for the life of the process and is lost on restart; reset
     * empties them, but seq keeps counting, so ids are not reused.
     */
    static final Map<String, Acc> phones = new HashMap<>(), tokens = new HashMap<>(), ids = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    static final Map<String, List<Map<String, Object>>> db = new HashMap<>();
    static final Map<String, List<Map<String, String>>> recs = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();
    static final Map<String, Object> versions = new HashMap<>();

    static class Acc {
        String id, phone, token, account, code, partner, bangtime, nickname = "未绑定微信", headTmg = "icon_groupsendheard";
        long due, seen, made = System.currentTimeMillis();
        boolean trial;
        Set<String> friends = new LinkedHashSet<>();
    }

    public static synchronized void start(int port) throws IOException {
        if (srv != null) return;
        srv = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        srv.createContext("/", StubServer::serve);
        srv.start();
    }

    public static void main(String[] args) throws IOException {
        int port = URI.create(System.getProperty("loversguard.server", "http://127.0.0.1:8090/")).getPort();
        start(port < 0 ? 8090 : port);
    }

    public static synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    /**
     * No payment notice ever arrives here, so an order made by alipay or addPreTradingRecord stays
     * unpaid and adds no days. Only grantMember produces a paid order and membership beyond the
     * one-day trial.
     */
    public static synchronized void grantMember(String phone, int days) {
        Acc a = acc(phone);
        grant(a, days);
        order(a).put("paid", true);
    }

    /** A new order of the account, with its number. */
    static Map<String, Object> order(Acc a) {
        Map<String, Object> o = add("order", m("_w", a.id));
        o.put("orderNumber", "LG" + System.currentTimeMillis() + o.get("id"));
        return o;
    }

    public static synchronized List<Map<String, String>> records(String endpoint) {
        return new ArrayList<>(recs.getOrDefault(endpoint, List.of()));
    }

    public static synchronized void reset() {
        phones.clear(); tokens.clear(); ids.clear(); codes.clear(); db.clear(); recs.clear(); files.clear(); versions.clear();
    }

    static synchronized void serve(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        byte[] in = x.getRequestBody().readAllBytes(), out;
        if (p.startsWith("/files/")) {
            out = files.get(p.substring(7));
        } else {
            Object r;
            try {
                if (p.startsWith("/upload/")) {
                    files.put(p.substring(8), in);
                    r = ok("", "http://" + x.getRequestHeaders().getFirst("Host") + "/files/" + p.substring(8));
                } else {
                    r = call(p.substring(p.lastIndexOf('/') + 1), form(new String(in, UTF_8)));
                }
            } catch (RuntimeException e) {
                r = fail(0, "参数错误");
            }
            out = r == null ? null : (r instanceof String s ? s : G.toJson(r)).getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) x.getResponseBody().write(out);
        x.close();
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    static Object call(String n, Map<String, String> f) {
        if (RECORDS.contains(n)) recs.computeIfAbsent(n, k -> new ArrayList<>()).add(f);
        Acc me = tokens.get(f.get("userToken"));
        long now = System.currentTimeMillis();
        if (me != null) me.seen = now;
        switch (n) {
            case "getcode" -> {
                String ph = phone(f.get("phone"));
                if (ph == null) return fail(0, "手机号格式错误");
                codes.put(ph, String.format("%04d", new Random().nextInt(10000)));
                System.out.println("[SMS] " + ph + ": 您的验证码是" + codes.get(ph));
                return fail(1, "验证码已发送");
            }
            case "login" -> {
                String ph = phone(f.get("phone"));
                if (ph == null || !f.getOrDefault("verifyCode", "").equals(codes.get(ph))) return fail(0, "验证码错误");
                return ok("登录成功", m("userToken", acc(ph).token));
            }
            case "quickLogin" -> {
                // One-tap sign-in is always refused, so sign-in goes through the SMS code, where
                // JVerification's flow has the server exchange the app's login token for the phone
                // number.
                return fail(0, "一键登录暂不可用，请使用验证码登录");
            }
            case "getPrices" -> {
                List<Object> l = new ArrayList<>();
                for (int i = 0; i < 3; i++)
                    for (String t : new String[]{"wx", "zfb"})
                        l.add(m("id", t + (i + 1), "goodsName", PLANS[i][0], "payType", t, "price", PLANS[i][2], "yuanPrice", PLANS[i][3],
                                "huiyuanDays", PLANS[i][1], "description", "情侣双方共享会员权益", "quanZhong", "" + (i + 1)));
                return ok("", l);
            }
            case "setversion" -> {
                versions.put(f.get("joinType"), m("version", f.get("version"), "content", f.get("content")));
                return fail(1, "");
            }
            case "getversion" -> {
                return ok("", versions.get(f.get("joinType")));
            }
            // Places come from places.json and are kept by great-circle distance alone, with no
            // keyword, where AMap's POI search also matches the keyword. For example, a place 0.01
            // degrees of latitude north of the centre lies 1111 m away, so a 1000 m radius leaves
            // it out.
            case "poiSearch" -> {
                double la = Double.parseDouble(f.get("latitude")), lo = Double.parseDouble(f.get("longitude"));
                double r = Double.parseDouble(f.get("radius"));
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> o : PLACES) {
                    Map<String, Object> pl = new LinkedHashMap<>(o);
                    double a = Math.toRadians((Double) pl.get("latitude")), b = Math.toRadians(la);
                    double h = Math.pow(Math.sin((a - b) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians((Double) pl.get("longitude") - lo) / 2), 2);
                    int d = (int) (2 * 6371000 * Math.asin(Math.sqrt(h)));
                    if (d <= r) {
                        pl.put("distance", d);
                        l.add(pl);
                    }
                }
                l.sort(Comparator.comparingInt(pl -> (Integer) pl.get("distance")));
                return ok("", l);
            }
            case "addOpenAPP", "addUserinfo", "addHandleLog", "addHandleLogs", "addWeilanLog", "adddevices" -> {
                return fail(1, "");
            }
        }
        if (me == null) return fail(-2, "登录已失效，请重新登录");
        Acc q = ids.get(me.partner);
        switch (n) {
            case "getUserInfo" -> {
                return ok("", m("id", me.id, "nickname", me.nickname, "headTmg", me.headTmg, "phone", Base64.getEncoder().encodeToString(me.phone.getBytes(UTF_8)),
                        "account", me.account, "testing", "0", "vtype", me.due > 0 ? 1 : 0, "dueTime", time(me.due > 0 ? me.due : me.made)));
            }
            case "getUserInfos" -> {
                return ok("", m("code", me.code, "bangtime", me.bangtime, "qinglvData",
                        q == null ? null : m("uid", q.id, "nickname", q.nickname, "headTmg", q.headTmg, "status", q.due > now ? "会员" : "非会员")));
            }
            case "addFriend", "addShouhuqingqiu" -> {
                boolean fr = n.equals("addFriend");
                Acc o = phones.get(f.get("phone"));
                if (o == null) return fail(0, "该手机号尚未注册");
                if (o == me) return fail(0, "不能向自己发送请求");
                if (fr && me.friends.contains(o.id)) return fail(0, "对方已是您的好友");
                if (!fr && (q != null || o.partner != null)) return fail(0, q != null ? "您已绑定情侣，请先解除绑定" : "对方已绑定情侣");
                add("msg", m("infoType", fr ? "1" : "2", "status", fr ? "2" : "3", "_w", me.id, "_to", o.id));
                return fail(1, "请求已发送，等待对方同意");
            }
            case "agreeApply", "updateShouhuqingqiu" -> {
                boolean fr = n.equals("agreeApply");
                String a = f.get("agree");
                Map<String, Object> x = find("msg", f.get("id"));
                if (x == null || !me.id.equals(x.get("_to")) || !x.get("infoType").equals(fr ? "1" : "2") || !x.get("status").equals(fr ? "2" : "3"))
                    return fail(0, "该请求已处理或不存在");
                Acc o = ids.get(x.get("_w"));
                if (a.equals("1") && fr) {
                    me.friends.add(o.id);
                    o.friends.add(me.id);
                } else if (a.equals("1")) {
                    if (q != null || o.partner != null) return fail(0, "一方已绑定情侣，无法绑定");
                    me.partner = o.id;
                    o.partner = me.id;
                    me.bangtime = o.bangtime = time(now);
                } else if (!a.equals(fr ? "3" : "2")) return fail(0, "参数错误");
                x.put("status", a);
                return fail(1, a.equals("1") ? (fr ? "已添加好友" : "绑定成功") : "已拒绝");
            }
            case "getMessageList" -> {
                boolean in = "1".equals(f.get("type"));
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : sel("msg", x -> in ? me.id.equals(x.get("_to")) && !x.containsKey("_hto")
                        : me.id.equals(x.get("_w")) && !x.containsKey("_hw") && !x.get("status").equals(x.get("infoType").equals("1") ? "2" : "3"))) {
                    Acc o = ids.get(x.get(in ? "_w" : "_to"));
                    String what = x.get("infoType").equals("1") ? "好友" : "情侣绑定";
                    l.add(m("id", x.get("id"), "infoType", x.get("infoType"), "status", x.get("status"), "phone", o.phone, "text", o.nickname + "(" + o.phone + ")"
                            + (in ? "向您发送了" + what + "请求" : (x.get("status").equals("1") ? "同意" : "拒绝") + "了您的" + what + "请求")));
                }
                return m("code", 1, "msg", "", "data", l);
            }
            case "deletenews" -> {
                String k = "1".equals(f.get("type")) ? "_to" : "_w";
                Map<String, Object> x = find("msg", f.get("id"));
                if (x == null || !me.id.equals(x.get(k))) return fail(0, "消息不存在");
                x.put("_h" + k.substring(1), 1);
                return fail(1, "删除成功");
            }
            case "jiechuShouhu" -> {
                if (q == null) return fail(0, "您还未绑定情侣");
                me.partner = q.partner = me.bangtime = q.bangtime = null;
                return fail(1, "已解除情侣关系");
            }
            case "getFriendList" -> {
                Set<String> s = new LinkedHashSet<>(me.friends);
                if (q != null) s.add(q.id);
                List<Object> l = new ArrayList<>();
                for (String id : s) {
                    Acc o = ids.get(id);
                    boolean p = o == q;
                    String st = "1";
                    for (Map<String, Object> x : db("msg")) if (x.get("infoType").equals("2") && me.id.equals(x.get("_w")) && id.equals(x.get("_to"))) st = (String) x.get("status");
                    l.add(m("phone", o.phone, "nickname", o.nickname, "headTmg", o.headTmg, "isonline", now - o.seen < 300000 ? 1 : 0,
                            "friendStatus", p ? 1 : st.equals("1") ? 4 : Integer.parseInt(st), "dangqingShouhuStatus", p ? 1 : 0, "shouhuId", p ? o.id : null, "benrenStatus", p ? 1 : 0));
                }
                return ok("", l);
            }
            case "deleteFriend" -> {
                Acc o = phones.get(f.get("phone"));
                if (o == null || !me.friends.remove(o.id)) return fail(0, "对方不是您的好友");
                o.friends.remove(me.id);
                return fail(1, "删除成功");
            }
            case "getUidByPhone" -> {
                Acc o = phones.get(f.get("phone"));
                return o == null ? fail(0, "该用户不存在") : ok("", m("uid", o.id, "phone", o.phone));
            }
            case "getContactList" -> {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : sel("contact", x -> mine(x, me))) l.add(m("contactid", x.get("id"), "beinvitedPhone", x.get("phone")));
                return ok("", l);
            }
            case "addContact" -> {
                if (!f.getOrDefault("phone", "").matches("1\\d{10}")) return fail(0, "请输入正确的手机号");
                add("contact", m("phone", f.get("phone"), "_w", me.id));
                return fail(1, "添加成功");
            }
            case "deleteContact", "deleteJilianri" -> {
                return del(n.equals("deleteContact") ? "contact" : "jlr", f.get("id"), me) ? fail(1, "删除成功") : fail(0, "只能删除自己添加的内容");
            }
            case "getdiary", "getJlr" -> {
                return ok("", page(rows(n.equals("getdiary") ? "riji" : "jlr", me, x -> ours(x, me)), f));
            }
            case "addOrUpdateRiji" -> {
                if (f.getOrDefault("content", "").isBlank()) return fail(0, "请输入日记内容");
                Map<String, Object> x = f.get("rijiId") == null ? add("riji", m("_w", me.id)) : find("riji", f.get("rijiId"));
                if (x == null || !mine(x, me)) return fail(0, "只能编辑自己的日记");
                for (String k : new String[]{"content", "imgUrl", "placeName", "latitude", "longitude"}) x.put(k, f.get(k));
                if (" 不显示位置".equals(f.get("placeName"))) x.keySet().removeAll(List.of("placeName", "latitude", "longitude"));
                return fail(1, "发布成功");
            }
            case "deleteRiji" -> {
                if (!del("riji", f.get("rijiId"), me)) return fail(0, "只能删除自己的日记");
                db("liuyan").removeIf(c -> c.get("_r").equals(f.get("rijiId")));
                return fail(1, "删除成功");
            }
            case "getLiuyan", "addLiuyan" -> {
                Map<String, Object> d = find("riji", f.get("rijiId"));
                if (d == null || !ours(d, me)) return fail(0, "日记不存在");
                if (n.equals("getLiuyan")) return ok("", rows("liuyan", me, c -> c.get("_r").equals(d.get("id"))));
                if (f.getOrDefault("content", "").isBlank()) return fail(0, "请输入留言内容");
                add("liuyan", m("content", f.get("content"), "_r", d.get("id"), "_w", me.id));
                return fail(1, "留言成功");
            }
            case "UpdateLiuyan" -> {
                Map<String, Object> c = find("liuyan", f.get("id"));
                if (c == null || !mine(c, me)) return fail(0, "只能修改自己的留言");
                c.put("content", f.get("content"));
                return fail(1, "修改成功");
            }
            case "deleteLiuyan" -> {
                Map<String, Object> c = find("liuyan", f.get("id")), d = c == null ? null : find("riji", (String) c.get("_r"));
                if (c == null || !mine(c, me) && (d == null || !mine(d, me))) return fail(0, "无权删除该留言");
                db("liuyan").remove(c);
                return fail(1, "删除成功");
            }
            case "addJilianri", "updateJilianri" -> {
                LocalDate.parse(f.get("startDate"));
                if (f.getOrDefault("title", "").isBlank()) return fail(0, "请输入纪念日名称");
                Map<String, Object> x = n.equals("addJilianri") ? add("jlr", m("_w", me.id)) : find("jlr", f.get("id"));
                if (x == null || !mine(x, me)) return fail(0, "只能编辑自己的纪念日");
                for (String k : new String[]{"title", "startDate", "remind"}) x.put(k, f.get(k));
                return fail(1, "保存成功");
            }
            case "getPhotoTermInfo" -> {
                return ok("", m("benren", rows("phototerm", me, x -> mine(x, me)), "qinglv", rows("phototerm", me, x -> x.get("_w").equals(me.partner))));
            }
            case "addPhototerm" -> {
                if (f.getOrDefault("title", "").isBlank()) return fail(0, "请输入相册名称");
                add("phototerm", m("title", f.get("title"), "_w", me.id));
                return fail(1, "添加成功");
            }
            case "delPhoteTerm" -> {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Object o : G.fromJson(f.get("termIds"), List.class)) l.add(find("phototerm", (String) ((Map<?, ?>) o).get("id")));
                if (l.isEmpty() || l.stream().anyMatch(x -> x == null || !mine(x, me))) return fail(0, "只能删除自己的相册");
                for (Map<String, Object> x : l) {
                    db("phototerm").remove(x);
                    db("photo").removeIf(p -> p.get("_t").equals(x.get("id")));
                }
                return fail(1, "删除成功");
            }
            case "getPhotoByterm", "addPhoto", "deletePhote" -> {
                Map<String, Object> t = find("phototerm", f.get("termId"));
                if (t == null || !(n.equals("getPhotoByterm") ? ours(t, me) : mine(t, me))) return fail(0, "相册不存在或无权操作");
                if (n.equals("getPhotoByterm")) {
                    List<Object> l = new ArrayList<>();
                    for (Map<String, Object> p : sel("photo", p -> p.get("_t").equals(t.get("id")))) l.add(m("id", p.get("id"), "url", p.get("url")));
                    return ok("", page(l, f));
                }
                boolean up = n.equals("addPhoto");
                List<?> l = G.fromJson(f.get(up ? "photoUrls" : "photoIds"), List.class);
                if (l.isEmpty()) return fail(0, up ? "请选择照片" : "请选择要删除的照片");
                for (Object o : l) {
                    Object v = ((Map<?, ?>) o).get(up ? "url" : "id");
                    if (up) add("photo", m("url", v, "_t", t.get("id"), "_w", me.id));
                    else db("photo").removeIf(p -> p.get("id").equals(v) && p.get("_t").equals(t.get("id")));
                }
                return fail(1, up ? "上传成功" : "删除成功");
            }
            case "getTymyList" -> {
                List<Map<String, Object>> l = new ArrayList<>();
                for (String k : FEED)
                    for (Map<String, Object> x : db(k))
                        if (x.get("_w").equals(me.partner)) l.add(m("type", k, "logid", x.get("id"), "text", x.getOrDefault("content", x.get("title")), "ctime", x.get("ctime")));
                l.sort(Comparator.comparingInt(x -> -Integer.parseInt((String) x.get("logid"))));
                return ok("", l);
            }
            case "getTymyInfo" -> {
                String k = f.get("type");
                Map<String, Object> x = FEED.contains(k) ? find(k, f.get("logid")) : null;
                return "{\"code\":1,\"info\":" + G.toJson(x != null && ours(x, me) ? out(k, x, me) : null) + "}";
            }
            case "addLoginLog" -> {
                add("log", m("latitude", f.get("latitude"), "longitude", f.get("longitude"), "placeName", f.get("placeName"), "_w", me.id));
                return fail(1, "");
            }
            case "getLoginLog" -> {
                String from = LocalDate.now().minusDays(Integer.parseInt(f.get("days")) - 1).toString();
                Map<String, List<Object>> g = new LinkedHashMap<>();
                for (Map<String, Object> x : sel("log", x -> x.get("_w").equals(me.partner))) {
                    String d = ((String) x.get("ctime")).substring(0, 10);
                    if (d.compareTo(from) >= 0) g.computeIfAbsent(d, k -> new ArrayList<>()).add(m("ctime", x.get("ctime"), "placeName", x.get("placeName")));
                }
                List<Object> l = new ArrayList<>();
                g.forEach((d, r) -> l.add(m("date", d, "data", r)));
                return ok("", l);
            }
            case "getMeLocation" -> {
                String u = f.get("beinvitedUid");
                List<Object> l = new ArrayList<>();
                if (u.equals("yanshi")) {
                    for (String[] y : YANSHI) l.add(m("latitude", y[0], "longitude", y[1], "placeName", y[2], "addTime", LocalDate.now() + " " + y[3]));
                } else if (!u.equals(me.partner)) {
                    return fail(0, "只能查看情侣的位置");
                }
                for (Map<String, Object> x : db("log"))
                    if (x.get("_w").equals(u) && x.get("latitude") != null)
                        l.add(m("latitude", x.get("latitude"), "longitude", x.get("longitude"), "placeName", x.get("placeName"), "addTime", x.get("ctime")));
                return l.isEmpty() ? fail(0, "暂无位置信息") : m("code", 1, "msg", "", "data", l);
            }
            case "alipay", "addPreTradingRecord" -> {
                if (!f.getOrDefault("goodsId", "").matches("(wx|zfb)[123]")) return fail(0, "商品不存在");
                String no = (String) order(me).get("orderNumber");
                // Alipay's app payment takes an order string signed by the merchant, but this one
                // holds only the order number and amount. The WeChat answer below sends the word
                // unsigned as its sign.
                if (n.equals("alipay")) return m("code", 1, "msg", "", "orderString", "out_trade_no=" + no + "&total_amount=" + f.get("total_amount"));
                return ok("", m("errorMsg", "success", "responseData", m("app_response", m("appid", "wxstub", "partnerid", "stub", "prepayid", no,
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", "" + now / 1000, "sign", "unsigned"))));
            }
            case "maketryOuts" -> {
                if (me.trial) return fail(0, "您已领取过试用会员，请开通会员继续使用");
                me.trial = true;
                grant(me, 1);
                return fail(1, "恭喜您获得1天会员试用");
            }
            case "applyRefundList" -> {
                return m("code", 1, "msg", "", "data", rows("refund", me, x -> mine(x, me)));
            }
            case "applyRefund" -> {
                if (f.getOrDefault("reason", "").isBlank()) return fail(0, "请填写退款原因");
                String no = null;
                for (Map<String, Object> o : db("order")) if (mine(o, me) && o.containsKey("paid")) no = (String) o.get("orderNumber");
                if (no == null) return fail(0, "您还没有已支付的订单，无法申请退款");
                Map<String, Object> x = add("refund", m("orderNumber", no, "stateName", "等待处理", "reason", f.get("reason"), "imgUrls", f.get("imgUrls"), "_w", me.id));
                x.put("addTime", x.get("ctime"));
                return fail(1, "提交成功，请等待处理");
            }
        }
        return null;
    }

    static List<Object> page(List<Object> l, Map<String, String> f) {
        int s = Integer.parseInt(f.get("limit")), a = (Integer.parseInt(f.get("page")) - 1) * s;
        return l.subList(Math.min(a, l.size()), Math.min(a + s, l.size()));
    }

    static String phone(String b64) {
        String p = new String(Base64.getMimeDecoder().decode(b64.trim()), UTF_8);
        return p.matches("1\\d{10}") ? p : null;
    }

    static Acc acc(String phone) {
        return phones.computeIfAbsent(phone, k -> {
            Acc a = new Acc();
            a.id = "" + ++seq;
            a.phone = k;
            a.token = UUID.randomUUID().toString().replace("-", "");
            a.account = "" + (100000 + seq);
            a.code = UUID.randomUUID().toString().substring(0, 6).toUpperCase();
            tokens.put(a.token, a);
            ids.put(a.id, a);
            return a;
        });
    }

    static void grant(Acc a, int days) {
        a.due = Math.max(a.due, System.currentTimeMillis()) + days * 86400000L;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(String msg, Object info) {
        return m("code", 1, "msg", msg, "info", info);
    }

    static Map<String, Object> fail(int code, String msg) {
        return m("code", code, "msg", msg);
    }

    static List<Map<String, Object>> db(String kind) {
        return db.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    static Map<String, Object> add(String kind, Map<String, Object> x) {
        x.put("id", "" + ++seq);
        x.put("ctime", time(System.currentTimeMillis()));
        db(kind).add(x);
        return x;
    }

    static Map<String, Object> find(String kind, String id) {
        for (Map<String, Object> x : db(kind)) if (x.get("id").equals(id)) return x;
        return null;
    }

    static boolean del(String kind, String id, Acc me) {
        Map<String, Object> x = find(kind, id);
        return x != null && mine(x, me) && db(kind).remove(x);
    }

    static boolean mine(Map<String, Object> x, Acc me) {
        return me.id.equals(x.get("_w"));
    }

    static boolean ours(Map<String, Object> x, Acc me) {
        return mine(x, me) || x.get("_w").equals(me.partner);
    }

    /** Items of a kind that pass p, newest first. */
    static List<Map<String, Object>> sel(String kind, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : db(kind)) if (p.test(x)) l.add(0, x);
        return l;
    }

    static List<Object> rows(String kind, Acc me, Predicate<Map<String, Object>> p) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> x : sel(kind, p)) l.add(out(kind, x, me));
        return l;
    }

    /** An item as the app sees it: its public fields, owner and writer's avatar, and what is computed. */
    static Map<String, Object> out(String kind, Map<String, Object> x, Acc me) {
        Map<String, Object> r = new LinkedHashMap<>();
        x.forEach((k, v) -> { if (!k.startsWith("_")) r.put(k, v); });
        r.put("owner", mine(x, me) ? "benren" : "qinglv");
        r.put("headTmg", ids.get(x.get("_w")).headTmg);
        if (kind.equals("jlr")) {
            LocalDate s = LocalDate.parse((String) x.get("startDate")), t = LocalDate.now();
            int y = Math.max(0, t.getYear() - s.getYear());
            LocalDate next = s.plusYears(y).isAfter(t) ? s.plusYears(y) : s.plusYears(y + 1);
            r.put("days", (int) ChronoUnit.DAYS.between(t, next));
        }
        if (kind.equals("phototerm")) {
            List<Map<String, Object>> p = sel("photo", ph -> ph.get("_t").equals(x.get("id")));
            r.put("fengmianImg", p.isEmpty() ? "" : p.get(0).get("url"));
            r.put("countPhoto", "" + p.size());
        }
        return r;
    }
}
