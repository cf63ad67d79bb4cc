package com.jalsaria.www.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalsaria.www.c.constant.BaseHttpParam;
import com.jalsaria.www.c.utils.SpUtil;
import com.jalsaria.www.c.utils.VolleyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Runs each test against a fresh stub server, on the port that jalsaria.server.url names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final int PICTURE_COLOR = 0xff2e7d32;
    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test starts the app anew: no picture loader (and its pending pictures) from the last one.
        Field pictures = VolleyManager.class.getDeclaredField("volleyManager");
        pictures.setAccessible(true);
        pictures.set(null, null);
        server = new StubServer(URI.create(System.getProperty("jalsaria.server.url")).getPort());
        server.start();
    }

    @After
    public void stopServer() {
        BaseHttpParam.HttpURL = System.getProperty("jalsaria.server.url");
        server.stop();
    }

    /** OkHttp and Volley answer on the main looper, which is this thread: run it until done. */
    protected void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected void login(String id) {
        SpUtil.put(app, "ID", id);
        SpUtil.put(app, "State", true);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** Waits for the screen that the activity opens next, and checks its class. */
    protected Intent awaitNext(Activity from, Class<?> type) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next.getComponent());
        if (!next.getComponent().getClassName().equals(type.getName())) fail("opened " + next.getComponent());
        return next;
    }

    /** Opens the screen that the activity opens next, as the app started it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        return start(type, awaitNext(from, type));
    }

    /** Touches the screen at the view's top (whatever lies over it there gets the touch first),
     *  ACTION_MOVE moves the finger down by 400 pixels, ACTION_UP lets go (right after ACTION_DOWN:
     *  a tap); the clock then moves on past the tap's timeouts. */
    protected void pull(View view, int... actions) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        for (int action : actions) {
            long now = SystemClock.uptimeMillis();
            int y = at[1] + (action == MotionEvent.ACTION_MOVE ? 400 : 0);
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + 10, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** An empty or failure view, shown, hides what lies below it. */
    protected void assertCovers(View view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(255, ((ColorDrawable) view.getBackground()).getAlpha());
    }

    /** Waits until the view shows a picture of one colour (the stub's picture.png is PICTURE_COLOR);
     *  Volley hands pictures on in batches 100 ms later, so the clock moves on meanwhile. */
    protected void awaitPicture(ImageView view, int color) {
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) == color;
        });
    }

    /** Confirms (or cancels) the caution dialog on top. */
    protected void answerDialog(boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(confirm ? R.id.tv_confirm : R.id.tv_cancel).performClick();
    }
}
