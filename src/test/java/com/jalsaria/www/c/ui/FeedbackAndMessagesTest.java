/*
 * Checks, as member "1", that feedback reaches the stub server and clears its fields, and that the
 * message center lists, reloads and falls back to its empty or failure view. Each message test
 * shapes the server state, starts MessageCenterActivity, then drives the list with pull gestures
 * and waits on the adapter or on a view's visibility. The messages field and the list() and
 * firstContent() helpers share the running activity, so a test must assign messages before calling
 * either helper.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;
import com.jalsaria.www.c.constant.BaseHttpParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

public class FeedbackAndMessagesTest extends AppTest {

    @Before
    public void logIn() {
        login("1");
    }

    @Test
    public void feedbackIsSentAndTheFieldsCleared() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.et_Content);
        EditText contact = feedback.findViewById(R.id.et_Contact);
        // An empty submit must be refused with a toast before anything is sent; the same button is
        // clicked again below once both fields are filled.
        feedback.findViewById(R.id.tv_right).performClick();
        assertEquals("不能提交空内容哦", ShadowToast.getTextOfLatestToast());

        content.setText("希望增加夜间订单");
        contact.setText("13912345678");
        feedback.findViewById(R.id.tv_right).performClick();
        awaitToast("感谢您的反馈");
        // The fields are checked only after the thanks toast, so the send has finished; the
        // server's first stored entry must hold this content under member "1".
        assertEquals("", content.getText().toString());
        assertEquals("", contact.getText().toString());
        State.Feedback stored = server.state.feedback.get(0);
        assertEquals("希望增加夜间订单", stored.Content);
        assertEquals("1", stored.MemberID);
    }

    /**
     * Assigned by each message test before list() or firstContent() runs; until then it is null
     * and both helpers would fail.
     */
    private MessageCenterActivity messages;

    private ListView list() {
        return messages.findViewById(R.id.lv);
    }

    private String firstContent() {
        // Builds row 0 straight from the adapter with no recycled view, so the text comes from the
        // adapter's data, not from what the ListView happens to have laid out.
        View row = list().getAdapter().getView(0, null, list());
        return ((TextView) row.findViewById(R.id.tv_UserMessage_Content)).getText().toString();
    }

    @Test
    public void eachTabListsItsMessagesAndPullRefreshes() {
        messages = start(MessageCenterActivity.class);
        await(() -> list().getAdapter() != null);
        assertEquals(2, list().getAdapter().getCount());
        // The default tab shows comments: two rows, with the coach comment first.
        assertEquals("张教练讲解很耐心，倒车入库一次就学会了。", firstContent());

        ((RadioButton) messages.findViewById(R.id.rb_systemMessage)).setChecked(true);
        assertEquals(2, list().getAdapter().getCount());
        // Checking the system-message radio button swaps the list to system messages, which also
        // number two.
        assertEquals("春节后训练场已恢复开放，欢迎各位教练接单。", firstContent());

        State.SysMessage added = new State.SysMessage();
        added.CreateDate = "2016-03-05 08:00:00";
        added.Content = "新消息";
        server.state.sysMessages.add(added);
        // The message added to the server appears only after a full down, move, up pull, taking
        // the count from 2 to 3.
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        await(() -> list().getAdapter().getCount() == 3);
    }

    @Test
    public void noMessagesShowTheDefaultViewAndAPullOnItReloads() {
        // The first comment is kept so it can be put back after the empty state has been checked.
        State.Comment comment = server.state.comments.get(0);
        server.state.comments.clear();
        messages = start(MessageCenterActivity.class);
        View empty = messages.findViewById(R.id.rl_defaultView);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertCovers(empty);

        server.state.comments.add(comment);
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        await(() -> empty.getVisibility() == View.GONE);
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void noAnswerShowsTheFailureViewAndAPullOnItReloads() throws Exception {
        // Stopping the server before start makes the first load fail, so the failure view must
        // cover the list.
        server.stop();
        messages = start(MessageCenterActivity.class);
        View failure = messages.findViewById(R.id.rl_connectFailure);
        await(() -> failure.getVisibility() == View.VISIBLE);
        assertCovers(failure);

        server.start();
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        await(() -> failure.getVisibility() == View.GONE);
        // Two rows after the reload show that the full comment list came back once the server
        // answered again.
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void aReloadAfterTheFailureViewWithNoMessagesShowsTheDefaultView() throws Exception {
        server.stop();
        messages = start(MessageCenterActivity.class);
        View failure = messages.findViewById(R.id.rl_connectFailure);
        await(() -> failure.getVisibility() == View.VISIBLE);

        // Comments are cleared while the server is down, so the reload after restart succeeds but
        // is empty: the default view must appear and the failure view must be hidden, both
        // switching at once.
        server.state.comments.clear();
        server.start();
        pull(list(), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        await(() -> messages.findViewById(R.id.rl_defaultView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void anErrorAnswerShowsTheFailureView() {
        // Points the app's base URL at a path the server does not serve, so the server answers
        // with an error; that must still show the failure view rather than the default view.
        BaseHttpParam.HttpURL = server.url() + "/missing";
        messages = start(MessageCenterActivity.class);
        await(() -> messages.findViewById(R.id.rl_connectFailure).getVisibility() == View.VISIBLE);
    }
}
