/*
 * Drives the album screens under Robolectric against the API reached through Base's helpers, and
 * checks each result both on screen and by querying the server. The first test follows one album
 * from creation through upload, preview, photo deletion and album deletion, including what the
 * partner sees. The others cover multi-select toggling, the server's own-albums-only rules,
 * reloading after the partner deletes, and a batch with one unreadable picture. Each test calls
 * couple or login first to get tokens, and only then starts screens.
 */
package com.jalnovan.loversguard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.entity.Albumentity;
import com.jalnovan.loversguard.entity.Photoentity;
import com.jalnovan.loversguard.view.sonview.home.timealbum.TimealbumActivity;
import com.jalnovan.loversguard.view.sonview.home.timealbum.TimealbumphotoActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.ImageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlbumTest extends Base {
    @Test
    public void createUploadPreviewDeleteAndThePartnerSeesIt() throws Exception {
        String[] t = couple("13800000001", "13800000002");
        ActivityController<TimealbumActivity> albums = screen(TimealbumActivity.class, null).setup();
        TimealbumActivity a = albums.get();
        // Before any album exists the grid holds one row, and clicking row 0 opens the naming
        // dialog, so the user's own albums start at row 1.
        until(() -> count(a) == 1);
        row(a, 0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit)).setText("旅行");
        d.findViewById(R.id.determine).performClick();
        until(() -> count(a) == 2);
        assertEquals("添加成功", toast());
        assertEquals("旅行", text(row(a, 1), R.id.title));
        // A new album shows "0张照片", zero photos.
        assertEquals("0张照片", text(row(a, 1), R.id.albunumber));

        row(a, 1).performClick();
        Intent open = next(a);
        // Opening an own album passes owner "benren" together with the termId that is read below.
        assertEquals("benren", open.getStringExtra("owner"));
        // Pausing the list now lets the resume at the end reload it, which is how the new photo
        // count reaches the row.
        albums.pause();
        TimealbumphotoActivity p = start(TimealbumphotoActivity.class, open);
        until(() -> p.findViewById(R.id.tv_no_date).getVisibility() == View.VISIBLE);
        assertEquals("还没有上传任何照片哦～", text(p, R.id.tv_no_date));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        p.findViewById(R.id.postimage).performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        // The gallery request must allow several pictures, and the result below returns two of
        // them through ClipData.
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", image(p, "one", new byte[]{1, 2, 3}));
        clip.addItem(new ClipData.Item(image(p, "two", new byte[]{4, 5})));
        picked.setClipData(clip);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, picked);
        until(() -> count(p) == 2);
        assertEquals("添加成功", toast());
        String termId = open.getStringExtra("termId");
        List<Photoentity.InfoBean> held = photos(t[0], termId);
        // The server list holds both photos, and the one picked first, with bytes 1, 2, 3, comes
        // back at index 1, behind the second.
        assertEquals(2, held.size());
        try (InputStream in = new URL(held.get(1).getUrl()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }

        row(p, 0).performClick();
        Intent preview = next(p);
        // Row 0 of the photo grid previews held.get(0), so the grid follows the server's order;
        // the preview is titled 时光相册.
        assertEquals(held.get(0).getUrl(), preview.getStringExtra("urlimage"));
        assertEquals("时光相册", text(start(ImageActivity.class, preview), R.id.titletext));

        p.findViewById(R.id.multiple).performClick();
        // The multiple button turns postimage into a 删除 (delete) button. Checking row 0 and
        // confirming removes held.get(0) and leaves held.get(1) on the server.
        until(() -> text(p, R.id.postimage).equals("删除"));
        row(p, 0).findViewById(R.id.checkbox).performClick();
        p.findViewById(R.id.postimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(() -> count(p) == 1);
        assertEquals("删除成功", toast());
        assertEquals(held.get(1).getId(), photos(t[0], termId).get(0).getId());
        p.finish();

        albums.resume();
        // After the resume, the album row shows one photo.
        until(() -> count(a) == 2 && text(row(a, 1), R.id.albunumber).equals("1张照片"));

        as(t[1]);
        TimealbumActivity b = start(TimealbumActivity.class);
        RecyclerView theirs = b.findViewById(R.id.rls);
        until(() -> theirs.getAdapter().getItemCount() == 1);
        // The partner sees the album in the separate rls grid, with the qltext heading visible.
        assertEquals(View.VISIBLE, b.findViewById(R.id.qltext).getVisibility());
        assertEquals("旅行", text(row(theirs, 0), R.id.title));
        row(theirs, 0).performClick();
        TimealbumphotoActivity bp = start(TimealbumphotoActivity.class, next(b));
        until(() -> count(bp) == 1);
        // Opened from the partner's side, the photo screen hides albumly while still listing the
        // one photo.
        assertEquals(View.GONE, bp.findViewById(R.id.albumly).getVisibility());

        as(t[0]);
        a.findViewById(R.id.multiple).performClick();
        until(() -> row(a, 1).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        row(a, 1).findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.postimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(() -> count(a) == 1);
        assertEquals("删除成功", toast());
        // Deleting the album on the owner's side also removes it from the partner's getQinglv
        // list.
        assertEquals(0, api().getPhotoTermInfo(t[1]).toBlocking().single().getInfo().getQinglv().size());
    }

    @Test
    public void theSelectionListsSentAndTheOwnOnlyRules() {
        String[] t = couple("13800000001", "13800000002");
        // Three albums give four rows, the add row plus x1, x2 and x3, and x2 gets three photos
        // directly through the API.
        for (String title : new String[]{"x1", "x2", "x3"}) api().addPhototerm(t[0], title).toBlocking().single();
        List<Albumentity.InfoBean.BenrenBean> mine = api().getPhotoTermInfo(t[0]).toBlocking().single().getInfo().getBenren();
        String x2 = mine.get(1).getId();
        api().addPhoto(t[0], x2, "[{\"url\":\"u1\"},{\"url\":\"u2\"},{\"url\":\"u3\"}]").toBlocking().single();

        TimealbumActivity a = start(TimealbumActivity.class);
        until(() -> count(a) == 4);
        a.findViewById(R.id.multiple).performClick();
        a.findViewById(R.id.postimage).performClick();
        // Pressing delete with nothing selected only shows a toast asking the user to choose
        // albums.
        assertEquals("请选择需要删除的相册", toast());
        until(() -> row(a, 1).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        // Row 2 is clicked twice and ends unselected, so rows 1 and 3 go: x1 and x3 are deleted
        // and x2 moves up to row 1.
        for (int i : new int[]{1, 2, 3, 2}) row(a, i).findViewById(R.id.checkbox).performClick();
        a.findViewById(R.id.postimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(() -> count(a) == 2);
        assertEquals("x2", text(row(a, 1), R.id.title));

        TimealbumphotoActivity p = start(TimealbumphotoActivity.class, new Intent(a, TimealbumphotoActivity.class)
                .putExtra("termId", x2).putExtra("owner", "benren"));
        until(() -> count(p) == 3);
        List<Photoentity.InfoBean> held = photos(t[0], x2);
        p.findViewById(R.id.multiple).performClick();
        until(() -> row(p, 0).findViewById(R.id.checkbox).getVisibility() == View.VISIBLE);
        // The same toggling applies to photos: index 1 is clicked twice, so photos 0 and 2 are
        // deleted and held.get(1) remains.
        for (int i : new int[]{0, 1, 2, 1}) row(p, i).findViewById(R.id.checkbox).performClick();
        p.findViewById(R.id.postimage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(() -> count(p) == 1);
        assertEquals(held.get(1).getId(), photos(t[0], x2).get(0).getId());

        api().addPhototerm(t[1], "b").toBlocking().single();
        String b = api().getPhotoTermInfo(t[1]).toBlocking().single().getInfo().getBenren().get(0).getId();
        String both = "[{\"id\":\"" + b + "\"},{\"id\":\"" + x2 + "\"}]";
        // A request mixing the partner's own album b with x2 is refused as a whole with 只能删除自己的相册
        // (only your own albums can be deleted); the later check on the partner's own list shows
        // that b survives.
        assertEquals("只能删除自己的相册", api().delPhoteTerm(t[1], both).toBlocking().single().getMsg());
        String photo = "[{\"id\":\"" + held.get(1).getId() + "\"}]";
        // The partner can neither delete nor add photos in an album that is not theirs, and an
        // empty deletion list is refused as well. Each call gets code 0, where the app treats 1 as
        // success.
        assertEquals(0, api().deletePhote(t[1], x2, photo).toBlocking().single().getCode());
        assertEquals(0, api().addPhoto(t[1], x2, "[{\"url\":\"u4\"}]").toBlocking().single().getCode());
        assertEquals(0, api().delPhoteTerm(t[0], "[]").toBlocking().single().getCode());
        // None of the refused calls changed anything: x2 still has one photo, and the partner
        // still owns one album.
        assertEquals(1, photos(t[1], x2).size());
        assertEquals(1, api().getPhotoTermInfo(t[1]).toBlocking().single().getInfo().getBenren().size());
        // A third account outside the couple cannot read x2's photos.
        assertEquals(0, api().getPhotoByterm(login("13800000003"), x2, "1", "200").toBlocking().single().getCode());
    }

    /** Once the partner has deleted their albums, the next load empties their grid. */
    @Test
    public void thePartnersDeletedAlbumsLeaveTheGrid() {
        String[] t = couple("13800000001", "13800000002");
        api().addPhototerm(t[1], "B的相册").toBlocking().single();
        ActivityController<TimealbumActivity> albums = screen(TimealbumActivity.class, null).setup();
        RecyclerView theirs = albums.get().findViewById(R.id.rls);
        until(() -> theirs.getAdapter().getItemCount() == 1);
        String id = api().getPhotoTermInfo(t[1]).toBlocking().single().getInfo().getBenren().get(0).getId();
        api().delPhoteTerm(t[1], "[{\"id\":\"" + id + "\"}]").toBlocking().single();
        // Pausing and then resuming is what makes the screen load again; no new activity is
        // started.
        albums.pause().resume();
        until(() -> theirs.getAdapter().getItemCount() == 0);
        // With the grid empty, the qltext heading is hidden as well.
        assertEquals(View.GONE, albums.get().findViewById(R.id.qltext).getVisibility());
    }

    /** A picture that can't be read fails to upload: the rest of the batch is still added and the loading dialog closes. */
    @Test
    public void aFailedUploadClosesTheLoadingDialog() throws Exception {
        String token = login("13800000001");
        api().addPhototerm(token, "旅行").toBlocking().single();
        String id = api().getPhotoTermInfo(token).toBlocking().single().getInfo().getBenren().get(0).getId();
        TimealbumphotoActivity p = start(TimealbumphotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), TimealbumphotoActivity.class)
                .putExtra("termId", id).putExtra("owner", "benren"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        p.findViewById(R.id.postimage).performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        // The first picked entry points to a file under the cache directory that the test never
        // creates, so its upload fails while the second one succeeds.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(p.getCacheDir(), "gone.png")));
        clip.addItem(new ClipData.Item(image(p, "one", new byte[]{1, 2, 3})));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, picked);
        until(() -> count(p) == 1);
        // Both outcomes are checked: the failure toast appeared, and only the readable picture
        // reached the server.
        assertTrue(ShadowToast.showedToast("上传失败"));
        assertEquals(1, photos(token, id).size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Blocks on getPhotoByterm and returns its info list, so the tests compare against the
     * server's state rather than the screen.
     */
    static List<Photoentity.InfoBean> photos(String token, String termId) {
        return api().getPhotoByterm(token, termId, "1", "200").toBlocking().single().getInfo();
    }
}
