/*
 * Covers login: SMS login storing the token and reporting the login to the server, the refusal of
 * a wrong code, one-tap login being unavailable here, the version tool in LoginActivity.main, and
 * the static helpers for phone numbers, network type and device id. StubServer.records shows what
 * the app posted. getversion() posts straight to the server, so the server's answer can be
 * compared before and after the tool runs.
 */
package com.jalnovan.loversguard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.sonview.my.login.LoginActivity;
import com.jalnovan.loversguard.view.sonview.my.login.OneKeyLoginActivity;
import com.jalnovan.loversguard.view.sonview.my.love.BaseinformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.StubServer;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends Base {
    static final String PHONE = "13800000011";

    @Test
    public void smsLoginStoresTheTokenAndReportsTheLogin() {
        // true makes smslogin enter the correct code.
        LoginActivity login = smslogin(PHONE, true);
        until(login::isFinishing);
        String token = SharedUtil.getString("userID");
        // Code 1 means the stored token is valid on the server.
        assertEquals(1, api().getUserInfo(token, JOIN).toBlocking().single().getCode());
        assertEquals(PHONE, SharedUtil.getString("phonenumber"));
        // Both reports are posted in the background, so the test waits until each has a record
        // before reading it.
        until(() -> !StubServer.records("addLoginLog").isEmpty() && !StubServer.records("addUserinfo").isEmpty());
        assertEquals(token, StubServer.records("addLoginLog").get(0).get("userToken"));
        assertEquals(token, StubServer.records("addUserinfo").get(0).get("userToken"));
        // The server's new account still has the placeholder name, so the information page opens.
        assertTrue(SharedUtil.getString("username").contains("绑定微信"));
        assertEquals(BaseinformationActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefused() {
        LoginActivity login = smslogin(PHONE, false);
        until(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(SharedUtil.getString("userID"));
    }

    @Test
    public void oneTapLoginIsUnavailable() {
        OneKeyLoginActivity login = start(OneKeyLoginActivity.class);
        login.findViewById(R.id.loginnumber).performClick();
        assertEquals("当前网络环境不支持认证", toast());
        assertNull(SharedUtil.getString("userID"));
        assertNull(next(login));
    }

    @Test
    public void theVersionToolPostsAVersionTheServerAnswers() throws Exception {
        // Before the tool runs, the server answers with no version field.
        assertFalse(getversion().contains("\"version\""));
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer while the tool runs and then restored, so its printed
        // entity can be checked.
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true, UTF_8));
        LoginActivity.main(new String[0]);
        System.setOut(out);
        assertTrue(getversion().contains("\"version\":\"1\""));
        // The expected text is the server's answer as the tool prints it.
        assertTrue(printed.toString(UTF_8).contains("Versionentity{code=1, msg=, version=1, content=本次更新内容 \n1、解决了一些已知bug。}"));
    }

    private static String getversion() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(ApiRetrofit.BASE_URL + "getversion").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("joinType=77".getBytes(UTF_8));
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    @Test
    public void phoneNetworkAndDeviceIdRules() {
        // Eleven digits beginning 138 or 199 pass; null, a 128 prefix, ten or twelve digits, and a
        // letter all fail.
        assertTrue(LoginActivity.isChinaMobile("13800000001"));
        assertTrue(LoginActivity.isChinaMobile("19912345678"));
        for (String no : new String[]{null, "12800000001", "1380000000", "138000000012", "1380000000a"})
            assertFalse(no, LoginActivity.isChinaMobile(no));

        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The emulated default connection is reported as WIFI.
        assertEquals("WIFI", LoginActivity.getnetwork(app));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals("断网", LoginActivity.getnetwork(app));
        // The connection type and the telephony network type are both set, and together they give
        // "4G".
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4G", LoginActivity.getnetwork(app));

        SharedUtil.putString("android_id", "a1b2");
        // The id is the stored android_id followed by 13 digits.
        assertTrue(LoginActivity.getPesudoUniqueID().matches("a1b2\\d{13}"));
    }
}
