/*
 * Handles broadcasts from the push SDK, dispatched on the integer "action" extra. For a payload
 * message it parses JSON, increments an unread count in SPUtil keyed by user and message type,
 * posts UpdateMsgNum, and, unless pushes for that type are switched off, shows a notification
 * whose tap opens a screen chosen by the type. Each type keeps one stored notification id, so a
 * newer message replaces the older one; action 100 runs clearNotify, which resets the count and id
 * and cancels the notification.
 */
package me.quavitor.act.www.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.BitmapUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.im.Event;

import de.greenrobot.event.EventBus;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.helper.SystemHelper;
import me.quavitor.act.www.ui.HomePageActivity;
import me.quavitor.act.www.ui.user.MsgCommentActivity;
import me.quavitor.act.www.ui.user.MsgFavActivity;
import me.quavitor.act.www.ui.user.UserFriendActivity;
import me.quavitor.act.www.ui.user.UserPageActivity;

import org.jsoup.helper.StringUtil;
import org.json.JSONObject;

import java.util.Map;

public class UmPushReceiver extends BroadcastReceiver {

    /**
     * Created on the first notification this instance posts; clearNotify cancels only through it.
     */
    public NotificationManager mNotificationManager;
    /**
     * The context of the latest broadcast; clearNotify uses it too.
     */
    public Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        mContext = context;

        // Read on every broadcast; it forms part of the count key below.
        int userId = UserInfoDataManager.getUserInfo().uid;

        switch (bundle.getInt("action")) {
            // 透传消息
            case 10001:
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // Decoded with the platform's default charset.
                    String data = new String(payload);
                    Log.e("payload data", data);
                    // Any exception in this block, such as a missing "type" or "content" key, is
                    // caught below and the message is dropped.
                    try {
                        JSONObject js = new JSONObject(data);
                        int type = js.getInt("type");

                        // Every type except 0 requires a login; when logged out the alias is bound
                        // to "0" and nothing else happens.
                        if (type != 0 && !SystemHelper.checkLoginStatus(mContext)) {
                            PushManager.getInstance().bindAlias(context, "0");
                            break;
                        }

                        // For example, uid 42 and type 1 give the key "Push421"; the count goes up
                        // even when the notification is switched off.
                        int count = (Integer) SPUtil.get(mContext, "Push" + userId + type, 0);
                        SPUtil.put(mContext, "Push" + userId + type, ++count);

                        String msg = js.getString("content");


                        boolean isPush = (Boolean) SPUtil.get(context, "ISPUSHOPEN" + type, true);

                        // Posted before the switch check, so unread counts update even when the
                        // notification is off.
                        EventBus.getDefault().post(new Event.UpdateMsgNum(type));

                        if (!isPush) {
                            return;
                        }
                        Intent intentHome = null;
                        // Tapping reuses the existing screen when the app is visible and opens a
                        // new task otherwise.
                        if (type == 4) {
                            if (StringUtil.isBlank(msg))
                                msg = "有新的好友动态";
                            intentHome = new Intent(context, HomePageActivity.class);
                            intentHome.putExtra("isPush", true);
                            intentHome.addFlags(AppApplication.appContext.getVisible() ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else if (type == 0) {
                            if (StringUtil.isBlank(msg))
                                msg = "有新的系统通知";
                            // Type 0 opens the profile of account uid 2.
                            UserInfo oUser = new UserInfo();
                            oUser.uid = 2;
                            oUser.userName = "官方账号";
                            oUser.userHead = "http://img.example/appicon.png";
                            intentHome = new Intent(context, UserPageActivity.class);
                            intentHome.putExtra("USER", oUser);
                            intentHome.putExtra("FROM", 9);
                            intentHome.addFlags((Boolean) SPUtil.get(mContext, "UserPageActivity_2", false) ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // Each of these types reads a stored flag for its screen and uses
                        // CLEAR_TOP when it is set, NEW_TASK otherwise.
                        if (type == 1 || type == 2 || type == 3) {
                            boolean isActive = false;
                            if (type == 1) {
                                if (StringUtil.isBlank(msg))
                                    msg = "有人评论了你的微语";
                                isActive = (Boolean) SPUtil.get(context, "MsgCommentActivity", false);
                                intentHome = new Intent(context, MsgCommentActivity.class);
                            } else if (type == 2) {
                                if (StringUtil.isBlank(msg))
                                    msg = "有人赞了你的微语";
                                isActive = (Boolean) SPUtil.get(context, "MsgFavActivity", false);
                                intentHome = new Intent(context, MsgFavActivity.class);
                            } else if (type == 3) {
                                if (StringUtil.isBlank(msg))
                                    msg = "有人关注了你";
                                isActive = (Boolean) SPUtil.get(context, "UserFriendActivity", false);
                                intentHome = new Intent(context, UserFriendActivity.class);
                                intentHome.putExtra("type", 0);
                                intentHome.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
                            }
                            intentHome.putExtra("TYPE", -1);
                            intentHome.addFlags(isActive ? Intent.FLAG_ACTIVITY_CLEAR_TOP : Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // For any other type, such as 5 with blank content, this fallback text is
                        // used and the notification has no tap action.
                        if (StringUtil.isBlank(msg))
                            msg = "收到了新的消息。";
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        builder.setWhen(System.currentTimeMillis());
                        builder.setSmallIcon(R.drawable.appicon);
                        builder.setLargeIcon(BitmapUtils.readBitMap(context, R.drawable.appicon));
                        builder.setTicker(msg);
                        builder.setContentText(msg);
                        builder.setContentTitle("消息通知");

                        // One id per type, kept until clearNotify resets it to 0, so a new message
                        // of a type replaces the earlier notification. The first id is epoch
                        // seconds; for example, 1700000000000 ms gives 1700000000, which fits in
                        // an int. It is stepped past ids already stored, so two types first seen
                        // in the same second keep separate notifications.
                        int notifyId = (Integer) SPUtil.get(mContext, "NotifyId" + type, 0);

                        if (notifyId == 0) {
                            notifyId = (int) (System.currentTimeMillis() / 1000);
                            Map<String, ?> stored = mContext.getSharedPreferences(SPUtil.FILE_NAME, Context.MODE_PRIVATE).getAll();
                            // containsValue checks every stored value, not only NotifyId entries,
                            // so any stored Integer equal to the candidate is also skipped.
                            while (stored.containsValue(notifyId))
                                notifyId++;
                            SPUtil.put(mContext, "NotifyId" + type, notifyId);
                        }

                        if (intentHome != null)
                            builder.setContentIntent(PendingIntent.getActivity(context, notifyId, intentHome, PendingIntent.FLAG_CANCEL_CURRENT));
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                        // Tapping removes the notification.
                        builder.setAutoCancel(true);
                        if (mNotificationManager == null)
                            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        mNotificationManager.notify(notifyId, builder.build());
                        Log.e("notifyId", notifyId + "");
                    } catch (Exception e) {
                    }
                }
                break;
            // 获取 clientid
            case 10002:
                bundle.getString("clientid");
                break;
            case 100:
                // A missing TYPE extra clears type 0.
                clearNotify(bundle.getInt("TYPE", 0));
                break;
        }
    }

    /**
     * Resets the count to 0 and posts the event for every call; the id is reset to 0, so the next
     * message of the type gets a new id.
     */
    public void clearNotify(int type) {
        int userId = UserInfoDataManager.getUserInfo().uid;
        SPUtil.put(mContext, "Push" + userId + type, 0);
        EventBus.getDefault().post(new Event.UpdateMsgNum(type));

        int notifyId = (Integer) SPUtil.get(mContext, "NotifyId" + type, 0);

        // Ids taken from epoch seconds are positive, so 0 means no notification is stored.
        if (notifyId > 0) {
            SPUtil.put(mContext, "NotifyId" + type, 0);
            if (mNotificationManager != null)
                mNotificationManager.cancel(notifyId);
        }
    }
}
