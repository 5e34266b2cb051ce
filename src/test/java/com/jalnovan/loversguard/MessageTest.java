/*
 * Drives the message screen against the stub server and checks its row kinds on their own. The
 * first test sends B a friend request from A and a binding request from C, refuses both in B's
 * list and deletes one. It then switches to A to read and delete the refusal notice A got,
 * checking the server's lists after each step. The second test feeds six parsed rows straight into
 * MessageAdapter and lays out a RecyclerView by hand, so no activity or server is involved.
 */
package com.jalnovan.loversguard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnovan.loversguard.adapter.MessageAdapter;
import com.jalnovan.loversguard.entity.MessageBean;
import com.jalnovan.loversguard.view.sonview.friend.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MessageTest extends Base {
    @Test
    public void listsRequestsAndNoticesRefusesAndDeletes() {
        // B logs in last, so B's session is the one the message screen opens with.
        String ta = login("13800000001"), tc = login("13800000003"), tb = login("13800000002");
        api().addFriend(ta, JOIN, "13800000002").toBlocking().single();
        api().addShouhuqingqiu(tc, JOIN, "13800000002").toBlocking().single();
        MessageActivity message = start(MessageActivity.class);
        RecyclerView list = message.findViewById(R.id.recyclerView);
        // The binding request, though sent second, is expected at row 0 and the friend request at
        // row 1.
        assertTrue(text(row(list, 0), R.id.message).contains("情侣绑定请求"));
        assertTrue(text(row(list, 1), R.id.message).contains("好友请求"));
        for (int i = 0; i < 2; i++) {
            int at = i;
            row(list, at).findViewById(R.id.refuse).performClick();
            // A row counts as refused once it is rebound without its refuse button; waiting for
            // that before the next click keeps the two refusals apart.
            until(() -> row(list, at).findViewById(R.id.refuse) == null);
        }
        assertEquals("已拒绝", toast());
        // As these asserts read them, list type "2" holds notices and type "1" requests: C gets a
        // notice that B refused the binding request.
        assertTrue(api().getMessageList(tc, JOIN, "2").toBlocking().single().getData().get(0).getText().contains("拒绝了您的情侣绑定请求"));
        row(list, 0).findViewById(R.id.deletemess).performClick();
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        // Deleting one of B's two requests leaves exactly one on the server.
        assertEquals(1, api().getMessageList(tb, JOIN, "1").toBlocking().single().getData().size());

        as(ta);
        MessageActivity notices = start(MessageActivity.class);
        // A has no requests, so the first page shows the empty text before textbt2 switches to
        // notices.
        until(() -> "暂无消息".equals(text(notices, R.id.tv_no_date)));
        notices.findViewById(R.id.textbt2).performClick();
        RecyclerView nlist = notices.findViewById(R.id.recyclerView);
        assertTrue(text(row(nlist, 0), R.id.message).contains("拒绝了您的好友请求"));
        row(nlist, 0).findViewById(R.id.deletemess).performClick();
        until(() -> nlist.getAdapter().getItemCount() == 0);
        assertTrue(api().getMessageList(ta, JOIN, "2").toBlocking().single().getData().isEmpty());
    }

    @Test
    public void rowKindsFollowInfoTypeAndStatus() {
        // Gson's fromJson(String) reads leniently, so single quotes and bare names parse; the six
        // rows cover infoType 1 and 2 with status 1 to 3.
        List<MessageBean.DataBean> rows = new Gson().fromJson("[{infoType:'1',status:'1'},{infoType:'1',status:'2'},{infoType:'1',status:'3'},"
                + "{infoType:'2',status:'1'},{infoType:'2',status:'2'},{infoType:'2',status:'3'}]", new TypeToken<List<MessageBean.DataBean>>() {
        }.getType());
        MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication());
        adapter.setDatas(rows);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Measuring and laying out at a fixed 1080 by 1920 lets the RecyclerView create its rows
        // without a window, and child i matches row i only because all six fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // For infoType 1 the kind equals the status; for infoType 2 statuses 2 and 3 swap, so
        // status 2 gives kind 3 and status 3 gives kind 2. Kind k shows labels[k - 1] as the row's
        // second child.
        int[] kinds = {1, 2, 3, 1, 3, 2};
        String[] labels = {"已同意", "拒绝", "已拒绝"};
        for (int i = 0; i < kinds.length; i++) {
            assertEquals("row " + i, kinds[i], adapter.getItemViewType(i));
            View row = list.getChildAt(i);
            assertEquals("row " + i, labels[kinds[i] - 1], ((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString());
        }
        // Row 0 is kind 1, already agreed, so it has no agree button.
        assertNull(list.getChildAt(0).findViewById(R.id.agree));
    }
}
