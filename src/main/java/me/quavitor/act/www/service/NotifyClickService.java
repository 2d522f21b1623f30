package me.quavitor.act.www.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import me.quavitor.act.www.R;
import me.quavitor.act.www.ui.HomePageActivity;

/**
 * 快捷发布: keeps a notification in the status bar; a tap on it opens the home screen with
 * from=notice, which goes on to the publish screen (after the login check). Settings turn it off
 * with the broadcast "Stop", which removes the notification and stops the service.
 */
public class NotifyClickService extends Service {

    private static final int NOTIFICATION_ID = 123321457;
    private static final String CHANNEL_ID = "notify_click";

    private StopReceiver mReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mReceiver = new StopReceiver();
        registerReceiver(mReceiver, new IntentFilter("Stop"));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotify();
        return START_STICKY;
    }

    private void showNotify() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "快捷发布", NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.putExtra("from", "notice");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        builder.setSmallIcon(R.drawable.appicon);
        builder.setContentTitle("快捷发布");
        builder.setContentText("点击发布微语");
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(true);
        builder.setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    private class StopReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopSelf();
        }
    }
}
