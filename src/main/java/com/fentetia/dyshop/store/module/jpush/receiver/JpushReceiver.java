/*
 * Receives push broadcasts and acts on two of them. A custom message whose text contains newOrder
 * is parsed with Gson into OrderJPushDto and becomes a system notification that opens
 * OrderDetailedActivity for that order id. Opening a notification reads its extra JSON. For
 * msgType 1 with an http link in msgData, it starts LoadHtmlActivity with the link and the alert
 * text as the title. Connection changes and unknown actions are only logged.
 */
package com.fentetia.dyshop.store.module.jpush.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.fentetia.dyshop.store.R;
import com.fentetia.dyshop.store.module.center.order.activity.OrderDetailedActivity;
import com.fentetia.dyshop.store.module.center.setting.LoadHtmlActivity;
import com.fentetia.dyshop.store.module.jpush.dto.OrderJPushDto;
import com.fentetia.dyshop.store.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述
 * 接收 推送
 */
public class JpushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Set again at the start of every onReceive and used later by parserJsonData to post the
     * notification, so parserJsonData depends on onReceive having run first.
     */
    private NotificationManager mNotificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle bundle = intent.getExtras();
        // Each branch compares the action with one push action constant; an action that matches
        // none of them reaches the final logging branch.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            parserJsonData(bundle.getString(JPushInterface.EXTRA_MESSAGE),context);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户打开了通知！！！！！");
            checkBundle(bundle,context);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[" + "MyReceiver" + "]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 检查bundle 参数 是否正确
     *
     * @param bundle
     * @param mContext
     */
    private void checkBundle(Bundle bundle, Context mContext) {
        try {
            // EXTRA_EXTRA holds a JSON object string. If it is not valid JSON, or lacks msgType or
            // msgData, a JSONException is thrown and nothing is opened.
            JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            String msgType = json.getString("msgType");
            String msgData = json.getString("msgData");
            String msgTitle = bundle.getString("cn.jpush.android.ALERT");
            // Only type 1 with a non-empty link containing http goes on. For example, msgType "2"
            // returns here, and so does msgData text with no http in it.
            if (!"1".equals(msgType) || TextUtils.isEmpty(msgData) || !msgData.contains("http")) {
                return;
            }
            Intent intent = new Intent(mContext, LoadHtmlActivity.class);
            // NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP brings
            // an existing LoadHtmlActivity to the top and drops the activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("data_key_jupsh", msgData);
            intent.putExtra("com.fentetia.dyshop.store.key", LoadHtmlActivity.JPUSH_LINK);
            intent.putExtra("data_title", msgTitle);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            Log.e(TAG, "Get message extra JSON error!");
        }

    }

    private void parserJsonData(String message,Context mContext) {
        Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + message);
        // A plain substring test: any message text that contains newOrder, whether in a key or a
        // value, is treated as an order.
        if(message.contains("newOrder")){
            Gson gson=new Gson();
            // A parse error or any later exception goes to the catch below, and then no
            // notification is posted.
            try {
                OrderJPushDto orderJPushDto =gson.fromJson(message,OrderJPushDto.class);
                if(orderJPushDto!=null){
                    Intent intent = new Intent(mContext,OrderDetailedActivity.class);
                    intent.putExtra("order_id_key",orderJPushDto.getMsg().getOid());
                    intent.putExtra("Notification", "Notification");
                    L.e(TAG,"编号："+orderJPushDto.getMsg().getOid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code and the notification id are both this receiver's hash plus
                    // the DTO's hash. FLAG_UPDATE_CURRENT replaces the extras of a matching
                    // pending intent, and notify with a repeated id replaces that notification
                    // instead of adding another.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, this.hashCode() + orderJPushDto.hashCode(),
                            intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
                    mBuilder.setContentTitle("您有一条新的订单")
                            .setContentText(orderJPushDto.getMsg().getPname())
                            .setContentIntent(pendingIntent)
                            .setTicker(orderJPushDto.getMsg().getPname())
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_DEFAULT)
                            .setAutoCancel(true)
                            .setOngoing(false)
                            .setDefaults(Notification.DEFAULT_VIBRATE)
                            .setSmallIcon(R.mipmap.logo_login);
                    Notification notify = mBuilder.build();
                    mNotificationManager.notify(this.hashCode() + orderJPushDto.hashCode(), notify);
                }
            }catch (Exception e){
            }
        }
    }
}
