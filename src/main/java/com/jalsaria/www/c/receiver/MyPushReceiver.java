/*
 * Reacts to JPush broadcasts by opening the screen that matches the numeric Status carried in the
 * push extras. Gson parses the extras JSON into a PushBean; processing stops if there is no
 * payload, or if Status is not digits with an optional leading minus. When a notification is
 * received, a screen opens at once only if BackgroundUtil reports the app in the foreground, and
 * statuses 101 and 0 first play a voice prompt. When the user opens a notification, the same
 * mapping runs without the foreground check or any voice prompt.
 */
package com.jalsaria.www.c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.jalsaria.www.c.bean.PushBean;
import com.jalsaria.www.c.ui.CoachCommentActivity;
import com.jalsaria.www.c.ui.OrderDetailsActivity;
import com.jalsaria.www.c.ui.PayDetailsActivity;
import com.jalsaria.www.c.utils.BackgroundUtil;
import com.jalsaria.www.c.utils.VoicePromptUtils;

public class MyPushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyPushReceiver";
    /**
     * One Gson per receiver instance, reused by both the received and the opened branches.
     */
    private Gson gson = new Gson();
    @Override
    public void onReceive(Context context, Intent intent) {
            // Without extras there is no payload to route, so the broadcast is ignored; any action
            // other than a received or opened notification also falls through with no effect.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                // Gson returns null for a null extras string, which the next check catches along
                // with a missing Status.
                PushBean json = gson.fromJson(extras, PushBean.class);
                // The regex ensures that Integer.parseInt below sees only digits with an optional
                // leading minus; for example "101" passes, while "" or "abc" returns early.
                if (json == null || json.Status == null || !json.Status.matches("-?\\d+")) {
                    return;
                }
                // Only the foreground case acts on receipt; in the background nothing is started
                // here, and the user reaches the screen through the opened-notification branch if
                // they tap the notification.
                boolean foreground = BackgroundUtil.isRunningForeground(context);
                int status = Integer.parseInt(json.Status);
                if (foreground) {
                    // 应用在前台时直接打开对应页面
                    switch (status) {
                        // Statuses 101 and 0 both open OrderDetailsActivity and differ only in
                        // which voice prompt is played first.
                        case 101:
                            VoicePromptUtils.getInstance(context).play(101);
                            // 新订单
                            Intent intentOrder = new Intent(context, OrderDetailsActivity.class);
                            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is
                            // not an Activity; CLEAR_TOP removes activities stacked above an
                            // existing instance of the target, so that instance is brought to the
                            // front.
                            intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentOrder.putExtra("ID", json.OrderID);
                            // Status is passed on as the original string, not the parsed int, so
                            // the target screen reads it as a String extra.
                            intentOrder.putExtra("Status", json.Status);
                            context.startActivity(intentOrder);
                            break;
                        case 0:
                            VoicePromptUtils.getInstance(context).play(0);
                            // 被抢单了
                            Intent intentGrabbed = new Intent(context, OrderDetailsActivity.class);
                            intentGrabbed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentGrabbed.putExtra("ID", json.OrderID);
                            intentGrabbed.putExtra("Status", json.Status);
                            context.startActivity(intentGrabbed);
                            break;
                        // Status 4 opens CoachCommentActivity and status 5 opens
                        // PayDetailsActivity, neither with a voice prompt.
                        case 4:
                            // 评价教练
                            Intent intentComment = new Intent(context, CoachCommentActivity.class);
                            intentComment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentComment.putExtra("ID", json.OrderID);
                            intentComment.putExtra("Status", json.Status);
                            context.startActivity(intentComment);
                            break;
                        case 5:
                            // 确认已支付
                            Intent intentPay = new Intent(context, PayDetailsActivity.class);
                            intentPay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentPay.putExtra("ID", json.OrderID);
                            intentPay.putExtra("Status", json.Status);
                            context.startActivity(intentPay);
                            break;
                        // Any other status, such as -1 or 3, falls back to OrderDetailsActivity,
                        // so every valid numeric status opens some screen.
                        default:
                            Intent intentDetails = new Intent(context, OrderDetailsActivity.class);
                            intentDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intentDetails.putExtra("ID", json.OrderID);
                            intentDetails.putExtra("Status", json.Status);
                            context.startActivity(intentDetails);
                            break;
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                // Same parsing and validation as the received branch; an invalid payload ends the
                // broadcast without opening anything.
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                PushBean json = gson.fromJson(extras, PushBean.class);
                if (json == null || json.Status == null || !json.Status.matches("-?\\d+")) {
                    return;
                }
                int status = Integer.parseInt(json.Status);
                // Mirrors the foreground mapping above: 101, 0 and unlisted values open
                // OrderDetailsActivity, 4 opens CoachCommentActivity and 5 opens
                // PayDetailsActivity, each with the same ID and Status extras.
                switch (status) {
                    case 101:
                        // 新订单
                        Intent intentOrder = new Intent(context, OrderDetailsActivity.class);
                        intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentOrder.putExtra("ID", json.OrderID);
                        intentOrder.putExtra("Status", json.Status);
                        context.startActivity(intentOrder);
                        break;
                    case 0:
                        // 被抢单了
                        Intent intentGrabbed = new Intent(context, OrderDetailsActivity.class);
                        intentGrabbed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentGrabbed.putExtra("ID", json.OrderID);
                        intentGrabbed.putExtra("Status", json.Status);
                        context.startActivity(intentGrabbed);
                        break;
                    case 4:
                        // 评价教练
                        Intent intentComment = new Intent(context, CoachCommentActivity.class);
                        intentComment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentComment.putExtra("ID", json.OrderID);
                        intentComment.putExtra("Status", json.Status);
                        context.startActivity(intentComment);
                        break;
                    case 5:
                        // 确认已支付
                        Intent intentPay = new Intent(context, PayDetailsActivity.class);
                        intentPay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentPay.putExtra("ID", json.OrderID);
                        intentPay.putExtra("Status", json.Status);
                        context.startActivity(intentPay);
                        break;
                    default:
                        Intent intentDetails = new Intent(context, OrderDetailsActivity.class);
                        intentDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentDetails.putExtra("ID", json.OrderID);
                        intentDetails.putExtra("Status", json.Status);
                        context.startActivity(intentDetails);
                        break;
                }
            }

    }
}
