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
    private Gson gson = new Gson();
    @Override
    public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                PushBean json = gson.fromJson(extras, PushBean.class);
                if (json == null || json.Status == null || !json.Status.matches("-?\\d+")) {
                    return;
                }
                boolean flag = BackgroundUtil.isRunningForeground(context);
                int parseInt = Integer.parseInt(json.Status);
                if (flag == true) {
                    // 应用在前台时直接打开对应页面
                    switch (parseInt) {
                        case 101:
                            VoicePromptUtils.getInstance(context).play(101);
                            // 新订单
                            Intent IntentOrder = new Intent(context, OrderDetailsActivity.class);
                            IntentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            IntentOrder.putExtra("ID", json.OrderID);
                            IntentOrder.putExtra("Status", json.Status);
                            context.startActivity(IntentOrder);
                            break;
                        case 0:
                            VoicePromptUtils.getInstance(context).play(0);
                            // 被抢单了
                            Intent intent1 = new Intent(context, OrderDetailsActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent1.putExtra("ID", json.OrderID);
                            intent1.putExtra("Status", json.Status);
                            context.startActivity(intent1);
                            break;
                        case 4:
                            // 评价教练
                            Intent intent_service = new Intent(context, CoachCommentActivity.class);
                            intent_service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent_service.putExtra("ID", json.OrderID);
                            intent_service.putExtra("Status", json.Status);
                            context.startActivity(intent_service);
                            break;
                        case 5:
                            // 确认已支付
                            Intent ServiceEvaluation = new Intent(context, PayDetailsActivity.class);
                            ServiceEvaluation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            ServiceEvaluation.putExtra("ID", json.OrderID);
                            ServiceEvaluation.putExtra("Status", json.Status);
                            context.startActivity(ServiceEvaluation);
                            break;
                        default:
                            Intent iS = new Intent(context, OrderDetailsActivity.class);
                            iS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            iS.putExtra("ID", json.OrderID);
                            iS.putExtra("Status", json.Status);
                            context.startActivity(iS);
                            break;
                    }
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                PushBean json = gson.fromJson(extras, PushBean.class);
                if (json == null || json.Status == null || !json.Status.matches("-?\\d+")) {
                    return;
                }
                int parseInt = Integer.parseInt(json.Status);
                switch (parseInt) {
                    case 101:
                        // 新订单
                        Intent IntentOrder = new Intent(context, OrderDetailsActivity.class);
                        IntentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        IntentOrder.putExtra("ID", json.OrderID);
                        IntentOrder.putExtra("Status", json.Status);
                        context.startActivity(IntentOrder);
                        break;
                    case 0:
                        // 被抢单了
                        Intent intent1 = new Intent(context, OrderDetailsActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("ID", json.OrderID);
                        intent1.putExtra("Status", json.Status);
                        context.startActivity(intent1);
                        break;
                    case 4:
                        // 评价教练
                        Intent intent_service = new Intent(context, CoachCommentActivity.class);
                        intent_service.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent_service.putExtra("ID", json.OrderID);
                        intent_service.putExtra("Status", json.Status);
                        context.startActivity(intent_service);
                        break;
                    case 5:
                        // 确认已支付
                        Intent ServiceEvaluation = new Intent(context, PayDetailsActivity.class);
                        ServiceEvaluation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ServiceEvaluation.putExtra("ID", json.OrderID);
                        ServiceEvaluation.putExtra("Status", json.Status);
                        context.startActivity(ServiceEvaluation);
                        break;
                    default:
                        Intent iS = new Intent(context, OrderDetailsActivity.class);
                        iS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        iS.putExtra("ID", json.OrderID);
                        iS.putExtra("Status", json.Status);
                        context.startActivity(iS);
                        break;
                }
            }

    }
}
