package com.jalnovan.loversguard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.home.LoginlogActivity;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;

import org.junit.Test;

import java.time.LocalDate;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginlogTest extends Base {
    @Test
    public void aMemberSeesThePartnersLoginsByDay() {
        String[] t = couple("13800000001", "13800000002");
        loginat(t[0], "31.1", "121.1", "自己家");
        loginat(t[1], null, null, null);
        loginat(t[1], "31.2304", "121.4737", "上海市黄浦区");
        loginat(t[1], "31.2400", "121.4903", "上海市外滩");
        StubServer.grantMember("13800000001", 30);
        as(t[0]);

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ly7).performClick();
        LoginlogActivity log = start(LoginlogActivity.class, next(main));
        until(() -> log.findViewById(R.id.headly).getVisibility() == View.VISIBLE);
        assertEquals("上海市外滩", text(log, R.id.addresstexts));
        assertTrue(text(log, R.id.lasttimetext).matches(LocalDate.now() + " \\d\\d:\\d\\d:\\d\\d\n最后一次登录时间"));
        RecyclerView days = log.findViewById(R.id.rl);
        assertEquals(1, days.getAdapter().getItemCount());
        View day = row(days, 0);
        assertEquals(LocalDate.now().toString(), text(day, R.id.titletext));
        RecyclerView logins = day.findViewById(R.id.rlloginlog);
        assertEquals(3, logins.getAdapter().getItemCount());
        assertEquals("上海市黄浦区", text(row(logins, 1), R.id.addresstext));
        assertEquals("对方未开启定位权限", text(row(logins, 2), R.id.addresstext));
    }

    /** The user of token logs in on a phone whose last place is the given one, as LoginActivity reports it. */
    static void loginat(String token, String latitude, String longitude, String address) {
        int n = StubServer.records("addLoginLog").size();
        SharedUtil.putString("userID", token);
        SharedUtil.putString("latitude", latitude);
        SharedUtil.putString("longitude", longitude);
        SharedUtil.putString("address", address);
        LoginActivity.logins();
        until(() -> StubServer.records("addLoginLog").size() > n);
    }
}
