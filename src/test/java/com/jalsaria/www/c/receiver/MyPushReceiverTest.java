/*
 * Checks how the app reacts to JPush notification broadcasts. Each test sends an intent whose
 * extra carries an order id and a status, runs the main looper, and checks which screen was
 * started, with what extras. Prompt sounds are followed through the ShadowMediaPlayer instances
 * created during the test.
 */
package com.jalsaria.www.c.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalsaria.www.c.R;
import com.jalsaria.www.c.ui.CoachCommentActivity;
import com.jalsaria.www.c.ui.OrderDetailsActivity;
import com.jalsaria.www.c.ui.PayDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyPushReceiverTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void registerSounds() {
        // Registers the two prompt sounds as 100 ms clips at their android.resource addresses.
        // ShadowMediaPlayer needs this media info before a player can use them.
        for (int id : new int[]{R.raw.state_0, R.raw.state_101}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Records every player in creation order, so players.get(0) is the first prompt.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private Intent push(String action, String status) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_EXTRA, "{\"OrderID\":\"o9\",\"Status\":\"" + status + "\"}");
        app.sendBroadcast(intent);
        // Idles the main looper so the receiver has handled the broadcast before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the next activity started from the application, or null if none was started. Each
        // call consumes it.
        return shadowOf((android.app.Application) app).getNextStartedActivity();
    }

    @Test
    public void newOrderInFrontPlaysAPromptAndOpensTheOrder() {
        Intent opened = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "101");
        assertEquals(OrderDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("o9", opened.getStringExtra("ID"));
        assertEquals("101", opened.getStringExtra("Status"));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // The second notification's prompt gets its own player. Completing the first player must
        // end it without stopping the second.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "0");
        players.get(0).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals("the second prompt was cut off", ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void eachStatusOpensItsScreen() {
        // Each status is paired by index with the screen it must open: 0 and 2 open the order
        // details, 4 the comment screen, 5 the pay details.
        String[] statuses = {"0", "4", "5", "2"};
        Class<?>[] screens = {OrderDetailsActivity.class, CoachCommentActivity.class, PayDetailsActivity.class, OrderDetailsActivity.class};
        // Received and opened notifications run through the same table, eight broadcasts in all.
        for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
            for (int i = 0; i < statuses.length; i++) {
                Intent opened = push(action, statuses[i]);
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
                assertEquals(statuses[i], opened.getStringExtra("Status"));
            }
        }
        // Only the received "0" played a prompt.
        assertEquals(1, players.size());
    }

    @Test
    public void aNotificationWithoutANumericStatusOpensNothing() {
        for (String action : new String[]{JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED}) {
            // First a broadcast with no extra at all, then one whose Status is not a number.
            // Neither may start an activity.
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
            assertNull(push(action, "x"));
        }
    }

    @Test
    public void receivedInTheBackgroundOpensNothing() {
        // Makes the activity manager report this package as a background process, so foreground
        // checks see the app in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        // In the background a received notification starts nothing, yet opening one still leads to
        // the order.
        assertNull(push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "101"));
        assertEquals(OrderDetailsActivity.class.getName(),
                push(JPushInterface.ACTION_NOTIFICATION_OPENED, "101").getComponent().getClassName());
    }
}
