/*
 * Edits the coach profile for member "1". open() logs in, keeps server coach 0 as coach, starts
 * the screen and waits for the name, so every test begins with the info loaded. Portrait changes
 * go through a popup offering camera, gallery and cancel. takePortrait answers the camera request,
 * then answers the crop request with a 23-by-23 bitmap of PORTRAIT_COLOR. The app uploads that
 * bitmap, and it must later show on both the home and info screens.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

public class UserInfosActivityTest extends AppTest {
    /**
     * Fill colour of the fake cropped portrait; the home and info screens are later checked for
     * it.
     */
    private static final int PORTRAIT_COLOR = 0xffc62828;
    private UserInfosActivity screen;
    private State.Coach coach;

    @Before
    public void open() {
        login("1");
        coach = server.state.coaches.get(0);
        screen = start(UserInfosActivity.class);
        await(() -> name().getText().length() > 0);
    }

    private EditText name() {
        return screen.findViewById(R.id.et_userName);
    }

    private PopupWindow choosePortrait() {
        screen.findViewById(R.id.iv_userPortrait).performClick();
        return shadowOf(app).getLatestPopupWindow();
    }

    /** Takes a photo with the camera and hands back the cropped picture. */
    private void takePortrait() {
        choosePortrait().getContentView().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result comes back with null data, and the app must then start the crop action
        // on its own.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Bitmap portrait = Bitmap.createBitmap(23, 23, Bitmap.Config.ARGB_8888);
        portrait.eraseColor(PORTRAIT_COLOR);
        // The cropped bitmap is handed back under the "data" extra.
        Intent cropped = new Intent().putExtra("data", portrait);
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, cropped);
    }

    @Test
    public void infoIsShownAndSaved() {
        assertEquals("张教练", name().getText().toString());
        assertEquals("苏A1234学", ((EditText) screen.findViewById(R.id.et_userPlateNumber)).getText().toString());
        name().setText("张三");
        screen.findViewById(R.id.bt_AT).performClick();
        // bt_AT is clicked before saving, and the save must then leave the server coach with name
        // "张三" and Model "1".
        screen.findViewById(R.id.bt_save).performClick();
        awaitToast("修改成功");
        assertEquals("张三", coach.Name);
        assertEquals("1", coach.Model);
    }

    @Test
    public void theCroppedPortraitIsUploadedAndSavedWithTheInfo() {
        PopupWindow popup = choosePortrait();
        popup.getContentView().findViewById(R.id.tv_photo).performClick();
        // The gallery entry must start an ACTION_PICK request and close the popup; a fresh popup
        // is then opened and cancelled before the camera path runs.
        assertEquals(Intent.ACTION_PICK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertFalse(popup.isShowing());
        choosePortrait().getContentView().findViewById(R.id.tv_photoCancel).performClick();

        takePortrait();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the upload, the server's file map must hold three entries.
        assertEquals(3, server.files.size());
        screen.findViewById(R.id.bt_save).performClick();
        awaitToast("修改成功");
        // The saved image must be a URL on the local stub server whose last path segment names a
        // file the server holds.
        assertTrue(coach.Image.startsWith("http://127.0.0.1:"));
        assertTrue(server.files.containsKey(coach.Image.substring(coach.Image.lastIndexOf('/') + 1)));
        awaitPicture(start(HomepageActivity.class).findViewById(R.id.iv_userPhoto), PORTRAIT_COLOR);
        awaitPicture(start(UserInfosActivity.class).findViewById(R.id.iv_userPortrait), PORTRAIT_COLOR);
    }

    @Test
    public void aFailedUploadClosesTheProgressAndSaysSo() {
        // With the server stopped, the upload fails, and it must both show the network toast and
        // close the progress dialog.
        server.stop();
        takePortrait();
        awaitToast("网络似乎出了点问题！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
