/*
 * Checks how the home tiles are gated by login, couple binding and membership, and how the header
 * counts days together. tap() clicks a tile, asserts which activity the next started intent names,
 * and returns that intent so its extras can be read. Accounts are set up through login() and
 * couple(), membership is granted on StubServer, and as(token) makes the app pick up the new
 * server state before the gate is checked again. partnerentry() waits for the My page to show or
 * hide its partner entry after a refresh.
 */
package com.jalnovan.loversguard;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.home.LoginlogActivity;
import com.jalnovan.loversguard.view.sonview.home.diary.DiaryActivity;
import com.jalnovan.loversguard.view.sonview.location.LovelocationActivity;
import com.jalnovan.loversguard.view.sonview.my.NotvipActivity;
import com.jalnovan.loversguard.view.sonview.my.NotviploginActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.view.sonview.my.love.BindActivity;
import com.jalnovan.loversguard.view.sonview.my.love.UnbindActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends Base {
    private static Intent tap(MainActivity main, int tile, Class<?> opens) {
        main.findViewById(tile).performClick();
        // next() gives the intent the click started, and the assertion compares only its component
        // class.
        Intent intent = next(main);
        assertEquals(opens.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tilesGateInOrderAndTheHeaderCountsDays() {
        MainActivity main = start(MainActivity.class);
        // With nobody logged in, a tile leads to one-tap login and a prompt to log in.
        tap(main, R.id.ly1, OneKeyLoginActivity.class);
        assertEquals("请先登录后再试用", toast());
        String a = "13800000031";
        login(a);
        // Once logged in but not yet bound, the same tile asks for a partner first.
        tap(main, R.id.ly1, BindActivity.class);
        assertEquals("需要先绑定情侣", toast());

        // Element 0 is the first phone's token, used later with as().
        String token = couple(a, "13800000032")[0];
        // A couple bound today shows day 1, not day 0.
        until(() -> "彼此守护1天".equals(text(main, R.id.lovetextnumber)));
        assertEquals("未绑定微信❤未绑定微信", text(main, R.id.lovetext));
        tap(main, R.id.ly1, DiaryActivity.class);
        tap(main, R.id.ly7, NotviploginActivity.class);
        // A bound non-member is sent to NotvipActivity, and for this tile the intent carries type
        // 2.
        assertEquals(2, tap(main, R.id.ly4, NotvipActivity.class).getIntExtra("type", 0));

        StubServer.grantMember(a, 30);
        // The 30-day grant only reaches the app once as() reloads the account, after which both
        // tiles open their real screens.
        as(token);
        tap(main, R.id.ly7, LoginlogActivity.class);
        tap(main, R.id.ly4, LovelocationActivity.class);
    }

    @Test
    public void daysTogetherCountTheBindDayAsDayOne() {
        couple("13800000033", "13800000034");
        // The server binds now; the app's stored bind time is moved back 36 hours.
        SharedUtil.putString("bangtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 36 * 3600000L)));
        // 36 hours is one whole day past the bind time; counting the bind day as day one gives 2.
        assertEquals("彼此守护2天", text(start(MainActivity.class), R.id.lovetextnumber));
    }

    @Test
    public void unbindingFromAMemberClosesTheGateAtOnce() {
        // A third account that the first phone is later bound to.
        String tg = login("13800000075");
        // Only the partner is granted membership, so the first phone's gate opens through its
        // partner.
        StubServer.grantMember("13800000074", 3);
        String te = couple("13800000073", "13800000074")[0];
        place(31.2304, 121.4737);
        // The controller is kept so the activity can later be paused and resumed to force a
        // refresh.
        ActivityController<MainActivity> controller = screen(MainActivity.class, null).setup();
        MainActivity main = controller.get();
        tap(main, R.id.ly4, LovelocationActivity.class);
        main.findViewById(R.id.tabmy).performClick();
        partnerentry(main, View.VISIBLE);
        main.findViewById(R.id.rl2).performClick();
        UnbindActivity unbind = start(UnbindActivity.class, next(main));
        unbind.findViewById(R.id.unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        partnerentry(main, View.GONE);
        // The new binding is made on the server with a non-member partner, outside the UI.
        bind(te, "13800000075", tg);
        // Pausing and resuming makes the My page fetch the new binding.
        controller.pause().resume();
        partnerentry(main, View.VISIBLE);
        main.findViewById(R.id.tabhome).performClick();
        // Idling lets the home fragment lay out its tiles before they are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // Each member tile now leads to a non-member screen, because the new partner brings no
        // membership.
        tap(main, R.id.ly4, NotvipActivity.class);
        tap(main, R.id.ly6, NotvipActivity.class);
        tap(main, R.id.ly8, NotvipActivity.class);
        tap(main, R.id.ly7, NotviploginActivity.class);
    }

    /** Waits until the My page's 情侣信息 entry is shown or hidden, as the page's refresh leaves it. */
    private static void partnerentry(MainActivity main, int visibility) {
        // The entry is null while the My page is not the one shown, so the lookup is checked
        // before its visibility is read.
        until(() -> main.findViewById(R.id.loveinformation) != null && main.findViewById(R.id.loveinformation).getVisibility() == visibility);
    }

    @Test
    public void theMemberGateIsSetAnewForEachAccount() {
        String a = "13800000071", token = login(a);
        StubServer.grantMember(a, 3);
        as(token);
        assertTrue(SharedUtil.getBoolean("ismember"));
        login("13800000072");
        // A stale ismember flag from the previous account must not survive a new login.
        assertFalse(SharedUtil.getBoolean("ismember"));
    }
}
