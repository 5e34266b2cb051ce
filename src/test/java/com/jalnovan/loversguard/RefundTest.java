/*
 * Walks the refund flow end to end against the stub server. A non-member is sent to the member
 * screen; once granted membership, the same button leads to the refund notes. The edit screen
 * picks an image through a content intent and submits it with a reason. The server's record and
 * stored image bytes, the list row, the block on a second application and the details screen are
 * then checked. The second test lets a payment fail first, then shows that a refund is refused
 * when no paid order exists.
 */
package com.jalnovan.loversguard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnovan.loversguard.entity.Refundentity;
import com.jalnovan.loversguard.view.sonview.my.MemberActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.ImageActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.RefundDetailsActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.RefundEditActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.RefundListActivity;
import com.jalnovan.loversguard.view.sonview.my.refund.RefundexplainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RefundTest extends Base {
    @Test
    public void memberAppliesWithAnImageAndWaits() throws Exception {
        String phone = "13800000061", token = login(phone);
        RefundListActivity list = start(RefundListActivity.class);
        // Waiting for the empty text means the list answer has arrived before submit is tried.
        until(() -> text(list, R.id.tv_no_date).equals("暂无数据"));
        list.findViewById(R.id.submit).performClick();
        Dialog novip = ShadowDialog.getLatestDialog();
        assertEquals("退款仅限会员申请，是否开通会员？", text(novip, R.id.title));
        novip.findViewById(R.id.determine).performClick();
        assertEquals(MemberActivity.class.getName(), next(list).getComponent().getClassName());

        StubServer.grantMember(phone, 30);
        // as reloads the user info so the granted membership is seen.
        as(token);
        list.findViewById(R.id.submit).performClick();
        assertEquals(RefundexplainActivity.class.getName(), next(list).getComponent().getClassName());

        // Storage permissions are granted up front so tapping the image slot goes straight to the
        // picker intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RefundEditActivity edit = start(RefundEditActivity.class);
        edit.findViewById(R.id.commoditylogo).performClick();
        Intent pick = next(edit);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // copyOf pads the eight given bytes with zeros to 64; the same array is later compared
        // with what the server serves back.
        byte[] bytes = Arrays.copyOf(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10}, 64);
        // The picker result is delivered by hand, carrying the Uri of a content item that holds
        // these bytes.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image(edit, "proof", bytes)));
        RecyclerView images = edit.findViewById(R.id.rl);
        // After one picked image the adapter holds two items.
        until(() -> images.getAdapter().getItemCount() == 2);
        row(images, 0).performClick();
        assertEquals("凭证图片", text(start(ImageActivity.class, next(edit)), R.id.titletext));
        ((EditText) edit.findViewById(R.id.reasonedt)).setText("定位功能无法使用");
        edit.findViewById(R.id.submit).performClick();
        until(edit::isFinishing);
        assertEquals("提交成功", toast());

        Refundentity.DataBean held = api().applyRefundList(token, JOIN).toBlocking().single().getData().get(0);
        assertEquals("等待处理 定位功能无法使用", held.getStateName() + " " + held.getReason());
        // Reading the stored URL back and comparing every byte shows the upload kept the file
        // whole.
        try (InputStream in = new URL(held.getImgUrls()).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        RefundListActivity again = start(RefundListActivity.class);
        RecyclerView rows = again.findViewById(R.id.rl);
        // The one pending application gives one row in the fresh list.
        until(() -> rows.getChildCount() == 1);
        assertEquals("等待处理", text(rows.getChildAt(0), R.id.typetext));
        again.findViewById(R.id.submit).performClick();
        assertEquals("您已有退款申请正在审核中，请耐心等待", text(ShadowDialog.getLatestDialog(), R.id.title));
        // A pending application blocks a new one: only the dialog opens and no screen is started.
        assertNull(next(again));

        rows.getChildAt(0).performClick();
        RefundDetailsActivity details = start(RefundDetailsActivity.class, next(again));
        assertEquals(held.getOrderNumber(), text(details, R.id.idnumber));
        assertEquals("等待处理", text(details, R.id.typetext));
        assertEquals("定位功能无法使用", text(details, R.id.reasontext));
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.imagely)).getChildCount());
        ((LinearLayout) details.findViewById(R.id.imagely)).getChildAt(0).performClick();
        // Tapping the image passes its URL under urlimage.
        assertEquals(held.getImgUrls(), next(details).getStringExtra("urlimage"));
    }

    /** An order left unpaid (Alipay answers unpaid) is nothing to refund: the refund is refused and none is filed. */
    @Test
    public void noPaidOrderNoRefund() {
        String token = login("13800000062");
        MemberActivity member = start(MemberActivity.class);
        // Waiting for a price text means the plans have loaded before paying.
        until(() -> text(member, R.id.pricetext3).length() > 0);
        member.findViewById(R.id.gotopayment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        // The failed payment is seen through the log under tag print.
        until(() -> ShadowLog.getLogsForTag("print").stream().anyMatch(l -> l.msg.contains("支付失败")));
        RefundEditActivity edit = start(RefundEditActivity.class);
        ((EditText) edit.findViewById(R.id.reasonedt)).setText("不想用了");
        edit.findViewById(R.id.submit).performClick();
        until(() -> "您还没有已支付的订单，无法申请退款".equals(toast()));
        // Nothing is filed on the server.
        assertTrue(api().applyRefundList(token, JOIN).toBlocking().single().getData().isEmpty());
    }
}
