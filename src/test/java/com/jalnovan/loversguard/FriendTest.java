/*
 * Drives a friend request from start to finish through the app's screens against the stub server.
 * One account adds the other by phone, the other agrees from its message list, and then the first
 * deletes the friend. The test switches accounts with as() and reopens the friend tab each time
 * through friends(), so the list it reads belongs to the current account. shown() reads the first
 * row's phone, and a direct API call checks the server side at the end.
 */
package com.jalnovan.loversguard;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.view.main.activity.MainActivity;
import com.jalnovan.loversguard.view.main.fragment.FriendFragment;
import com.jalnovan.loversguard.view.sonview.friend.MessageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FriendTest extends Base {
    @Test
    public void addsByPhoneAgreesAndDeletes() {
        // Both accounts log in, and the first screens act for the one that logged in last until
        // as() switches.
        String tb = login("13800000002");
        String ta = login("13800000001");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = friends(main);
        // Row 0 carries the add button while the list is empty; the deletion check below expects
        // exactly this one row to remain.
        row(list, 0).findViewById(R.id.addbtn).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) add.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("13800000002");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "请求已发送，等待对方同意".equals(toast()));

        as(tb);
        MessageActivity message = start(MessageActivity.class);
        RecyclerView requests = message.findViewById(R.id.recyclerView);
        row(requests, 0).findViewById(R.id.agree).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        until(() -> "已添加好友".equals(toast()));
        RecyclerView blist = friends(main);
        // shown() gives null while row 0 is still the add row, so this keeps polling until the
        // friend's row takes its place.
        until(() -> "13800000001".equals(shown(blist)));

        as(ta);
        RecyclerView alist = friends(main);
        until(() -> "13800000002".equals(shown(alist)));
        row(alist, 0).findViewById(R.id.deletefriend).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(() -> alist.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        // The deletion also empties the other side's list on the server, so it removes the
        // friendship in both directions.
        assertTrue(api().getFriendList(tb, JOIN).toBlocking().single().getInfo().isEmpty());
    }

    /** Opens the friend tab anew and returns its list. */
    private static RecyclerView friends(MainActivity main) {
        // The old fragment is kept so the wait below can tell when the tab has been replaced;
        // without it the previous account's list could be returned.
        Fragment old = main.getSupportFragmentManager().findFragmentById(R.id.fragmently);
        main.findViewById(R.id.tabfriend).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmently) != old);
        FriendFragment tab = (FriendFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmently);
        return tab.getView().findViewById(R.id.rl);
    }

    /** The phone shown in the first friend row, or null. */
    private static String shown(RecyclerView list) {
        View row = row(list, 0);
        // Only friend rows have a number view, so the add row yields null.
        return row.findViewById(R.id.number) == null ? null : text(row, R.id.number);
    }
}
