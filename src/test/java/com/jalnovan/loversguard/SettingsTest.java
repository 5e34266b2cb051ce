/*
 * Tests two screens. The settings screen's policy links open WebViewActivity on bundled asset
 * pages, and its sign-out, after a confirm dialog, clears the stored login and returns to an empty
 * main page. On the emergency contact screen a contact added by phone appears in the list and on
 * the server, and is then deleted from both.
 */
package com.jalnovan.loversguard;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.entity.ContactBean;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.main.activity.WebViewActivity;
import com.jalnovan.loversguard.view.sonview.my.ContactmeActivity;
import com.jalnovan.loversguard.view.sonview.my.SetcentreActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends Base {
    @Test
    public void policiesOpenAndLogOutClearsTheLogin() throws Exception {
        StubServer.grantMember("13800000044", 3);
        couple("13800000041", "13800000044");
        SetcentreActivity set = start(SetcentreActivity.class);
        // Each pair is the expected title and asset file, matched by index with ids.
        String[][] policies = {{"用户协议", "userpolicy.html"}, {"隐私政策", "privacypolicy.html"}};
        int[] ids = {R.id.userPolicy, R.id.privacyPolicy};
        for (int i = 0; i < 2; i++) {
            set.findViewById(ids[i]).performClick();
            Intent intent = next(set);
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            WebViewActivity web = start(WebViewActivity.class, intent);
            assertEquals(policies[i][0], text(web, R.id.title));
            assertEquals("file:///android_asset/" + policies[i][1], shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
            // Opening the asset throws if the page is not bundled, which is why the test declares
            // Exception.
            web.getAssets().open(policies[i][1]).close();
        }
        set.findViewById(R.id.signout).performClick();
        // The tap alone only shows the dialog; the login stays until determine is pressed.
        assertNotNull(SharedUtil.getString("userID"));
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        assertNull(SharedUtil.getString("userID"));
        assertFalse(SharedUtil.getBoolean("ismember"));
        assertTrue(set.isFinishing());
        // Sign-out finishes the settings screen and starts MainActivity, whose love text and My
        // page name are then empty and whose love entry is hidden.
        MainActivity main = start(MainActivity.class, next(set));
        assertEquals("", text(main, R.id.lovetext));
        main.findViewById(R.id.tabmy).performClick();
        // Idling runs the tab switch so the My page is drawn before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(main, R.id.mynametext));
        assertEquals(View.GONE, main.findViewById(R.id.loveinformation).getVisibility());
    }

    @Test
    public void addsAndDeletesAnEmergencyContact() {
        String token = login("13800000042");
        ContactmeActivity contacts = start(ContactmeActivity.class);
        RecyclerView rl = contacts.findViewById(R.id.rl);
        ((EditText) contacts.findViewById(R.id.phone)).setText("13900000043");
        contacts.findViewById(R.id.add).performClick();
        until(() -> rl.getChildCount() == 1);
        assertEquals("添加成功", toast());
        assertEquals("13900000043", text(rl.getChildAt(0), R.id.name));
        // The server's list agrees with the row.
        assertEquals("13900000043", contacts(token).get(0).getBeinvitedPhone());

        rl.getChildAt(0).findViewById(R.id.delete).performClick();
        until(() -> rl.getChildCount() == 0);
        assertEquals("删除成功", toast());
        assertTrue(contacts(token).isEmpty());
    }

    private static List<ContactBean.DataBean> contacts(String token) {
        return api().getContactList(token, JOIN).toBlocking().single().getInfo();
    }
}
