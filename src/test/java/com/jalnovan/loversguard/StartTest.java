/*
 * Starts MainActivity fresh and checks that the bottom tabs swap the hosted fragment. It then
 * checks that agreeing in the privacy dialog records the agreement, stores OAID and the Android
 * id, and sends an addOpenAPP record to the stub server.
 */
package com.jalnovan.loversguard;

import android.content.DialogInterface;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.main.fragment.FriendFragment;
import com.jalnovan.loversguard.view.main.fragment.HomeFragment;
import com.jalnovan.loversguard.view.main.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends Base {
    @Test
    public void opensTheTabsAndTheAgreementStartsTheSdks() {
        // A fixed Android id is set first so the stored copy can be compared.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        MainActivity main = start(MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmently) instanceof HomeFragment);
        main.findViewById(R.id.tabfriend).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmently) instanceof FriendFragment);
        main.findViewById(R.id.tabmy).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmently) instanceof MyFragment);
        // The screen width in dp is stored on start.
        assertTrue(SharedUtil.getInt("dpwidth") > 0);

        // Nothing is recorded before the dialog's positive button is pressed.
        assertFalse(SharedUtil.getBoolean("privacy"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> SharedUtil.getBoolean("privacy"));
        until(() -> SharedUtil.getString("OAID") != null);
        // The stored OAID in this environment is exactly "**".
        assertEquals("**", SharedUtil.getString("OAID"));
        assertEquals("a1b2", SharedUtil.getString("android_id"));
        until(() -> !StubServer.records("addOpenAPP").isEmpty());
    }
}
