/*
 * Covers couple binding. A asks B from the bind screen, B agrees from the message list, both
 * accounts then hold each other as partner, and unbinding clears that on both sides. The other
 * tests check that the app rejects an empty or malformed phone before any request is filed. They
 * also check that the server refuses an unregistered phone, one's own phone and an already bound
 * party, filing nothing. partner reads the server's view of each account.
 */
package com.jalnovan.loversguard;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalnovan.loversguard.entity.UserInfosentity;
import com.jalnovan.loversguard.utils.SharedUtil;
import com.jalnovan.loversguard.view.sonview.friend.MessageActivity;
import com.jalnovan.loversguard.view.sonview.my.love.BindActivity;
import com.jalnovan.loversguard.view.sonview.my.love.UnbindActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PartnerTest extends Base {
    @Test
    public void bindsByRequestAndAgreementThenUnbindsBoth() {
        String tb = login("13800000002");
        // Each login overwrites userIDS, so B's id is read before A logs in.
        String b = SharedUtil.getString("userIDS");
        String ta = login("13800000001");
        String a = SharedUtil.getString("userIDS");
        BindActivity bind = start(BindActivity.class);
        request(bind, "13800000002", "请求已发送，等待对方同意");

        as(tb);
        MessageActivity message = start(MessageActivity.class);
        RecyclerView list = message.findViewById(R.id.recyclerView);
        assertTrue(text(row(list, 0), R.id.message).contains("13800000001"));
        row(list, 0).findViewById(R.id.agree).performClick();
        // Agreeing stores A's id as B's partner locally; the server check follows.
        until(() -> a.equals(SharedUtil.getString("shouhuid")));
        assertEquals("绑定成功", toast());
        assertEquals(a, partner(tb));
        as(ta);
        // Switching back to A reloads A's data, which now names B.
        assertEquals(b, SharedUtil.getString("shouhuid"));
        assertEquals("未绑定微信", SharedUtil.getString("usernames"));
        assertEquals(b, partner(ta));

        UnbindActivity unbind = start(UnbindActivity.class);
        assertEquals("未绑定微信", text(unbind, R.id.nametext));
        unbind.findViewById(R.id.unbind).performClick();
        // Unbinding goes through the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(unbind::isFinishing);
        assertEquals("已解除情侣关系", toast());
        assertNull(SharedUtil.getString("shouhuid"));
        assertNull(partner(ta));
        assertNull(partner(tb));
    }

    @Test
    public void bindChecksThePhoneBeforeAsking() {
        String tb = login("13800000002");
        login("13800000001");
        BindActivity bind = start(BindActivity.class);
        request(bind, "", "请输入对方的手机号码");
        // This eleven-digit number starting with 12 is refused locally as well, and B's request
        // list stays empty, so no request was filed.
        request(bind, "12800000002", "请输入正确的手机号码");
        assertTrue(api().getMessageList(tb, JOIN, "1").toBlocking().single().getData().isEmpty());
    }

    @Test
    public void serverRefusesUnknownSelfAndBound() {
        String tc = login("13800000003");
        // couple leaves bound A as the active session, so the first request is refused because of
        // A's own binding.
        String ta = couple("13800000001", "13800000002")[0];
        BindActivity bind = start(BindActivity.class);
        request(bind, "13800000003", "您已绑定情侣，请先解除绑定");
        as(tc);
        // As C: an unregistered phone, C's own phone and bound A are each refused with their own
        // message.
        request(bind, "13800000009", "该手机号尚未注册");
        request(bind, "13800000003", "不能向自己发送请求");
        request(bind, "13800000001", "对方已绑定情侣");
        assertTrue(api().getMessageList(tc, JOIN, "1").toBlocking().single().getData().isEmpty());
        assertTrue(api().getMessageList(ta, JOIN, "1").toBlocking().single().getData().isEmpty());
    }

    /** Types the phone, taps the bind button and waits for the toast. */
    private static void request(BindActivity bind, String phone, String answer) {
        ((EditText) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.bind).performClick();
        until(() -> answer.equals(toast()));
    }

    /** The partner's id the server holds for this account, or null. */
    private static String partner(String token) {
        UserInfosentity.InfoBean info = new Gson().fromJson(api().getUserInfos(token)
                .toBlocking().single(), UserInfosentity.class).getInfo();
        // getUserInfos answers raw JSON, parsed here; a missing qinglvData means no partner.
        return info.getQinglvData() == null ? null : info.getQinglvData().getUid();
    }
}
