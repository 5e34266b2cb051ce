package com.jalnovan.loversguard;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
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
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.StubServer;

import static com.jalnovan.loversguard.LoginlogTest.loginat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends Base {
    @Test
    public void aMemberSeesThePartnersPlacesAndTheDemo() {
        String[] t = couple("13800000001", "13800000002");
        loginat(t[1], null, null, null);
        loginat(t[1], "31.2304", "121.4737", "人民广场");
        loginat(t[1], "31.2400", "121.4903", "外滩");
        StubServer.grantMember("13800000001", 30);
        as(t[0]);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ly6).performClick();
        LocationActivity trail = start(LocationActivity.class, next(main));
        RecyclerView places = trail.findViewById(R.id.rl);
        until(() -> places.getAdapter().getItemCount() == 2);
        assertEquals("人民广场", text(row(places, 0), R.id.addresstext));
        assertTrue(text(trail, R.id.addresstext).startsWith("外滩\n" + LocalDate.now()));
        assertEquals(121.4903, map(trail).markers.get(0).getPosition().longitude, 1e-9);

        main.findViewById(R.id.ly8).performClick();
        LocationActivity now = start(LocationActivity.class, next(main));
        until(() -> text(now, R.id.addresstext).startsWith("外滩"));
        assertEquals(View.GONE, now.findViewById(R.id.rl).getVisibility());
        loginat(t[1], "31.2200", "121.4500", "新天地");
        SharedUtil.putString("userID", t[0]);
        now.findViewById(R.id.refresh).performClick();
        until(() -> text(now, R.id.addresstext).startsWith("新天地"));

        SharedUtil.putString("latitude", "31.2304");
        SharedUtil.putString("longitude", "121.4737");
        main.findViewById(R.id.ly4).performClick();
        LovelocationActivity love = start(LovelocationActivity.class, next(main));
        until(() -> text(love, R.id.distancetext).startsWith("相距"));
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
        String b = SharedUtil.getString("shouhuid");
        String c = login("13800000003"), cid = SharedUtil.getString("userIDS");
        loginat(c, "31.2304", "121.4737", "人民广场");
        loginat(t[1], "31.2304", "121.4737", "人民广场");
        assertEquals(0, location(c, b).getCode());
        assertEquals(0, location(t[0], cid).getCode());
        as(t[0]);
        LocationActivity other = start(LocationActivity.class, new Intent().putExtra("friendid", cid));
        until(() -> "暂无位置信息".equals(toast()));
        assertTrue(map(other).markers.isEmpty());
        assertEquals("人民广场", location(t[0], b).getData().get(0).getPlaceName());
    }

    static LocationBean location(String token, String uid) {
        return api().getMeLocation(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                "beinvitedUid=" + uid + "&userToken=" + token)).toBlocking().single();
    }

    static AMap map(android.app.Activity a) {
        return ((MapView) a.findViewById(R.id.map)).getMap();
    }
}
