/*
 * Walks single orders through the detail screen as coach "1". open() builds the same intent the
 * order list sends, using the order's ID and its current server Status, then waits for the trainee
 * name to load. The action button's label and effect depend on that status. Each test clicks it,
 * or the call, start or cancel control, answers the dialog, and then checks the server's order
 * fields and the buttons' visibility. order() looks an order up by ID on every call, so it sees
 * the changes the app made on the server.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;

import org.junit.Before;
import org.junit.Test;

import cn.jpush.android.api.JPushInterface;
import stubserver.State;

public class OrderDetailsActivityTest extends AppTest {
    private OrderDetailsActivity details;

    @Before
    public void logIn() {
        login("1");
    }

    private State.Order order(String id) {
        for (State.Order order : server.state.orders) if (order.ID.equals(id)) return order;
        // An unknown ID fails the test with the ID as its message rather than returning null.
        throw new AssertionError(id);
    }

    /** Opens the order as the app does, and waits for its details. */
    private void open(String id) {
        Intent intent = new Intent(app, OrderDetailsActivity.class).putExtra("ID", id).putExtra("Status", order(id).Status);
        details = start(OrderDetailsActivity.class, intent);
        // The name field stays empty until the details arrive, so the assertions never run against
        // a half-filled screen.
        await(() -> text(R.id.tv_OrderDetailsName).length() > 0);
    }

    private String text(int id) {
        return ((TextView) details.findViewById(id)).getText().toString();
    }

    private Button action() {
        return details.findViewById(R.id.bt_OrderSuccessReceiving);
    }

    @Test
    public void grabbingAnOrderShowsCallAndStart() {
        open("101");
        assertEquals("王小明", text(R.id.tv_OrderDetailsName));
        assertEquals("南京市江宁区东山街道", text(R.id.tv_OrderDetailsLocation));
        assertEquals("预约项目：科目二 C1", text(R.id.tv_Option));
        assertEquals("接单", action().getText().toString());
        awaitPicture(details.findViewById(R.id.OrderDetailsRV), PICTURE_COLOR);
        // Reset so the last assertion shows that a successful grab switched push on.
        JPushInterface.running = false;

        action().performClick();
        answerDialog(true);
        awaitToast("抢单成功");
        assertEquals("1", order("101").Status);
        assertEquals("1", order("101").CoachID);
        assertEquals(View.GONE, action().getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_Next).getVisibility());
        assertTrue(JPushInterface.running);
    }

    @Test
    public void anOrderTakenAlreadyShowsTheServersMessage() {
        open("102");
        // Changed after the screen opened, so the screen still offers the grab while the server
        // has the order taken by coach "2". The grab must fail with the server's message, leave
        // CoachID unchanged and keep the button visible.
        order("102").Status = "1";
        order("102").CoachID = "2";
        action().performClick();
        answerDialog(true);
        awaitToast("该订单已被抢");
        assertEquals("2", order("102").CoachID);
        assertEquals(View.VISIBLE, action().getVisibility());
    }

    @Test
    public void callDialsTheTrainee() {
        open("103");
        details.findViewById(R.id.bt_OrderDetailsCallUser).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // The call button uses ACTION_DIAL with the trainee's number, so the dialer opens instead
        // of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13700000003", dial.getData().toString());
    }

    @Test
    public void startTeachingWaitsForTheTrainee() {
        open("103");
        details.findViewById(R.id.bt_OrderDetailsStartOrder).performClick();
        answerDialog(true);
        // Once the start is confirmed, the server status becomes "2", the button shows a
        // non-clickable waiting label and the next-step row is hidden.
        await(() -> "等待学员开始".equals(action().getText().toString()));
        assertEquals("2", order("103").Status);
        assertFalse(action().isClickable());
        assertEquals(View.GONE, details.findViewById(R.id.ll_Next).getVisibility());
    }

    @Test
    public void finishingEarlyOpensTheComment() {
        open("105");
        // Order 105's status gives the button the end label. Confirming it must set status "4" and
        // income "150" on the server and open the comment screen with ID "105".
        assertEquals("结束", action().getText().toString());
        action().performClick();
        answerDialog(true);
        Intent comment = awaitNext(details, CoachCommentActivity.class);
        assertEquals("105", comment.getStringExtra("ID"));
        assertEquals("4", order("105").Status);
        assertEquals("150", order("105").Income);
    }

    @Test
    public void cancelAsksThenClosesTheScreen() {
        open("104");
        TextView cancel = details.findViewById(R.id.tv_right);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        // Dismissing the first prompt must leave status "2"; only the confirmed second click
        // cancels the order ("-2") and finishes the screen.
        answerDialog(false);
        assertEquals("2", order("104").Status);
        cancel.performClick();
        answerDialog(true);
        await(details::isFinishing);
        assertEquals("-2", order("104").Status);
    }
}
