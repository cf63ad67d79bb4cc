/*
 * Lists coach orders in UserOrderActivity. Each status maps to a label, cancelled rows use a
 * different text colour that a reused row must drop, and clicks open the detail, comment or
 * payment screen by status. Pull-to-refresh reloads from the server. row() builds a row straight
 * from the adapter, and getView is also called with a recycled view to test how reused rows reset.
 * Tests for coach "3" first give that coach orders on the server, since it has none by default.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;

import org.junit.Before;
import org.junit.Test;

public class UserOrderActivityTest extends AppTest {
    private UserOrderActivity screen;

    @Before
    public void logIn() {
        login("1");
    }

    private ListView list() {
        return screen.findViewById(R.id.lv_order);
    }

    private View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersShowTheirStateAndOpenByStatus() {
        screen = start(UserOrderActivity.class);
        await(() -> list().getAdapter() != null);
        // Coach "1" has six orders, one for each label, in the order of states.
        assertEquals(6, list().getAdapter().getCount());
        String[] states = {"被接单", "待确认", "进行中", "未支付", "已支付", "已取消"};
        for (int i = 0; i < states.length; i++) assertEquals(states[i], text(row(i), R.id.tv_orderState));
        assertEquals("陈静", text(row(0), R.id.tv_userName));
        assertEquals("未评论", text(row(3), R.id.tv_commentStatus));
        assertEquals("已评论", text(row(4), R.id.tv_commentStatus));
        View cancelled = row(5);
        // The cancelled row's name colour serves as the grey, and a fresh row 4 gives the normal
        // colour. Drawing row 4 into the cancelled row's view must bring its label back to the
        // normal colour.
        int grey = ((TextView) cancelled.findViewById(R.id.tv_userName)).getCurrentTextColor();
        View reused = list().getAdapter().getView(4, cancelled, list());
        int normal = ((TextView) row(4).findViewById(R.id.tv_userName)).getCurrentTextColor();
        assertNotEquals(grey, normal);
        assertEquals(normal, ((TextView) reused.findViewById(R.id.tv_orderState)).getCurrentTextColor());

        Class<?>[] opens = {OrderDetailsActivity.class, CoachCommentActivity.class, PayDetailsActivity.class};
        int[] rows = {0, 3, 4};
        for (int i = 0; i < rows.length; i++) {
            list().performItemClick(row(rows[i]), rows[i], 0);
            // Row i belongs to server order i + 2, so for example row 3 must open
            // CoachCommentActivity with the ID of orders.get(5).
            assertEquals(server.state.orders.get(rows[i] + 2).ID, awaitNext(screen, opens[i]).getStringExtra("ID"));
        }
    }

    @Test
    public void aStatusWithoutALabelClearsTheReusedRowsLabel() {
        login("3");
        // Coach "3" gets two orders with statuses "1" and "-1"; "-1" has no label, so drawing it
        // into row 0's view must clear the old label to "".
        server.state.orders.get(0).CoachID = "3";
        server.state.orders.get(0).Status = "1";
        server.state.orders.get(1).CoachID = "3";
        server.state.orders.get(1).Status = "-1";
        screen = start(UserOrderActivity.class);
        await(() -> list().getAdapter() != null);
        assertEquals("", text(list().getAdapter().getView(1, row(0), list()), R.id.tv_orderState));
    }

    @Test
    public void noOrderShowsTheDefaultViewAndAPullOnItReloads() {
        login("3");
        screen = start(UserOrderActivity.class);
        View empty = screen.findViewById(R.id.rl_defaultView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertCovers(empty);

        server.state.orders.get(0).CoachID = "3";
        server.state.orders.get(0).Status = "1";
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void pullToRefreshReloads() {
        screen = start(UserOrderActivity.class);
        await(() -> list().getAdapter() != null);
        // Gives coach "1" a seventh order, so the reload takes the count from 6 to 7.
        server.state.orders.get(0).CoachID = "1";
        server.state.orders.get(0).Status = "1";
        TextView description = screen.findViewById(R.id.description);

        // After down and move with no up, the header shows the release prompt; the separate up
        // below starts the reload.
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE);
        assertEquals("释放立即刷新", description.getText().toString());
        pull(list(), MotionEvent.ACTION_UP);

        await(() -> list().getAdapter().getCount() == 7);
        assertEquals("下拉可以刷新", description.getText().toString());
        assertEquals("刚刚更新", ((TextView) screen.findViewById(R.id.updated_at)).getText().toString());
        // The release that ends a pull must not count as a row click.
        assertNull("the release after a pull opened a row", shadowOf(screen).peekNextStartedActivity());

        // A plain tap with no move opens row 0, which is now order "101", the one assigned to
        // coach "1" just before the pull.
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertEquals("101", awaitNext(screen, OrderDetailsActivity.class).getStringExtra("ID"));
    }
}
