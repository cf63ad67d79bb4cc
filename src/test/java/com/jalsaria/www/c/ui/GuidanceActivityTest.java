/*
 * Drives the launch screen through its version check against the stub server. A matching version
 * or an unreachable server leads to LoginActivity, while a newer version raises a prompt: cancel
 * goes to login, and confirm downloads the served file behind a progress dialog.
 * server.state.version.ver is set before start because the check runs as the activity opens.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import cn.jpush.android.api.JPushInterface;

/** The app's start: GuidanceActivity asks for the version; this test class is also the README's start command. */
public class GuidanceActivityTest extends AppTest {

    @Test
    public void sameVersionGoesToLoginAfterItsPause() {
        // Reset to false so the assertion after app.onCreate() shows that application start
        // switched push on.
        JPushInterface.running = false;
        app.onCreate();
        assertTrue(JPushInterface.running);
        long started = System.currentTimeMillis();
        GuidanceActivity guidance = start(GuidanceActivity.class);
        LoginActivity login = follow(guidance, LoginActivity.class);
        // The switch to LoginActivity must take at least 2000 ms, timed from before start, so the
        // launch screen's pause is never skipped.
        assertTrue(System.currentTimeMillis() - started >= 2000);
        assertTrue(guidance.isFinishing());
        assertEquals("登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void networkErrorGoesToLogin() {
        server.stop();
        follow(start(GuidanceActivity.class), LoginActivity.class);
    }

    @Test
    public void newerVersionAsksAndCancelGoesToLogin() {
        // Setting the server's version to "2" makes the check report an update and show the
        // prompt.
        server.state.version.ver = "2";
        GuidanceActivity guidance = start(GuidanceActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("检测到新版本是否下载？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        answerDialog(false);
        awaitNext(guidance, LoginActivity.class);
    }

    @Test
    public void confirmedUpdateIsDownloadedAndDeletedWhenNotSignedLikeThisApp() {
        // External storage is marked mounted before the update is accepted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.state.version.ver = "2";
        GuidanceActivity guidance = start(GuidanceActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        answerDialog(true);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        await(() -> !progress.isShowing());
        // The final progress equals the byte length of the served file, so every byte was counted;
        // afterwards no file named updata.apk is left in external storage.
        assertEquals(server.files.get(server.state.version.File).length, ((ProgressDialog) progress).getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "updata.apk").exists());
        awaitNext(guidance, LoginActivity.class);
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndGoesToLogin() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.state.version.ver = "2";
        // Removing the served file makes the download fail while the version check still answers
        // normally.
        server.files.remove(server.state.version.File);
        GuidanceActivity guidance = start(GuidanceActivity.class);
        await(() -> ShadowDialog.getLatestDialog() != null);
        answerDialog(true);
        Dialog progress = ShadowDialog.getLatestDialog();
        awaitNext(guidance, LoginActivity.class);
        // By the time login opens, the progress dialog must already be closed.
        assertFalse(progress.isShowing());
    }
}
