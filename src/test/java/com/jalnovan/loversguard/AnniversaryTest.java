/*
 * Drives the anniversary screens under Robolectric against the stub server and checks each step on
 * screen and through the API. The first test takes one anniversary through add, edit and delete,
 * and checks that both date pickers refuse a future day. The second test seeds two dates through
 * the API and checks the days-left counts on the list and the details text. The private helpers
 * pick a date in the dialog, open the single row's details, and read back what the server holds
 * for a token.
 */
package com.jalnovan.loversguard;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.jalnovan.loversguard.entity.Lovedateentity;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdayActivity;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdaydetailsActivity;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdayeditActivity;
import com.jalnovan.loversguard.view.sonview.home.commemorationday.CommemorationdayeditordeleteActivity;
import com.ycuwq.datepicker.date.DatePicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnniversaryTest extends Base {
    @Test
    public void addWithPickedDateSeeEditDeleteAndAFutureDateIsRefused() {
        // couple binds the two phones and leaves the app logged in as the first, so t[0] is the
        // token held reads for the writer.
        String[] t = couple("13800000001", "13800000002");
        CommemorationdayActivity list = start(CommemorationdayActivity.class);
        list.findViewById(R.id.edidiary).performClick();
        // next(list) is the intent the list fired on the tap, so the add screen is started as the
        // app itself would start it.
        CommemorationdayeditActivity add = start(CommemorationdayeditActivity.class, next(list));
        String today = LocalDate.now().toString();
        // The add screen starts on today's date, shown in the yyyy-MM-dd form LocalDate.toString
        // gives.
        assertEquals(today, text(add, R.id.datetexts));
        // A day ahead is refused with a toast and the shown date stays today, so the next pick
        // starts from the same state.
        pick(add, LocalDate.now().plusDays(1));
        assertEquals("纪念日必须小于当前时间", toast());
        assertEquals(today, text(add, R.id.datetexts));
        pick(add, LocalDate.of(2020, 5, 20));
        assertEquals("2020-05-20", text(add, R.id.datetexts));
        ((EditText) add.findViewById(R.id.diaryedt)).setText("第一次见面");
        // Picks the gb2 option, which the check after the edit reads back from the server as
        // remind "2".
        add.findViewById(R.id.gb2).performClick();
        add.findViewById(R.id.complete).performClick();
        // Saving answers asynchronously; waiting for the screen to finish makes sure the server
        // holds the record before held reads it.
        until(add::isFinishing);
        assertEquals("编写成功", toast());
        assertEquals("第一次见面 2020-05-20", held(t[0]));

        // open also asserts that the list shows only this entry, with this date.
        CommemorationdaydetailsActivity details = open("第一次见面", "2020-05-20");
        details.findViewById(R.id.editlovedate).performClick();
        CommemorationdayeditordeleteActivity edit = start(CommemorationdayeditordeleteActivity.class, next(details));
        assertEquals("第一次见面", text(edit, R.id.content));
        edit.findViewById(R.id.contently).performClick();
        // Tapping the content row opens a dialog, and the latest dialog is the one just opened.
        Dialog title = ShadowDialog.getLatestDialog();
        ((EditText) title.findViewById(R.id.edit)).setText("第一次约会");
        title.findViewById(R.id.determine).performClick();
        assertEquals("第一次约会", text(edit, R.id.content));
        // The edit screen refuses a future day too; the pick that follows replaces the date
        // anyway.
        pick(edit, LocalDate.now().plusDays(3));
        assertEquals("纪念日必须小于当前时间", toast());
        pick(edit, LocalDate.of(2021, 6, 1));
        edit.findViewById(R.id.save).performClick();
        until(edit::isFinishing);
        // Saving also closes the details screen, so the next open builds a fresh list instead of
        // reusing a stale one.
        assertTrue(details.isFinishing());
        assertEquals("编辑成功", toast());
        assertEquals("第一次约会 2021-06-01", held(t[0]));
        // The reminder was left as chosen when adding: 不提醒.
        assertEquals("2", api().getJlr(t[0], "1", "100").toBlocking().single().getInfo().get(0).getRemind());

        CommemorationdaydetailsActivity again = open("第一次约会", "2021-06-01");
        again.findViewById(R.id.editlovedate).performClick();
        CommemorationdayeditordeleteActivity delete = start(CommemorationdayeditordeleteActivity.class, next(again));
        delete.findViewById(R.id.delete).performClick();
        // Delete asks first; determine in the latest dialog confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.determine).performClick();
        until(delete::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals("删除成功", toast());
        assertEquals("", held(t[0]));
    }

    @Test
    public void daysUntilTheNextOneAndTheDetailsCount() {
        String[] t = couple("13800000001", "13800000002");
        LocalDate now = LocalDate.now();
        // Four years back keeps a 29 February; one is still to come this year, one has passed.
        api().addJilianri(t[0], "将到", now.plusDays(5).minusYears(4).toString(), "1").toBlocking().single();
        api().addJilianri(t[0], "已过", now.minusDays(3).minusYears(4).toString(), "1").toBlocking().single();
        // Days from today to next year's occurrence of the passed date: today 10 March gives 7
        // March next year, 362 days, or 363 with a 29 February in between.
        int passed = (int) ChronoUnit.DAYS.between(now, now.minusDays(3).plusYears(1));
        CommemorationdayActivity list = start(CommemorationdayActivity.class);
        // The list loads from the server asynchronously, so both rows must be counted before any
        // is read.
        until(() -> count(list) == 2);
        assertEquals("已过 还有" + passed + "天", text(row(list, 0), R.id.title) + " " + text(row(list, 0), R.id.days));
        assertEquals("将到 还有5天", text(row(list, 1), R.id.title) + " " + text(row(list, 1), R.id.days));
        row(list, 1).performClick();
        CommemorationdaydetailsActivity d = start(CommemorationdaydetailsActivity.class, next(list));
        assertEquals("将到\n已经361天\n" + now.plusDays(5).minusYears(4), text(d, R.id.textcontent));
    }

    /** Opens the date dialog, picks the day and agrees. */
    private static void pick(Activity a, LocalDate day) {
        // selecteddate opens the date dialog; setDate gets the month as 1 to 12, as getMonthValue
        // gives it, and agree hands the date to the screen.
        a.findViewById(R.id.selecteddate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePicker)).setDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        dialog.findViewById(R.id.agree).performClick();
    }

    /** The list row shows the anniversary; tapping it opens the details. */
    private static CommemorationdaydetailsActivity open(String title, String date) {
        CommemorationdayActivity l = start(CommemorationdayActivity.class);
        // Requiring a single row with the new title keeps a list still showing the old title from
        // passing.
        until(() -> count(l) == 1 && text(row(l, 0), R.id.title).equals(title));
        assertEquals(date, text(row(l, 0), R.id.datetext));
        row(l, 0).performClick();
        return start(CommemorationdaydetailsActivity.class, next(l));
    }

    /** What the server holds for the user: "title startDate", or "" when none. */
    private static String held(String token) {
        List<Lovedateentity.InfoBean> l = api().getJlr(token, "1", "100").toBlocking().single().getInfo();
        // Only the first entry is read, which is enough because each call here comes when at most
        // one anniversary exists.
        return l.isEmpty() ? "" : l.get(0).getTitle() + " " + l.get(0).getStartDate();
    }
}
