package com.jalnovan.loversguard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.api.ApiService;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The jobs' tests: the app under Robolectric against the stub server, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {
    /**
     * Every call that takes this value gets the same one, in both login and bind.
     */
    static final String JOIN = "77";

    /** The stub server's port: a free one, so that several runs can share the machine. */
    static int port;

    @BeforeClass
    public static void server() throws Exception {
        // The server starts once; later test classes find the port set and reuse the running
        // server.
        if (port == 0) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // The app's base URL points at the stub before any call is built.
            ApiRetrofit.BASE_URL = "http://127.0.0.1:" + port + "/";
            StubServer.start(port);
        }
    }

    @Before
    public void clean() {
        // Each test starts with empty server data, so accounts and records never carry over.
        StubServer.reset();
        // Restored every test, since a test may have changed the network.
        wifi();
    }

    /** The screens the test built: ended after it, so that their late answers and EventBus registrations stay out of the next test. */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void end() {
        // Destroying the screens stops late callbacks and EventBus registrations from reaching the
        // next test.
        for (ActivityController<?> screen : screens) screen.destroy();
        screens.clear();
    }

    /** The device's network: Wi-Fi, as on a phone at home. */
    static void wifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Idles the main looper until the condition holds, thirty seconds at most. */
    static void until(BooleanSupplier condition) {
        // 1500 rounds of 20 ms give the thirty seconds.
        for (int i = 0; i < 1500; i++) {
            // Idling runs what other threads posted back; the sleep gives those threads time to
            // answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /** Logs in through the API as LoginActivity does, then loads the user info as the app does. */
    static String login(String phone) {
        // DEFAULT appends a line end. getcode and login get the same encoded string, so they
        // match.
        String endata = android.util.Base64.encodeToString(phone.getBytes(), android.util.Base64.DEFAULT);
        // A code must be requested first so that StubServer.smsCode has one for this phone.
        api().getcode(JOIN, endata, "1").toBlocking().single();
        String token = api().login(endata, StubServer.smsCode(phone), "", "", JOIN,
                "", "", "", "", "", "", "", "", "", "1").toBlocking().single().getInfo().getUserToken();
        as(token);
        return token;
    }

    /** Makes the given account the app's user and loads its info. */
    static void as(String token) {
        SharedUtil.putString("userID", token);
        boolean[] done = {false};
        // getUserInfo answers later through its callback, so the test waits for it.
        MainActivity.getUserInfo(JOIN, () -> done[0] = true);
        until(() -> done[0]);
    }

    /** A and B, bound as a couple: A asks, B agrees; returns their tokens. */
    static String[] couple(String a, String b) {
        String ta = login(a), tb = login(b);
        bind(ta, b, tb);
        // login(b) left B as the app's user; A is made the user again.
        as(ta);
        return new String[]{ta, tb};
    }

    /** The account of token ta asks the phone b, whose token is tb, to be its partner; b agrees. */
    static void bind(String ta, String b, String tb) {
        api().addShouhuqingqiu(ta, JOIN, b).toBlocking().single();
        // Relies on A's request being the first message in B's list.
        String id = api().getMessageList(tb, JOIN, "1").toBlocking().single()
                .getData().get(0).getId();
        api().updateShouhuqingqiu(tb, JOIN, id, "1").toBlocking().single();
    }

    /** The phone's location: permission given, location on and this last known place; location off when latitude is null. */
    static void place(Double latitude, Double longitude) {
        // Permission is granted even when location is off, so the off case tests the providers and
        // not a refused permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, latitude != null);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, latitude != null);
        // When latitude is given, longitude must be too, or unboxing it throws.
        if (latitude != null) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
    }

    /** On the login screen: types the phone, asks for a code, types the server's code (or a wrong one), ticks the agreement, taps sure. */
    static LoginActivity smslogin(String phone, boolean right) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phonenumber)).setText(phone);
        // Counted before the tap, so that only a new answer ends the wait.
        long asked = answers();
        login.findViewById(R.id.getcode).performClick();
        until(() -> answers() > asked);
        int code = Integer.parseInt(StubServer.smsCode(phone));
        ((EditText) login.findViewById(R.id.code)).setText(String.format("%04d", right ? code : (code + 1) % 10000));
        ((CheckBox) login.findViewById(R.id.protocol)).setChecked(true);
        login.findViewById(R.id.sure).performClick();
        return login;
    }

    /** The code requests LoginActivity has seen answered. */
    private static long answers() {
        // Depends on LoginActivity logging under the tag "print" with "验证码" in the message.
        return ShadowLog.getLogsForTag("print").stream().filter(l -> l.msg.contains("验证码")).count();
    }

    /** The stub server's own HttpServer, to answer a call with JSON of the test's own. */
    static HttpServer http() throws Exception {
        // Reads the private static field by name; renaming it in StubServer breaks this.
        Field srv = StubServer.class.getDeclaredField("srv");
        srv.setAccessible(true);
        return (HttpServer) srv.get(null);
    }

    static ApiService api() {
        return ApiRetrofit.getInstance().getApiService();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> ActivityController<T> screen(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        // Every controller is kept so end() can destroy it.
        screens.add(screen);
        return screen;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = screen(type, intent).setup().get();
        // Idling after setup runs whatever the screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The dialog's text at id, or "" while the dialog or the view is not there. */
    static String text(Dialog dialog, int id) {
        // Never throws, so it can be polled inside until().
        return dialog == null || dialog.findViewById(id) == null ? "" : ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The screen's list (R.id.rl): its item count, and row i once shown. */
    static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.rl)).getAdapter().getItemCount();
    }

    static View row(Activity a, int i) {
        return row((RecyclerView) a.findViewById(R.id.rl), i);
    }

    static View row(RecyclerView list, int i) {
        // The adapter may count a row before a layout pass has bound it; only a bound row has a
        // view holder.
        until(() -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A picture file with the given bytes, as the picker hands it back. */
    static Uri image(Activity a, String name, byte[] bytes) throws Exception {
        File f = new File(a.getCacheDir(), name + ".png");
        Files.write(f.toPath(), bytes);
        return Uri.fromFile(f);
    }

    static Intent next(Activity activity) {
        // Robolectric removes the intent it returns; a second call gives the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
