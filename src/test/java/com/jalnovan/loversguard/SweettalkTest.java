/*
 * Checks the sweet-talk feed of what the partner added. With A and B bound, A's feed lists B's new
 * diary and opens its details read-only. With an album, an anniversary and a diary, each row
 * starts its matching screen. A diary deleted after loading is reported instead of opened. tap
 * clicks a row and waits for the intent it starts.
 */
package com.jalnovan.loversguard;

import android.content.Intent;
import android.view.View;

import com.jalnovan.loversguard.entity.Diaryentity;
import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.view.sonview.home.SweettalkActivity;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdaydetailsActivity;
import com.jalnovan.loversguard.view.sonview.home.diary.DiarydetailsActivity;
import com.jalnovan.loversguard.view.sonview.home.timealbum.TimealbumphotoActivity;

import org.junit.Test;

import static com.jalnovan.loversguard.DiaryTest.riji;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SweettalkTest extends Base {
    @Test
    public void thePartnersNewDiaryIsInTheFeedAndOpens() {
        // t[0] is A's token and the active session; t[1] is B's, so B writes what A's feed shows.
        String[] t = couple("13800000001", "13800000002");
        riji(t[1], "想你了");
        SweettalkActivity feed = start(SweettalkActivity.class);
        until(() -> count(feed) == 1);
        assertEquals("恋爱日记", text(row(feed, 0), R.id.typetext));
        assertEquals("TA发表了一篇日记", text(row(feed, 0), R.id.textcontent));
        Intent open = tap(feed, 0);
        assertEquals(DiarydetailsActivity.class.getName(), open.getComponent().getClassName());
        // The diary is passed as "qinglv", the partner's, so its details hide the delete button.
        assertEquals("qinglv", ((Diaryentity.InfoBean) open.getSerializableExtra("data")).getOwner());
        DiarydetailsActivity d = start(DiarydetailsActivity.class, open);
        assertEquals("想你了", text(d, R.id.content));
        assertEquals(View.GONE, d.findViewById(R.id.deleteriji).getVisibility());
    }

    /** The detail text is cut after "info": each kind opens its screen; a removed item says so. */
    @Test
    public void theCutDetailOpensEachKindAndAGoneOneIsReported() {
        String[] t = couple("13800000001", "13800000002");
        String diary = riji(t[1], "想你了");
        api().addJilianri(t[1], "初遇", "2020-05-20", "1").toBlocking().single();
        api().addPhototerm(t[1], "旅行").toBlocking().single();
        SweettalkActivity feed = start(SweettalkActivity.class);
        // Rows run newest first: the album added last is row 0, the anniversary row 1 and the
        // diary row 2.
        until(() -> count(feed) == 3);

        Intent album = tap(feed, 0);
        assertEquals(TimealbumphotoActivity.class.getName(), album.getComponent().getClassName());
        // The album intent carries the id of the partner's term as A's token sees it.
        assertEquals(api().getPhotoTermInfo(t[0]).toBlocking().single().getInfo().getQinglv().get(0).getId(), album.getStringExtra("termId"));
        assertEquals("qinglv", album.getStringExtra("owner"));
        Intent day = tap(feed, 1);
        assertEquals(CommemorationdaydetailsActivity.class.getName(), day.getComponent().getClassName());
        Lovedateentity.InfoBean data = (Lovedateentity.InfoBean) day.getSerializableExtra("data");
        assertEquals("初遇 2020-05-20", data.getTitle() + " " + data.getStartDate());

        // The diary is deleted after the feed loaded, so row 2 still shows but its item is gone.
        api().deleteRiji(t[1], diary).toBlocking().single();
        row(feed, 2).performClick();
        until(() -> "数据异常".equals(toast()));
        assertNull(next(feed));
    }

    /** Taps row i and waits for the screen it starts. */
    private static Intent tap(SweettalkActivity feed, int i) {
        row(feed, i).performClick();
        // A one-element array lets the lambda keep the intent it found.
        Intent[] started = {null};
        until(() -> (started[0] = next(feed)) != null);
        return started[0];
    }
}
