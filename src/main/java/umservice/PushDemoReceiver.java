/*
 * Turns push broadcasts carrying a JSON payload into one status-bar notification per message type,
 * each opening CMListActivity for that type. onReceive accepts only action 10001, parses type and
 * content, then finds or assigns a notification id for the type in the static sNotifyIds map, so a
 * later message of the same type replaces the earlier notification. clearNotify removes a type's
 * entry and cancels its notification through the NotificationManager that onReceive cached, so it
 * cancels nothing until onReceive has posted at least once in this process.
 */
package umservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.quavitor.act.www.R;
import me.quavitor.act.www.im.CMListActivity;

/**
 * 旧版的推送接收器（个推透传，action 10001）。透传内容是 JSON：type（消息类别）和 content（通知文字）。
 * 每个类别一条通知，新的同类消息替换旧的；点开进入该类别的消息列表（CMListActivity，extra type）。
 * 列表打开时调用 clearNotify 去掉该类别的通知。
 */
public class PushDemoReceiver extends BroadcastReceiver {

    /**
     * Fetched from the application context on the first notification and kept for the process, so
     * the static clearNotify can cancel without being given a Context.
     */
    private static NotificationManager sNotificationManager;
    /** 类别 → 通知 id */
    private static final Map<String, Integer> sNotifyIds = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Missing extras or any other action value end here without a notification.
        if (bundle == null || bundle.getInt("action") != 10001) {
            return;
        }
        byte[] payload = bundle.getByteArray("payload");
        if (payload == null) {
            return;
        }
        try {
            JSONObject js = new JSONObject(new String(payload));
            // optInt yields 0 when type is missing or not numeric, so all such messages share the
            // key "0" and replace one another.
            int type = js.optInt("type");
            String msg = js.optString("content");
            if (msg.length() == 0) {
                msg = "收到了新的消息。";
            }
            String key = String.valueOf(type);
            Integer notifyId;
            // Lookup and assignment happen under one lock so two receipts of a new type cannot
            // both assign an id; clearNotify's removal takes the same lock.
            synchronized (sNotifyIds) {
                notifyId = sNotifyIds.get(key);
                if (notifyId == null) {
                    // A new type's id is the current time in seconds, bumped past any id already
                    // in use: if 500 and 501 are taken, a new type at 500 gets 502.
                    notifyId = (int) (System.currentTimeMillis() / 1000);
                    while (sNotifyIds.containsValue(notifyId)) {
                        notifyId++;
                    }
                    sNotifyIds.put(key, notifyId);
                }
            }
            Intent open = new Intent(context, CMListActivity.class);
            open.putExtra("type", type);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(R.drawable.appicon);
            builder.setTicker(msg);
            builder.setContentTitle("消息通知");
            builder.setContentText(msg);
            // The notification id doubles as the PendingIntent request code, so each type has its
            // own PendingIntent, and FLAG_CANCEL_CURRENT replaces the previous one with an intent
            // carrying the current type extra.
            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, open, PendingIntent.FLAG_CANCEL_CURRENT));
            builder.setDefaults(Notification.DEFAULT_SOUND);
            builder.setAutoCancel(true);
            if (sNotificationManager == null) {
                sNotificationManager = (NotificationManager) context.getApplicationContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
            }
            sNotificationManager.notify(notifyId, builder.build());
        } catch (Exception e) {
            // Malformed JSON or any failure while building the notification is logged here and
            // nothing is shown.
            Log.e("PushDemoReceiver", "bad payload: " + e.getMessage());
        }
    }

    /**
     * Removes the notification of message type {@code type} (e.g. "1"), if one is shown.
     */
    public static void clearNotify(String type) {
        Integer notifyId;
        synchronized (sNotifyIds) {
            notifyId = sNotifyIds.remove(type);
        }
        // An unknown type, or a call before any notification was posted in this process, does
        // nothing.
        if (notifyId != null && sNotificationManager != null) {
            sNotificationManager.cancel(notifyId);
        }
    }
}
