/*
 * Covers the settings screen and the screens it leads to: cache size and clearing, logout with and
 * without a login, the guide and legal pages in WebViewListActivity, and the about and contact
 * screens. clickAndFollow clicks a view and returns the intent that started WebViewListActivity.
 * Each page is then checked by its Title and WebAction extras and started from that same intent.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;
import com.jalsaria.www.c.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;

public class SettingTest extends AppTest {

    @Test
    public void cacheSizeIsShownAndCleaned() throws Exception {
        File dir = new File(app.getExternalCacheDir(), "images");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"));
        // 3 * 1024 * 1024 / 2 = 1572864 bytes, exactly 1.5 × 1024 × 1024, so the size must read
        // "1.50MB" with two decimals.
        out.write(new byte[3 * 1024 * 1024 / 2]);
        out.close();
        SettingActivity setting = start(SettingActivity.class);
        TextView cache = setting.findViewById(R.id.tv_cache);
        assertEquals("1.50MB", cache.getText().toString());

        // Clearing removes the images directory itself, not just its files, and the label falls to
        // "0.00KB", so a zero size is shown in KB.
        setting.findViewById(R.id.rl_setting_cache).performClick();
        assertEquals("0.00KB", cache.getText().toString());
        assertFalse(dir.exists());
    }

    @Test
    public void logoutNeedsALogin() {
        // With no login() call, logout only shows the not-logged-in toast.
        start(SettingActivity.class).findViewById(R.id.tv_logout).performClick();
        assertEquals("未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() {
        login("7");
        // The alias is set before logout so that its being null afterwards proves logout cleared
        // it, while tag "B" must stay.
        JPushInterface.alias = "b_7";
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.tv_logout).performClick();
        answerDialog(true);

        assertFalse(SpUtil.getBoolean(app, "State"));
        // The ID is left as an empty string, not removed, and State becomes false.
        assertEquals("", SpUtil.getString(app, "ID"));
        assertNull(JPushInterface.alias);
        assertTrue(JPushInterface.tags.contains("B"));
        awaitNext(setting, LoginActivity.class);
        assertTrue(setting.isFinishing());
    }

    @Test
    public void guideAndLegalPagesOpenInTheWebView() {
        Intent handbook = clickAndFollow(start(SettingActivity.class), R.id.rl_setting_handbook);
        assertEquals("学车指南", handbook.getStringExtra("Title"));
        ClauseActivity clause = start(ClauseActivity.class);
        // The three arrays are read by the same index: row i must open title i and a WebAction
        // ending in /html/ followed by page i.
        int[] rows = {R.id.rl_clause_agreement, R.id.rl_clause_privacyPolicy, R.id.rl_clause_statement};
        String[] titles = {"用户协议", "隐私政策", "免责声明"};
        String[] pages = {"protocol.html", "Privacy.html", "statement.html"};
        for (int i = 0; i < rows.length; i++) {
            Intent page = clickAndFollow(clause, rows[i]);
            assertEquals(titles[i], page.getStringExtra("Title"));
            assertTrue(page.getStringExtra("WebAction").endsWith("/html/" + pages[i]));
            // Starting the web screen from the returned intent checks that its header shows the
            // Title extra.
            WebViewListActivity web = start(WebViewListActivity.class, page);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void aboutShowsTheVersionAndContactDials() {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_setting_about).performClick();
        AboutActivity about = follow(setting, AboutActivity.class);
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_about_versions)).getText().toString());

        about.findViewById(R.id.rl_about_contactUs).performClick();
        ContactUsActivity contact = follow(about, ContactUsActivity.class);
        contact.findViewById(R.id.rl_contactUs).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The contact row dials 4000000000 through ACTION_DIAL instead of calling directly.
        assertEquals("tel:4000000000", dial.getData().toString());
    }

    private Intent clickAndFollow(Activity from, int id) {
        from.findViewById(id).performClick();
        return awaitNext(from, WebViewListActivity.class);
    }
}
