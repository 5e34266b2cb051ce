/*
 * Covers membership: the plans shown and the choice between them, the two payment paths leaving
 * the account unchanged, and a one-day trial granted only once. It also checks plans being merged
 * by name in weight order from a replaced /getPrices, the server not crediting orders, the three
 * countdown views' digit split and pause when detached, and form body encoding. plans() joins the
 * three plan slots into one string, plan() builds one price record, body() appends joinType, and
 * trial() runs the trial screen over Home.
 */
package com.jalnovan.loversguard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalnovan.loversguard.entity.UserInfoentity;
import com.jalnovan.loversguard.utils.sin.SignForInster;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.location.LovelocationActivity;
import com.jalnovan.loversguard.view.sonview.my.MemberActivity;
import com.jalnovan.loversguard.view.sonview.my.NotvipActivity;
import com.jalnovan.loversguard.weight.CountdownView;
import com.jalnovan.loversguard.weight.CountdownsView;
import com.jalnovan.loversguard.weight.CountdownspinkView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends Base {
    @Test
    public void plansChoiceAndBothPaymentsLeaveNoMembership() throws Exception {
        String token = login("13800000051");
        MemberActivity member = start(MemberActivity.class);
        // The third price is the last one filled in, so the plans have arrived once it has text.
        until(() -> text(member, R.id.pricetext3).length() > 0);
        assertEquals("月度会员 ￥18 季度会员 ￥45 年度会员 ￥128", plans(member));
        member.findViewById(R.id.purchase2).performClick();
        assertTrue(member.findViewById(R.id.purchase2).isSelected());
        assertFalse(member.findViewById(R.id.purchase1).isSelected());
        // Choosing the second plan selects only it and copies its name and price into the summary.
        assertEquals("季度会员 ￥45", text(member, R.id.viptypetext) + " " + text(member, R.id.purchasetext));

        member.findViewById(R.id.gotopayment).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("季度会员 ￥45", text(pay, R.id.title) + " " + text(pay, R.id.price));
        pay.findViewById(R.id.btn1).performClick();
        // The WeChat button fails because no WeChat client is present.
        until(() -> "您还未安装微信客户端".equals(toast()));

        Thread.sleep(1000); // the pay button drops a click within a second of the last one
        member.findViewById(R.id.gotopayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // The Alipay path reports its failure only in the log under tag "print".
        until(() -> ShadowLog.getLogsForTag("print").stream().anyMatch(l -> l.msg.contains("支付失败")));
        assertFalse(member.isFinishing());
        // Vtype 0: neither payment attempt made the account a member.
        assertEquals(0, api().getUserInfo(token, JOIN).toBlocking().single().getInfo().getVtype());
    }

    @Test
    public void trialFromTheNonMemberScreenGrantsADayOnce() {
        String token = couple("13800000052", "13800000054")[0];
        // The controller is kept so trial() can pause Home and resume it.
        ActivityController<MainActivity> home = screen(MainActivity.class, null).setup();
        MainActivity main = home.get();
        main.findViewById(R.id.ly4).performClick();
        trial(home, next(main), "恭喜您获得1天会员试用");
        String due = api().getUserInfo(token, JOIN).toBlocking().single().getInfo().getDueTime();
        main.findViewById(R.id.tabmy).performClick();
        // The one-day trial is shown on the My page as 24 hours.
        until(() -> "会员时长：24小时".equals(text(main, R.id.memberdatenumber)));
        main.findViewById(R.id.tabhome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ly4).performClick();
        assertEquals(LovelocationActivity.class.getName(), next(main).getComponent().getClassName());
        // A second trial is refused, and the due time stays the same.
        trial(home, new Intent(main, NotvipActivity.class), "您已领取过试用会员，请开通会员继续使用");
        assertEquals(due, api().getUserInfo(token, JOIN).toBlocking().single().getInfo().getDueTime());
    }

    /** On the non-member screen over Home: taps 免费试用, is back on Home and waits for the server's answer there. */
    private static void trial(ActivityController<MainActivity> home, Intent intent, String answer) {
        assertEquals(NotvipActivity.class.getName(), intent.getComponent().getClassName());
        // Home is paused while the non-member screen runs and resumed after it finishes, which is
        // when the server's answer is shown as a dialog over Home.
        home.pause();
        NotvipActivity notvip = start(NotvipActivity.class, intent);
        notvip.findViewById(R.id.trial).performClick();
        assertTrue(notvip.isFinishing());
        home.resume();
        until(() -> answer.equals(text(ShadowDialog.getLatestDialog(), R.id.title)));
    }

    /** Each name is one plan, placed by its lowest weight (as a number); wx and zfb records merge, the price is zfb's. */
    @Test
    public void plansMergeByNameInWeightOrder() throws Exception {
        HttpServer srv = http();
        // Five records: the monthly plan is both wx 18 at weight 2 and zfb 17 at weight 1, so it
        // merges to 17 at weight 1. By number the order is weekly 0, monthly 1, yearly 9,
        // quarterly 10, so only the first three are shown; compared as text, "10" would come
        // before "9".
        byte[] json = ("{\"code\":1,\"msg\":\"\",\"info\":[" + plan("z4", "季度会员", "zfb", "45", "10") + "," + plan("w2", "月度会员", "wx", "18", "2")
                + "," + plan("z9", "年度会员", "zfb", "118", "9") + "," + plan("z2", "月度会员", "zfb", "17", "1") + "," + plan("w0", "周会员", "wx", "5", "0")
                + "]}").getBytes(UTF_8);
        srv.createContext("/getPrices", x -> {
            x.sendResponseHeaders(200, json.length);
            x.getResponseBody().write(json);
            x.close();
        });
        try {
            MemberActivity member = start(MemberActivity.class);
            until(() -> text(member, R.id.pricetext3).length() > 0);
            assertEquals("周会员 ￥5 月度会员 ￥17 年度会员 ￥118", plans(member));
            member.findViewById(R.id.purchase3).performClick();
            member.findViewById(R.id.gotopayment).performClick();
            Dialog pay = ShadowDialog.getLatestDialog();
            // The yearly plan has only a zfb record, so the WeChat button is hidden and only
            // Alipay is offered.
            assertEquals(View.GONE, pay.findViewById(R.id.btn1).getVisibility());
            assertEquals(View.VISIBLE, pay.findViewById(R.id.btn2).getVisibility());
        } finally {
            srv.removeContext("/getPrices");
        }
    }

    @Test
    public void serverNeverPaysOrders() throws Exception {
        String token = login("13800000053");
        // Orders for zfb1 and wx1 are accepted and unknown goods vip9 get code 0, yet none of them
        // adds membership.
        assertEquals(1, api().alipay(body("dayNum=30&goodsId=zfb1&total_amount=18&userToken=" + token)).toBlocking().single().getCode());
        assertEquals("success", api().addPreTradingRecord(body("dayNum=30&goodsId=wx1&total_amount=18&userToken=" + token)).toBlocking().single()
                .getInfo().getErrorMsg());
        assertEquals(0, api().alipay(body("dayNum=30&goodsId=vip9&total_amount=0&userToken=" + token)).toBlocking().single().getCode());
        UserInfoentity.InfoBean info = api().getUserInfo(token, JOIN).toBlocking().single().getInfo();
        assertEquals(0, info.getVtype());
        // A non-member's due time is the time the account was made, already past.
        assertTrue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(info.getDueTime()).getTime() <= System.currentTimeMillis());
    }

    @Test
    public void countdownsSplitTheTimeLeftIntoDigits() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        CountdownView a = new CountdownView(app);
        CountdownsView b = new CountdownsView(app);
        CountdownspinkView c = new CountdownspinkView(app);
        // 3723900 ms is 1 h 2 min 3.9 s, which shows as 01:02:03.
        long t = System.currentTimeMillis() + 3723900L;
        a.setlongtime(t);
        b.setlongtime(t);
        c.setlongtime(t);
        // The view the test waits on is set last, so the other two have updated by the time it
        // ticks.
        until(() -> text(c, R.id.secondid).equals("03"));
        for (View v : new View[]{a, b, c}) {
            assertEquals("01:02:03", text(v, R.id.hourid) + ":" + text(v, R.id.minuteid) + ":" + text(v, R.id.secondid));
        }
        for (long ms : new long[]{90000000L, 360059000L}) {
            String d = a.gethourid(ms) + a.getminuteid(ms) + a.getsecondid(ms);
            assertEquals(d, b.gethourid(ms) + b.getminuteid(ms) + b.getsecondid(ms));
            assertEquals(d, c.gethourid(ms) + c.getminuteid(ms) + c.getsecondid(ms));
        }
        // 90000000 ms is 25 hours exactly, and 360059000 ms is 100 h 0 min 59 s; the hours are
        // neither padded past two digits nor wrapped at 24.
        assertEquals("250000", a.gethourid(90000000L) + a.getminuteid(90000000L) + a.getsecondid(90000000L));
        assertEquals("1000059", a.gethourid(360059000L) + a.getminuteid(360059000L) + a.getsecondid(360059000L));
    }

    /** A countdown taken off its screen stops ticking, and counts on once it is shown again. */
    @Test
    public void aRemovedCountdownStops() {
        android.app.Activity a = start(android.app.Activity.class);
        ViewGroup content = a.findViewById(android.R.id.content);
        CountdownspinkView c = new CountdownspinkView(a);
        content.addView(c);
        c.setlongtime(System.currentTimeMillis() + 3723900L);
        until(() -> text(c, R.id.secondid).equals("03"));
        content.removeView(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // While detached the view keeps showing 03 for the five seconds.
        assertEquals("03", text(c, R.id.secondid));
        content.addView(c);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Once it is attached again, five seconds count down from 03 through 00 to 58.
        assertEquals("58", text(c, R.id.secondid));
    }

    @Test
    public void bodyKeepsTheOrderAndEncodes() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userToken", "a b");
        map.put("placeName", "外滩&x=1");
        map.put("dayNum", "30");
        // Insertion order is kept, a space becomes +, Chinese is percent-encoded in UTF-8, and &
        // and = inside a value are escaped.
        assertEquals("userToken=a+b&placeName=%E5%A4%96%E6%BB%A9%26x%3D1&dayNum=30", SignForInster.maptobody(map));
    }

    private static String plans(MemberActivity m) {
        return text(m, R.id.texttime1) + " " + text(m, R.id.pricetext1) + " " + text(m, R.id.texttime2) + " " + text(m, R.id.pricetext2)
                + " " + text(m, R.id.texttime3) + " " + text(m, R.id.pricetext3);
    }

    private static String plan(String id, String name, String pay, String price, String weight) {
        return "{\"id\":\"" + id + "\",\"goodsName\":\"" + name + "\",\"payType\":\"" + pay + "\",\"price\":\"" + price
                + "\",\"yuanPrice\":\"99\",\"huiyuanDays\":\"30\",\"description\":\"\",\"quanZhong\":\"" + weight + "\"}";
    }

    private static RequestBody body(String form) {
        // Every form sent through this gets joinType appended last.
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form + "&joinType=" + JOIN);
    }
}
