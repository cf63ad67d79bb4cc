/*
 * Logs in as member 1 before each test. Opens the comment and pay screens for order 106, unpaid
 * with status 4, and order 107, paid with status 5, and checks what they show and send. Screens
 * that load from the server are awaited until a text field fills in.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class CommentAndPayTest extends AppTest {

    @Before
    public void logIn() {
        // Puts ID "1" and a true State in the app's preferences before any screen starts.
        login("1");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theChosenLevelIsSentAndPayDetailsOpen() {
        CoachCommentActivity comment = start(CoachCommentActivity.class,
                new Intent(app, CoachCommentActivity.class).putExtra("ID", "106").putExtra("Status", "4"));
        // The student's name arrives from the server asynchronously, so the test waits for the
        // field to fill before checking it.
        await(() -> text(comment, R.id.tv_userName).length() > 0);
        assertEquals("周强", text(comment, R.id.tv_userName));
        // Choosing the ordinary level must reach the server as Score "1".
        comment.findViewById(R.id.bt_ordinary).performClick();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("进步很快");
        comment.findViewById(R.id.bt_comment).performClick();

        Intent pay = awaitNext(comment, PayDetailsActivity.class);
        assertEquals("106", pay.getStringExtra("ID"));
        assertEquals("4", pay.getStringExtra("Status"));
        // The last stored comment is the one this test just sent.
        State.CoachComment stored = server.state.coachComments.get(server.state.coachComments.size() - 1);
        assertEquals("1", stored.Score);
        assertEquals("进步很快", stored.Content);
        // The comment screen closes itself once it has opened the pay details.
        assertTrue(comment.isFinishing());
    }

    @Test
    public void unpaidOrderShowsItsFeesAndARemindButton() {
        PayDetailsActivity pay = start(PayDetailsActivity.class,
                new Intent(app, PayDetailsActivity.class).putExtra("ID", "106").putExtra("Status", "4"));
        await(() -> text(pay, R.id.tv_PayDetailsPayMoney).length() > 0);
        assertEquals("未支付", text(pay, R.id.tv_PayDetailsPayStatus));
        assertEquals("150", text(pay, R.id.tv_PayDetailsPayMoney));
        assertEquals("基础费：120元", text(pay, R.id.tv_GuaranteeDeposit));
        // The 120 base fee plus the 30 study-time fee make up the 150 total.
        assertEquals("学时费：30元　2分钟", text(pay, R.id.tv_HourMoney));
        pay.findViewById(R.id.bt_PayDetailsRemind).performClick();
        assertEquals("已提醒学员支付", ShadowToast.getTextOfLatestToast());

        // The fee breakdown panel starts hidden, and each click on ll_PayDetailsExamine toggles
        // it.
        View panel = pay.findViewById(R.id.ll_PayDetails);
        assertEquals(View.GONE, panel.getVisibility());
        pay.findViewById(R.id.ll_PayDetailsExamine).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        pay.findViewById(R.id.ll_PayDetailsExamine).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void paidOrderHasNoRemind() {
        PayDetailsActivity pay = start(PayDetailsActivity.class,
                new Intent(app, PayDetailsActivity.class).putExtra("ID", "107").putExtra("Status", "5"));
        // Checked right after setup, without waiting for the server.
        assertEquals("已支付", text(pay, R.id.tv_PayDetailsPayStatus));
        // A paid order's remind button must not take clicks.
        assertFalse(pay.findViewById(R.id.bt_PayDetailsRemind).isClickable());
    }
}
