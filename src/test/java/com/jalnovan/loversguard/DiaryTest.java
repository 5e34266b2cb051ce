/*
 * Drives the diary screens under Robolectric against the stub server. The main test writes a diary
 * with a picture and a place, sees it from both partners, edits it, then adds, changes and deletes
 * a comment before deleting the diary, checking each step through the API. Other tests cover the
 * no-place row, taps that land while a list is being replaced, a place search that cannot reach
 * the server, and the server refusing edits and deletes by anyone but the writer. The helpers open
 * the first diary from the list, read a token's diaries and write one through the API.
 */
package com.jalnovan.loversguard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalnovan.loversguard.api.ApiRetrofit;
import com.jalnovan.loversguard.entity.Codeentity;
import com.jalnovan.loversguard.entity.Commententity;
import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.view.sonview.home.diary.DiaryActivity;
import com.jalnovan.loversguard.view.sonview.home.diary.DiarydetailsActivity;
import com.jalnovan.loversguard.view.sonview.home.diary.EditdiaryActivity;
import com.jalnovan.loversguard.view.sonview.home.fencing.SelectaddressActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import okhttp3.FormBody;
import rx.Observable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DiaryTest extends Base {
    @Test
    public void writeWithPictureAndPlaceSeeOpenEditCommentDelete() throws Exception {
        String[] t = couple("13800000001", "13800000002");
        // Granting storage and location up front lets the picture picker and the place search go
        // ahead without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");
        DiaryActivity list = start(DiaryActivity.class);
        list.findViewById(R.id.edidiary).performClick();
        EditdiaryActivity edit = start(EditdiaryActivity.class, next(list));
        ((EditText) edit.findViewById(R.id.diaryedt)).setText("今天去了天安门");

        edit.findViewById(R.id.idjust).performClick();
        // The picker is started for a result, so the test takes its intent in order to answer it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // image writes three known bytes to a cache file; those bytes are later read back from the
        // server to prove the upload kept them.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(edit, "pic", new byte[]{7, 8, 9})));
        // Waits for the dialog shown after the picture comes back to close before moving on.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());

        place(39.9087, 116.3975);
        edit.findViewById(R.id.addresstextly).performClick();
        Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectaddressActivity select = start(SelectaddressActivity.class, ask);
        // Row 0 is always the no-place row, so more than one row means the search results have
        // arrived.
        until(() -> count(select) > 1);
        assertEquals(" 不显示位置", text(row(select, 0), R.id.addresstext));
        assertEquals("东城区天安门", text(row(select, 1), R.id.addresstext));
        row(select, 1).performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not route a result between separately built activities, so the chosen
        // place is handed back by hand.
        shadowOf(edit).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("东城区天安门", text(edit, R.id.addresstext));

        edit.findViewById(R.id.senddiary).performClick();
        until(edit::isFinishing);
        assertEquals("编写成功", toast());
        // held is kept so that the image URL can be compared after the edit.
        Diaryentity.InfoBean held = diaries(t[0]).get(0);
        assertEquals("今天去了天安门", held.getContent());
        assertEquals("东城区天安门", held.getPlaceName());
        assertEquals("39.9087", held.getLatitude());
        assertEquals("116.3975", held.getLongitude());
        // Fetches the picture over HTTP from the URL the server stored and compares the bytes.
        try (InputStream in = new URL(held.getImgUrl()).openStream()) {
            assertArrayEquals(new byte[]{7, 8, 9}, in.readAllBytes());
        }

        // Both partners see the diary; the writer goes last so that the app is logged in as the
        // writer for the steps that follow.
        for (String token : new String[]{t[1], t[0]}) {
            as(token);
            DiaryActivity l = start(DiaryActivity.class);
            until(() -> count(l) == 1);
            assertEquals("今天去了天安门", text(row(l, 0), R.id.content));
            assertEquals("东城区天安门", text(row(l, 0), R.id.addresstext));
        }
        DiarydetailsActivity details = open();
        assertEquals("今天去了天安门", text(details, R.id.content));
        assertEquals("东城区天安门", text(details, R.id.addresstext));
        details.findViewById(R.id.deleteriji).performClick();
        // deleteriji opens a dialog whose upadate choice starts the edit screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.upadate).performClick();
        EditdiaryActivity again = start(EditdiaryActivity.class, next(details));
        assertEquals("今天去了天安门", text(again, R.id.diaryedt));
        ((EditText) again.findViewById(R.id.diaryedt)).setText("今天去了天安门和故宫");
        again.findViewById(R.id.senddiary).performClick();
        until(again::isFinishing);
        // Saving the edit also closes the details screen.
        assertTrue(details.isFinishing());
        assertEquals("今天去了天安门和故宫", diaries(t[0]).get(0).getContent());
        // An edit without a new picture or place keeps the stored image URL and place name.
        assertEquals(held.getImgUrl(), diaries(t[0]).get(0).getImgUrl());
        assertEquals("东城区天安门", diaries(t[0]).get(0).getPlaceName());

        DiarydetailsActivity d = open();
        assertEquals("今天去了天安门和故宫", text(d, R.id.content));
        ((EditText) d.findViewById(R.id.liuyanedt)).setText("真好");
        d.findViewById(R.id.addliuyan).performClick();
        until(() -> count(d) == 1);
        assertEquals("全部留言（1）", text(d, R.id.commentnumber));
        assertEquals("真好", text(row(d, 0), R.id.content));
        // After sending, the comment field is cleared.
        assertEquals("", text(d, R.id.liuyanedt));

        row(d, 0).findViewById(R.id.editcomment).performClick();
        Dialog change = ShadowDialog.getLatestDialog();
        EditText field = change.findViewById(R.id.edit);
        assertEquals("真好", field.getText().toString());
        field.setText("真好玩");
        change.findViewById(R.id.determine).performClick();
        // Both the toast and the row text are awaited, since the toast can come before the row is
        // rebound.
        until(() -> "修改成功".equals(toast()) && text(row(d, 0), R.id.content).equals("真好玩"));
        String id = diaries(t[0]).get(0).getId();
        assertEquals("真好玩", api().getLiuyan(t[0], id).toBlocking().single().getInfo().get(0).getContent());

        row(d, 0).findViewById(R.id.deletecomment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        // Deleting the only comment hides the whole comment area.
        until(() -> d.findViewById(R.id.commently).getVisibility() == View.GONE);
        assertEquals("删除成功", toast());
        assertTrue(api().getLiuyan(t[0], id).toBlocking().single().getInfo().isEmpty());

        d.findViewById(R.id.deleteriji).performClick();
        // Deleting from details takes two dialogs: the delete choice, then the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(d::isFinishing);
        assertEquals("删除成功", toast());
        assertTrue(diaries(t[0]).isEmpty());
        // The diary is gone for the partner as well.
        assertTrue(diaries(t[1]).isEmpty());
    }

    /** The " 不显示位置" row means no place: the server keeps none and the list shows none. */
    @Test
    public void theNoPlaceRowKeepsNoPlace() {
        String token = couple("13800000001", "13800000002")[0];
        // Location is on, at 0,0; the test only needs a place list, not a real place.
        place(0.0, 0.0);
        EditdiaryActivity edit = start(EditdiaryActivity.class);
        ((EditText) edit.findViewById(R.id.diaryedt)).setText("不说在哪");
        edit.findViewById(R.id.addresstextly).performClick();
        Intent ask = shadowOf(edit).getNextStartedActivityForResult().intent;
        SelectaddressActivity select = start(SelectaddressActivity.class, ask);
        until(() -> count(select) > 0);
        row(select, 0).performClick();
        shadowOf(edit).receiveResult(ask, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        edit.findViewById(R.id.senddiary).performClick();
        until(edit::isFinishing);
        Diaryentity.InfoBean held = diaries(token).get(0);
        // Both getters return null, which string concatenation prints as "null".
        assertEquals("null null", held.getPlaceName() + " " + held.getLatitude());
        DiaryActivity l = start(DiaryActivity.class);
        until(() -> count(l) == 1);
        assertEquals(View.GONE, row(l, 0).findViewById(R.id.addresstextly).getVisibility());
    }

    /** Taps that land while a list is being replaced (a pull, a deleted comment) do nothing. */
    @Test
    public void tapsWhileAListIsReplacedDoNothing() {
        String[] t = couple("13800000001", "13800000002");
        // riji returns the id of the new diary, the only one this couple has.
        String diary = riji(t[0], "A的日记");
        api().addLiuyan(t[0], "一", diary).toBlocking().single();
        api().addLiuyan(t[0], "二", diary).toBlocking().single();
        DiaryActivity l = start(DiaryActivity.class);
        until(() -> count(l) == 1);
        // The row view is kept so that it can be tapped after the list starts being replaced.
        View shown = row(l, 0);
        ((RefreshLayout) l.findViewById(R.id.refreshLayout)).autoRefresh();
        shown.performClick();
        // A tap during the refresh starts no screen.
        assertNull(next(l));
        until(() -> count(l) == 1);
        row(l, 0).performClick();
        DiarydetailsActivity d = start(DiarydetailsActivity.class, next(l));
        until(() -> count(d) == 2);
        // The second row's view is kept so that it can be tapped once its position is gone.
        View other = row(d, 1);
        row(d, 0).findViewById(R.id.deletecomment).performClick();
        Dialog asked = ShadowDialog.getLatestDialog();
        // No layout pass runs until the frames go on, so the shown rows have no position meanwhile.
        ShadowChoreographer.setPaused(true);
        try {
            asked.findViewById(R.id.determine).performClick();
            until(() -> count(d) == 1);
            other.findViewById(R.id.deletecomment).performClick();
            // The stale tap opened no new dialog, so the latest dialog is still the confirmation.
            assertSame(asked, ShadowDialog.getLatestDialog());
        } finally {
            ShadowChoreographer.setPaused(false);
        }
        // The list shows the later comment first, so row 0 held "二"; "一" surviving shows the stale
        // tap deleted nothing.
        assertEquals("一", api().getLiuyan(t[0], diary).toBlocking().single().getInfo().get(0).getContent());
    }

    /** A place search that fails (the server can't be reached) leaves the spinner up, not a crash. */
    @Test
    public void aFailedPlaceSearchKeepsTheSpinner() {
        api();
        place(39.9087, 116.3975);
        String server = ApiRetrofit.BASE_URL;
        // Nothing answers on this port, so the place search fails.
        ApiRetrofit.BASE_URL = "http://127.0.0.1:1/";
        try {
            SelectaddressActivity select = start(SelectaddressActivity.class);
            long end = System.currentTimeMillis() + 1000;
            // Idles for a second to give the failure time to reach the screen.
            until(() -> System.currentTimeMillis() > end);
            assertEquals(View.VISIBLE, select.findViewById(R.id.bufferid).getVisibility());
            assertEquals(0, count(select));
        } finally {
            // BASE_URL is shared across tests, so it is put back even if an assertion fails.
            ApiRetrofit.BASE_URL = server;
        }
    }

    /** The server lets only the writer edit or delete; a comment on one's own diary may be deleted too. */
    @Test
    public void onlyTheWriterEditsOrDeletes() {
        String[] t = couple("13800000001", "13800000002");
        String diary = riji(t[0], "A的日记");
        api().addJilianri(t[0], "A的纪念日", "2020-05-20", "1").toBlocking().single();
        String day = api().getJlr(t[0], "1", "100").toBlocking().single().getInfo().get(0).getId();
        api().addLiuyan(t[0], "A的留言", diary).toBlocking().single();
        api().addLiuyan(t[1], "B的留言", diary).toBlocking().single();
        List<Commententity.InfoBean> c = api().getLiuyan(t[0], diary).toBlocking().single().getInfo();
        // The list shows the later comment first: index 1 is A's own comment and index 0 is B's.
        String mine = c.get(1).getId(), theirs = c.get(0).getId();

        // Each Observable is only built here; the request is sent when the loop subscribes to it.
        List<Observable<Codeentity>> refused = List.of(
                api().addOrUpdateRiji(new FormBody.Builder().add("content", "改").add("imgUrl", "x").add("rijiId", diary)
                        .add("userToken", t[1]).build()),
                api().deleteRiji(t[1], diary),
                api().updateJilianri(t[1], "改", "2021-01-01", "2", day),
                api().deleteJilianri(t[1], day),
                api().UpdateLiuyan(t[1], "改", diary, mine),
                api().deleteLiuyan(t[1], mine),
                api().UpdateLiuyan(t[0], "改", diary, theirs));
        // A code of 1 is the success answer, as the allowed delete below shows, so every other
        // code counts as a refusal.
        for (Observable<Codeentity> call : refused) assertNotEquals(1, call.toBlocking().single().getCode());
        // The diary's writer may delete B's comment on it.
        assertEquals(1, api().deleteLiuyan(t[0], theirs).toBlocking().single().getCode());

        // Nothing the refused calls aimed at changed: diary, anniversary and A's comment are
        // intact, and only B's comment is gone.
        assertEquals("A的日记", diaries(t[1]).get(0).getContent());
        Lovedateentity.InfoBean kept = api().getJlr(t[1], "1", "100").toBlocking().single().getInfo().get(0);
        assertEquals("A的纪念日 2020-05-20", kept.getTitle() + " " + kept.getStartDate());
        c = api().getLiuyan(t[1], diary).toBlocking().single().getInfo();
        assertEquals(1, c.size());
        assertEquals("A的留言", c.get(0).getContent());
    }

    /** The owner's first diary, opened from the list as the user does. */
    private static DiarydetailsActivity open() {
        DiaryActivity l = start(DiaryActivity.class);
        until(() -> count(l) == 1);
        row(l, 0).performClick();
        return start(DiarydetailsActivity.class, next(l));
    }

    static List<Diaryentity.InfoBean> diaries(String token) {
        // The first page of the token's diaries, as the server returns them for these arguments.
        return api().getdiary(token, "1", "100").toBlocking().single().getInfo();
    }

    static String riji(String token, String content) {
        // Without a rijiId the call adds a new diary instead of editing one.
        api().addOrUpdateRiji(new FormBody.Builder().add("content", content).add("imgUrl", "x").add("userToken", token).build())
                .toBlocking().single();
        // The id is taken from the first diary, which in these tests is the only one.
        return diaries(token).get(0).getId();
    }
}
