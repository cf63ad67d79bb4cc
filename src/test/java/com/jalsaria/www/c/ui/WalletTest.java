/*
 * Tests the coach wallet and withdrawal screens under Robolectric against the stub server, whose
 * in-memory state the tests edit directly. Each test changes the first coach's payment day,
 * password or balance, drives the activities by clicks and dialog text, then checks toasts,
 * started intents and the coach's state. The wallet fetches its figures when it starts, so a
 * change to the coach only shows after the activity is started again.
 */
package com.jalsaria.www.c.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsaria.www.c.AppTest;
import com.jalsaria.www.c.R;
import com.jalsaria.www.c.view.PutPassWordDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.LocalDate;

import stubserver.State;

public class WalletTest extends AppTest {
    /**
     * The coach record these tests edit and read back; withdrawals and password changes land here,
     * not in the app.
     */
    private State.Coach coach;

    @Before
    public void logIn() {
        login("1");
        coach = server.state.coaches.get(0);
    }

    private CoachWalletActivity wallet() {
        CoachWalletActivity wallet = start(CoachWalletActivity.class);
        TextView total = wallet.findViewById(R.id.tv_money);
        // The wallet's figures arrive asynchronously, so an empty total means its answer has not
        // been shown yet.
        await(() -> total.getText().length() > 0);
        return wallet;
    }

    /**
     * Tests press no confirm button after this and go straight to waiting for the answer, so they
     * rely on the dialog acting once the text is set.
     */
    private void typePassword(String password) {
        PutPassWordDialog dialog = (PutPassWordDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_passWord)).setText(password);
    }

    @Test
    public void withdrawOpensOnlyOnThePaymentDay() {
        // Picks a day that is never today: on the 1st it is the 2nd, later in the month the 1st.
        // The server then moves a past day to next month, so on the 15th the date ends in -01, and
        // on the 1st it ends in -02, hence the 0[12] pattern.
        coach.PaymentDay = LocalDate.now().getDayOfMonth() == 1 ? 2 : 1;
        CoachWalletActivity wallet = wallet();
        // The server answers the balance with two decimals (half-up), so the expected 300 shows as
        // 300.00.
        assertEquals("300.00", ((TextView) wallet.findViewById(R.id.tv_money)).getText().toString());
        assertTrue(((TextView) wallet.findViewById(R.id.tv_withdrawDepositDate)).getText().toString().matches("\\d{4}-\\d{2}-0[12]"));
        wallet.findViewById(R.id.bt_withdrawDeposit).performClick();
        assertEquals("提现的日期还没到", ShadowToast.getTextOfLatestToast());

        // The running activity still holds the old answer, so a fresh one is started to see the
        // new payment day.
        coach.PaymentDay = LocalDate.now().getDayOfMonth();
        wallet = wallet();
        assertEquals("今天是提现日", ((TextView) wallet.findViewById(R.id.tv_withdrawDepositDate)).getText().toString());
        wallet.findViewById(R.id.bt_withdrawDeposit).performClick();
        Intent withdraw = awaitNext(wallet, WithdrawDepositActivity.class);
        // The coach has no withdrawal password yet, which the server reports as "0" and the wallet
        // passes on.
        assertEquals("0", withdraw.getStringExtra("Password"));
        assertEquals("300.00", withdraw.getStringExtra("Money"));
    }

    @Test
    public void aWithdrawalPasswordIsSetFirst() {
        // Opened directly with the extras the wallet would send; Password "0" makes it ask for a
        // new password first.
        start(WithdrawDepositActivity.class, new Intent(app, WithdrawDepositActivity.class)
                .putExtra("Password", "0").putExtra("Money", "300.00").putExtra("Alipay", "300.00"));
        PutPassWordDialog dialog = (PutPassWordDialog) ShadowDialog.getLatestDialog();
        assertEquals("请设置用于提现的密码", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        typePassword("123456");
        awaitToast("密码设置成功");
        assertEquals("123456", coach.Password);
    }

    @Test
    public void withdrawalChecksTheAmountAndThePassword() {
        coach.Password = "123456";
        WithdrawDepositActivity withdraw = start(WithdrawDepositActivity.class, new Intent(app, WithdrawDepositActivity.class)
                .putExtra("Password", "1").putExtra("Money", "300.00").putExtra("Alipay", "300.00"));
        EditText amount = withdraw.findViewById(R.id.et_withdrawalMoney);
        // These four are checked before any request: each toast is read right after the click,
        // without waiting.
        String[] amounts = {"", ".", "0", "300.01"};
        String[] refusals = {"金额为空", "请输入正确提现金额", "请输入正确提现金额", "请输入正确提现金额"};
        for (int i = 0; i < amounts.length; i++) {
            amount.setText(amounts[i]);
            withdraw.findViewById(R.id.bt_withdrawal).performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
        }

        amount.setText("100");
        withdraw.findViewById(R.id.bt_withdrawal).performClick();
        typePassword("654321");
        awaitToast("密码错误");
        // The screen accepts 100 against its 300.00 extras, but the server checks its own balance,
        // now 50, and refuses.
        coach.Balance = new BigDecimal("50");
        withdraw.findViewById(R.id.bt_withdrawal).performClick();
        typePassword("123456");
        awaitToast("余额不足");
        coach.Balance = new BigDecimal("300");
        withdraw.findViewById(R.id.bt_withdrawal).performClick();
        typePassword("123456");
        awaitNext(withdraw, CoachWalletActivity.class);
        // compareTo ignores scale, so 200 matches however many decimals the subtraction left.
        assertEquals(0, new BigDecimal("200").compareTo(coach.Balance));
    }
}
