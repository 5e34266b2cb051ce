/*
 * Checks the location screens against the stub server. A member sees the partner's trail of
 * places, the current place with a refresh, the distance between the couple, and the demo trail
 * offered by the member screen's trial. Lookups for anyone other than the partner come back empty.
 * Places come only from loginat(), which logs a phone in with a given last-known place. location()
 * posts the lookup form straight to the API, and map() reaches the AMap behind a screen's MapView
 * so its markers can be counted.
 */
package com.jalnovan.loversguard;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.jalnovan.loversguard.entity.LocationBean;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.location.LocationActivity;
import com.jalnovan.loversguard.view.sonview.location.LovelocationActivity;
import com.jalnovan.loversguard.view.sonview.my.MemberActivity;

import org.junit.Test;

import java.time.LocalDate;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

import static com.jalnovan.loversguard.LoginlogTest.loginat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LocationTest extends Base {
    @Test
    public void aMemberSeesThePartnersPlacesAndTheDemo() {
        couple("13800000001", "13800000002");
        // A login with location off gives one entry without a place between the two placed logins.
        loginat("13800000002", null, null);
        loginat("13800000002", 31.2304, 121.4737);
        loginat("13800000002", 31.24, 121.4903);
        // The grant reaches the app through the login that follows.
        StubServer.grantMember("13800000001", 30);
        loginat("13800000001", 31.2304, 121.4737);

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ly6).performClick();
        LocationActivity trail = start(LocationActivity.class, next(main));
        RecyclerView places = trail.findViewById(R.id.rl);
        until(() -> places.getAdapter().getItemCount() == 2);
        assertEquals("31.2304,121.4737", text(row(places, 0), R.id.addresstext));
        // The header and the first marker show the newest place, 31.24,121.4903, with today's date
        // after it.
        assertTrue(text(trail, R.id.addresstext).startsWith("31.24,121.4903\n" + LocalDate.now()));
        assertEquals(121.4903, map(trail).markers.get(0).getPosition().longitude, 1e-9);

        main.findViewById(R.id.ly8).performClick();
        LocationActivity now = start(LocationActivity.class, next(main));
        until(() -> text(now, R.id.addresstext).startsWith("31.24,121.4903"));
        // The current-place screen hides the trail list.
        assertEquals(View.GONE, now.findViewById(R.id.rl).getVisibility());
        loginat("13800000002", 31.22, 121.45);
        // The partner moves and then the member logs in again, so the app acts as the member when
        // refresh runs.
        loginat("13800000001", 31.2304, 121.4737);
        now.findViewById(R.id.refresh).performClick();
        until(() -> text(now, R.id.addresstext).startsWith("31.22,121.45"));

        main.findViewById(R.id.ly4).performClick();
        LovelocationActivity love = start(LovelocationActivity.class, next(main));
        until(() -> text(love, R.id.distancetext).startsWith("相距"));
        // 31.22,121.45 against 31.2304,121.4737 is about 1.16 km north-south and 2.26 km
        // east-west, about 2.53 km in all, shown rounded as 2.5.
        assertEquals("相距2.5公里", text(love, R.id.distancetext));
        assertEquals(2, map(love).markers.size());

        MemberActivity member = start(MemberActivity.class);
        member.findViewById(R.id.ontrial).performClick();
        LocationActivity demo = start(LocationActivity.class, next(member));
        until(() -> count(demo) == 3);
        assertEquals("体验账号", text(demo, R.id.nametext));
        assertEquals("上海市黄浦区外滩\n" + LocalDate.now() + " 18:45:00", text(demo, R.id.addresstext));
    }

    @Test
    public void onlyThePartnersPlacesAreShown() {
        String[] t = couple("13800000001", "13800000002");
        // The stored shouhuid after coupling is used as the partner's id in lookups.
        String b = SharedUtil.getString("shouhuid");
        loginat("13800000003", 31.2304, 121.4737);
        // The third phone's stored userID and userIDS, after its own login.
        String c = SharedUtil.getString("userID"), cid = SharedUtil.getString("userIDS");
        loginat("13800000002", 31.2304, 121.4737);
        // A non-partner asking for the partner gets code 0, and so does the member asking for the
        // non-partner.
        assertEquals(0, location(c, b).getCode());
        assertEquals(0, location(t[0], cid).getCode());
        as(t[0]);
        LocationActivity other = start(LocationActivity.class, new Intent().putExtra("friendid", cid));
        until(() -> "暂无位置信息".equals(toast()));
        assertTrue(map(other).markers.isEmpty());
        // The same token still gets the real partner's place, so the refusals depend only on who
        // is asked for.
        assertEquals("31.2304,121.4737", location(t[0], b).getData().get(0).getPlaceName());
    }

    static LocationBean location(String token, String uid) {
        // The form is sent without joinType, and its fields are placed as given with no encoding.
        return api().getMeLocation(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "beinvitedUid=" + uid + "&userToken=" + token)).toBlocking().single();
    }

    static AMap map(android.app.Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }
}
