/*
 * Checks the login-log screen. A member sees the partner's logins grouped by day, with the newest
 * place and time in the header, and a refresh that empties a day leaves that day's row with no
 * entries. The second test puts a handler on /getLoginLog through http() that serves JSON the test
 * can change, and removes it in finally. loginat() is shared with LocationTest.
 */
package com.jalnovan.loversguard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sun.net.httpserver.HttpServer;

import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.home.LoginlogActivity;

import org.junit.Test;

import java.time.LocalDate;

import server.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginlogTest extends Base {
    @Test
    public void aMemberSeesThePartnersLoginsByDay() {
        String[] t = couple("13800000001", "13800000002");
        // The member logs in once and the partner three times, once with location off.
        loginat("13800000001", 31.1, 121.1);
        loginat("13800000002", 31.2304, 121.4737);
        loginat("13800000002", null, null);
        loginat("13800000002", 31.24, 121.4903);
        StubServer.grantMember("13800000001", 30);
        // as() makes the app reload the member's state after the grant.
        as(t[0]);

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ly7).performClick();
        LoginlogActivity log = start(LoginlogActivity.class, next(main));
        // The header is hidden until the log has loaded.
        until(() -> log.findViewById(R.id.headly).getVisibility() == View.VISIBLE);
        assertEquals("31.24,121.4903", text(log, R.id.addresstexts));
        assertTrue(text(log, R.id.lasttimetext).matches(LocalDate.now() + " \\d\\d:\\d\\d:\\d\\d\n最后一次登录时间"));
        RecyclerView days = log.findViewById(R.id.rl);
        // All the logins happened today, so they fall into a single day row.
        assertEquals(1, days.getAdapter().getItemCount());
        View day = row(days, 0);
        assertEquals(LocalDate.now().toString(), text(day, R.id.titletext));
        RecyclerView logins = day.findViewById(R.id.rlloginlog);
        assertEquals(3, logins.getAdapter().getItemCount());
        assertEquals("对方未开启定位权限", text(row(logins, 1), R.id.addresstext));
        // The entries run newest first: row 0 is 31.24, row 1 the login with location off, and row
        // 2 the oldest.
        assertEquals("31.2304,121.4737", text(row(logins, 2), R.id.addresstext));
    }

    /** A day whose list comes back empty on a refresh shows no entries, not those its row showed before. */
    @Test
    public void anEmptiedDayShowsNoEntries() throws Exception {
        couple("13800000001", "13800000002");
        // Templates for one day object and one entry; the day takes the date and then its entries.
        String day = "{\"date\":\"%s\",\"data\":[%s]}", entry = "{\"ctime\":\"%s 09:00:00\",\"placeName\":\"外滩\"}";
        // A one-element array lets the handler's lambda see the body once the test changes it.
        String[] json = {"{\"code\":1,\"msg\":\"\",\"info\":[" + String.format(day, "2026-12-12", String.format(entry, "2026-12-12")) + ","
                + String.format(day, "2026-12-11", String.format(entry, "2026-12-11")) + "]}"};
        HttpServer srv = http();
        srv.createContext("/getLoginLog", x -> {
            // The body is read on each request, so the change below is served on the refresh.
            byte[] b = json[0].getBytes(UTF_8);
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        try {
            LoginlogActivity log = start(LoginlogActivity.class);
            RecyclerView days = log.findViewById(R.id.rl);
            until(() -> days.getAdapter().getItemCount() == 2);
            RecyclerView second = row(days, 1).findViewById(R.id.rlloginlog);
            // The inner list of each row gets its adapter when the row is bound, so this waits for
            // both the adapter and its item.
            until(() -> second.getAdapter() != null && second.getAdapter().getItemCount() == 1);
            // Removing the 2026-12-11 entry leaves that day with an empty data array.
            json[0] = json[0].replace(String.format(entry, "2026-12-11"), "");
            ((RefreshLayout) log.findViewById(R.id.refreshLayout)).autoRefresh();
            // The hidden title is the sign that row 1 has been bound again with the emptied day.
            until(() -> days.getAdapter().getItemCount() == 2 && row(days, 1).findViewById(R.id.titletext).getVisibility() == View.GONE);
            RecyclerView emptied = row(days, 1).findViewById(R.id.rlloginlog);
            assertTrue(emptied.getAdapter() == null || emptied.getAdapter().getItemCount() == 0);
            // The header still shows the place from the newest day.
            assertEquals("外滩", text(log, R.id.addresstexts));
        } finally {
            // Removed in finally, so the handler does not outlast this test even when an assertion
            // fails.
            srv.removeContext("/getLoginLog");
        }
    }

    /**
     * The user of phone logs in through LoginActivity over Home, on a phone whose last known place is latitude, longitude
     * (with location off when null) and which no geocoder names.
     */
    static void loginat(String phone, Double latitude, Double longitude) {
        // The count before the login lets the wait below detect this login's own record.
        int n = StubServer.records("addLoginLog").size();
        place(latitude, longitude);
        start(MainActivity.class);
        until(smslogin(phone, true)::isFinishing);
        until(() -> StubServer.records("addLoginLog").size() > n);
    }
}
