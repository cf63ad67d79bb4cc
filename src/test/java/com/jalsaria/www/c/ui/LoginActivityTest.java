/*
 * Exercises phone-and-code login against the stub server. askCode types a phone and requests a
 * code. awaitCode waits until the server's code for PHONE equals the one the app keeps in
 * UserApplication. logIn types a code and presses login. A test that needs a valid code must call
 * askCode and then awaitCode before logIn, because server.codes holds a code only after a request.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.UserApplication;
import com.jalsaria.www.c.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

public class LoginActivityTest extends AppTest {
    /**
     * The only number for which codes are requested and awaited.
     */
    private static final String PHONE = "13912345678";
    private LoginActivity login;

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void askCode(String phone) {
        type(R.id.et_mobile, phone);
        login.findViewById(R.id.tv_getVerifyCode).performClick();
    }

    private void awaitCode() {
        // Both the server's entry and the app's stored code must be present and equal; a null on
        // either side keeps the wait going.
        await(() -> server.codes.get(PHONE) != null && server.codes.get(PHONE).equals(UserApplication.getInstance().verifyCode));
    }

    private void logIn(String code) {
        type(R.id.et_verifyCode, code);
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void badPhoneFormatIsRefused() {
        login = start(LoginActivity.class);
        // Ten digits starting with 2 fail the format check, and the button label stays unchanged,
        // so no countdown started.
        askCode("2391234567");
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tv_getVerifyCode)).getText().toString());
    }

    @Test
    public void verificationCodeCountsDownAndIsKept() {
        login = start(LoginActivity.class);
        // Cleared first so that awaitCode proves this request stored a fresh code.
        UserApplication.getInstance().verifyCode = null;
        askCode(PHONE);
        // The label switches to a 45-second countdown as soon as the button is clicked.
        assertEquals("重新发送45S", ((TextView) login.findViewById(R.id.tv_getVerifyCode)).getText().toString());
        awaitCode();
    }

    @Test
    public void loginRefusesMissingWrongAndForeignCodes() {
        login = start(LoginActivity.class);
        type(R.id.et_mobile, "13800000000");
        // Before any code exists, both an empty code and a typed one get the same "get a code
        // first" refusal.
        logIn("");
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mobile, PHONE);
        logIn("123456");
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        askCode(PHONE);
        awaitCode();
        // Picks a code certain to differ from the server's: "111111" when the real one is
        // "000000", otherwise "000000".
        logIn("000000".equals(server.codes.get(PHONE)) ? "111111" : "000000");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.et_mobile, "13900000001");
        // The correct code entered under a different phone is refused as not matching that phone,
        // and no screen is started.
        logIn(server.codes.get(PHONE));
        assertEquals("验证码和手机号不吻合", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    @Test
    public void rightCodeLogsInAndOpensTheHomePage() {
        login = start(LoginActivity.class);
        askCode(PHONE);
        awaitCode();
        logIn(server.codes.get(PHONE));
        awaitNext(login, HomepageActivity.class);
        // A successful login must save ID "1" with State true, and set the push alias from the
        // member ID together with the two tags.
        assertEquals("1", SpUtil.getString(app, "ID"));
        assertTrue(SpUtil.getBoolean(app, "State"));
        assertEquals("b_1", JPushInterface.alias);
        assertEquals(new HashSet<>(Arrays.asList("武汉", "B")), JPushInterface.tags);
        assertTrue(login.isFinishing());
    }

    @Test
    public void loggedInSkipsToTheHomePage() {
        // With login("1") done before start, the login screen must go straight on to the home
        // page.
        login("1");
        login = start(LoginActivity.class);
        awaitNext(login, HomepageActivity.class);
    }

    @Test
    public void backLeavesTheApp() {
        login = start(LoginActivity.class);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
