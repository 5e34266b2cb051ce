/*
 * Checks the My tab of MainActivity for a bound, logged-in user, then the logout that follows a
 * server reset. It also checks that a page left before its answer arrives is not filled in, and
 * the membership texts as member time grows. mypage sets up the activity, opens the tab and waits
 * until the logged-in layout replaces nologin; member grants days and reloads through as.
 */
package com.jalnovan.loversguard;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.view.sonview.my.love.LoveinformationActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MyTest extends Base {
    /**
     * Returns once nologin exists and is hidden, which is how the tests tell that the user's data
     * has been shown.
     */
    private static MainActivity mypage(ActivityController<MainActivity> controller) {
        MainActivity main = controller.setup().get();
        main.findViewById(R.id.tabmy).performClick();
        until(() -> main.findViewById(R.id.nologin) != null && main.findViewById(R.id.nologin).getVisibility() == View.GONE);
        return main;
    }

    @Test
    public void showsTheUserAndPartnerAndLogsOutAnUnknownToken() {
        String a = "13800000021";
        // couple binds the two phones; its first token belongs to a, whose data the page then
        // shows.
        String token = couple(a, "13800000022")[0];
        String account = api().getUserInfo(token, JOIN).toBlocking().single().getInfo().getAccount();
        ActivityController<MainActivity> controller = screen(MainActivity.class, null);
        MainActivity main = mypage(controller);
        assertEquals(View.VISIBLE, main.findViewById(R.id.loveinformation).getVisibility());
        // The server's placeholder name is kept alone: the app joins "name❤partner" only for a real name.
        assertEquals("未绑定微信", text(main, R.id.mynametext));
        // The account number comes from the server, while myphone holds the login phone and stays
        // hidden.
        assertEquals("账号：" + account, text(main, R.id.mynumber));
        assertEquals("账号：" + a, text(main, R.id.myphone));
        assertEquals(View.GONE, main.findViewById(R.id.myphone).getVisibility());
        // A non-member's due time has passed: the renew offer, not the logged-out text.
        assertEquals("双人大会员", text(main, R.id.memberdatenumber));
        assertEquals("立即开通", text(main, R.id.openmemberbtn));
        // shouhuid is stored because the user is bound.
        assertNotNull(SharedUtil.getString("shouhuid"));
        main.findViewById(R.id.loveinformation).performClick();
        LoveinformationActivity love = start(LoveinformationActivity.class, next(main));
        assertEquals("未绑定微信", text(love, R.id.nametext));
        // The bind time shown is the one the app stored under bangtime.
        assertEquals("绑定时间：" + SharedUtil.getString("bangtime"), text(love, R.id.datetext));

        // After the reset, the reload on resume is expected to clear userID, username and
        // phonenumber and to start the one-key login screen.
        StubServer.reset();
        controller.pause().resume();
        until(() -> SharedUtil.getString("userID") == null);
        assertNull(SharedUtil.getString("username"));
        assertNull(SharedUtil.getString("phonenumber"));
        assertEquals(OneKeyLoginActivity.class.getName(), next(main).getComponent().getClassName());
        // A second resume redraws the page from the cleared state, showing the log-in prompt.
        controller.pause().resume();
        assertEquals("立即登录", text(main, R.id.signoutid));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signoutid).getVisibility());
    }

    /** Leaving the My page before its answer arrives drops that answer: the left page is not filled in. */
    @Test
    public void leavingThePageDropsItsLateAnswer() {
        login("13800000024");
        MainActivity main = start(MainActivity.class);
        TextView member;
        // The tabs switch while this thread holds StubServer's class monitor, so stub work that
        // synchronizes on it waits until the page has already been left.
        synchronized (StubServer.class) {
            main.findViewById(R.id.tabmy).performClick();
            // Idling the main looper runs each tab switch before the next step.
            shadowOf(Looper.getMainLooper()).idle();
            member = main.findViewById(R.id.memberdatenumber);
            main.findViewById(R.id.tabhome).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        String before = member.getText().toString();
        // until only polls a condition, so a deadline one second away serves as a plain wait for a
        // late answer.
        long end = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(before, member.getText().toString());
    }

    @Test
    public void memberTimeTexts() {
        String a = "13800000023", token = login(a);
        MainActivity main = mypage(screen(MainActivity.class, null));
        // Grants add up: after 0, 1 and 4 days the member has 5 days, shown in days, while 1 day
        // shows as 24 hours. The large last grant shows the permanent text and hides the button.
        member(main, a, token, 0, "双人大会员", "立即续费");
        member(main, a, token, 1, "会员时长：24小时", "您已是会员");
        member(main, a, token, 4, "会员时长：5天", "您已是会员");
        member(main, a, token, 997, "您已是永久会员", null);
    }

    /** Adds days to the membership (0: it ends now), reloads the info as the app does, checks the texts. */
    private static void member(MainActivity main, String phone, String token, int days, String text, String button) {
        // as reloads the user info with the same token, which is how the page picks up the new due
        // time.
        StubServer.grantMember(phone, days);
        as(token);
        // A null button means the open button must be hidden.
        until(() -> text.equals(text(main, R.id.memberdatenumber)) && (button == null
                ? main.findViewById(R.id.openmemberbtn).getVisibility() == View.GONE : button.equals(text(main, R.id.openmemberbtn))));
    }
}
