/*
 * Walks the join flow against the stub server. Joining without a code is refused with a toast.
 * Requesting a code starts a countdown and makes the server record one. Entering that code leads
 * through the car information screen to the final screen.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;
import com.jalsaria.www.c.bean.UserApplication;
import com.jalsaria.www.c.ui.infoentry.AccomplishActivity;
import com.jalsaria.www.c.ui.infoentry.CarInfoEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CoachJoinActivityTest extends AppTest {

    @Test
    public void joinAsksACodeThenEntersTheCarAndAccomplishes() {
        CoachJoinActivity join = start(CoachJoinActivity.class);
        ((EditText) join.findViewById(R.id.et_mobile)).setText("13600000000");
        join.findViewById(R.id.bt_join).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).peekNextStartedActivity());
        join.findViewById(R.id.tv_getVerifyCode).performClick();
        assertEquals("重新发送45S", ((TextView) join.findViewById(R.id.tv_getVerifyCode)).getText().toString());
        // Waits until the stub server has stored a code for this number and the application object
        // holds the same code in verifyCode.
        await(() -> server.codes.containsKey("13600000000")
                && server.codes.get("13600000000").equals(UserApplication.getInstance().verifyCode));

        ((EditText) join.findViewById(R.id.et_verifyCode)).setText(UserApplication.getInstance().verifyCode);
        join.findViewById(R.id.bt_join).performClick();
        CarInfoEntryActivity car = follow(join, CarInfoEntryActivity.class);
        car.findViewById(R.id.bt_next).performClick();
        follow(car, AccomplishActivity.class);
    }
}
