/*
 * Plays one audio stream at a time through a MediaPlayer obtained from AppApplication, and hands
 * bound clients this instance through ServiceBinder. Callers store a URL, title and author through
 * playOneMusic or playMusic, which call play(); play resets the player in init, sets the source
 * and starts asynchronous preparation, and onPrepared then starts playback. Every transition goes
 * through changeState, which records the detailed state, maps it onto the coarse static status,
 * and updates the foreground notification, the PPStatusEvent subscribers and audio focus. Phone
 * calls, focus changes and the notification buttons all drive playback through doPlay, doPause and
 * doStop. State -1 tears down the player, the notification and the call listener.
 */
package me.quavitor.act.www.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.solradex.common.tools.StringUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import me.quavitor.act.www.AppApplication;
import me.quavitor.act.www.R;
import me.quavitor.act.www.common.Event;
import me.quavitor.act.www.model.Weiyu;

public class PlayService extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    /**
     * Fetched on the first init; release sets it to null, so the next init fetches a player again.
     */
    public MediaPlayer mPlayer;
    private MyReciever mReceiver;
    public NotificationManager manger;
    // 1：空闲，2：暂停，3：播放中
    public static int status = 1;
    /**
     * Serves as the foreground notification id and as the request code of the exit button's
     * broadcast.
     */
    private final int NOTIFICATION_ID = 123321456;
    /**
     * Set when a call interrupts playback in state 5, so playback resumes when the call ends;
     * cleared once it has resumed.
     */
    public boolean mResumeAfterCall;
    /**
     * Detailed player state, with values as listed above changeState; the static status is derived
     * from it there.
     */
    public int mCurrentState;
    private TelephonyManager mTelephonyManager;
    private AudioManager mAudioManager;
    /**
     * A blank value suppresses the notification in getNotify; release resets it to empty.
     */
    public String playUrl = "";
    /**
     * Set only by the first playOneMusic overload; playMusic clears it to null.
     */
    public Weiyu weiyu;
    private String title;
    private String author;
    public int pos, from;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder that wraps this same service instance.
        return new ServiceBinder(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: the system does not recreate the service after killing it unless
        // intents are pending.
        return START_NOT_STICKY;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manger = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The call listener is removed again only on release (state -1).
        initCallListener();

        mReceiver = new MyReciever();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.solradex.action.clear");
        myIntentFilter.addAction("com.solradex.action.pause");
        myIntentFilter.addAction("com.solradex.action.play");
        myIntentFilter.addAction("com.solradex.action.stop");
        // Unregistered in onDestroy; onReceive handles the play, pause and clear actions.
        registerReceiver(mReceiver, myIntentFilter);
    }

    /**
     * Returns the player to state 0 before a new source is set, whatever state it was left in.
     */
    public void init() {
        if (mPlayer == null) {
            // 获取MediaPlayer
            mPlayer = AppApplication.getMediaPlayer();
            changeState(0);
        } else {
            // State -1 never reaches this branch, because release also sets mPlayer to null and
            // the branch above runs instead.
            if (mCurrentState == 0
                    || mCurrentState == 1
                    || mCurrentState == 2
                    || mCurrentState == 3
                    || mCurrentState == 5
                    || mCurrentState == 6
                    || mCurrentState == 7
                    || mCurrentState == 8
                    || mCurrentState == -2) {
                // reset returns the player to idle, which setDataSource requires.
                mPlayer.reset();
                changeState(0);
            }
        }
        // The listeners are set again on every call, because the player may have just been
        // fetched.
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
    }


    public void playOneMusic(Weiyu data,int pos,int from) {
        // With no xmMusic the call does nothing and the current item keeps playing.
        if (data.xmMusic != null) {
            this.weiyu = data;
            this.from= from;
            this.pos=pos;
            this.playUrl = data.xmMusic.src;
            this.title= data.xmMusic.title;
            this.author=data.xmMusic.author;
            play();
        }
    }

    /**
     * The same for a post of the old lists (IxroLia), whose music is kept as JSON.
     */
    public void playOneMusic(UmModel.Weiyu data, int pos, int from) {
        UmModel.XmMusic music = data.getXmMusic();
        if (music != null) {
            // playMusic sets weiyu to null, so this overload leaves no Weiyu stored; pos and from
            // are set only after play has been started.
            playMusic(music.src, music.title, music.author);
            this.pos = pos;
            this.from = from;
        }
    }



    public void playMusic(String path, String title, String author) {
        weiyu = null;
        this.title = title;
        this.author = author;
        this.playUrl = path;
        play();
    }

    public void play() {
        init();
        try {
            // Every case init covers leaves the state at 0, so the source is set here.
            if (mCurrentState == 0) {
                mPlayer.setDataSource(playUrl);
            }
            // From here on the state is 1, so the stream type is set and preparation starts.
            changeState(1);
            if (mCurrentState != -2) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            }
            if (mCurrentState == 1
                    || mCurrentState == 7) {
                try{
                    // Returns at once; the player reports the result later through onPrepared or
                    // onError.
                    mPlayer.prepareAsync();
                }catch (Exception ex){
                    Log.e("service ","error:" + ex.getMessage());
                    ex.printStackTrace();
                }
                // State 3 is set even if prepareAsync threw; a later failure from the player
                // arrives in onError.
                changeState(3);
            }
        } catch (IOException e) {
            // If setDataSource throws, the state stays at 0 and nothing plays.
            e.printStackTrace();
        }
    }


    /**
     * Moving to state 5 also refreshes the notification, posts the event and requests audio focus.
     */
    public void doPlay() {
        if (mPlayer == null)
            return;
        mPlayer.start();
        changeState(5);
    }

    public void doPause() {
        if (mPlayer == null)
            return;
        mPlayer.pause();
        changeState(6);
    }

    public void doStop() {
        if (mPlayer == null)
            return;
        mPlayer.stop();
        changeState(7);
    }


    /**
     * Status 3 pauses and status 2 resumes; status 1 (idle, stopped, finished or failed) is
     * ignored.
     */
    public void doPP() {
        if (status == 3) {
            doPause();
        } else if (status == 2) {
            doPlay();
        }
    }


    /**
     * Any exception is swallowed, so onDestroy and the clear action go on with their own steps.
     */
    public void doRelease() {
        try {
            changeState(-1);
        } catch (Exception e) {

        }
    }

    public int getDuration() {
        if (mPlayer != null)
            return mPlayer.getDuration();
        else
            return 0;
    }

    public void setCurrentPosition(int pos) {
        // The seek is skipped whenever status is 1, which covers every state except 5 and 6.
        if (mPlayer != null && status != 1)
            mPlayer.seekTo(pos);
    }

    public boolean isPlaying() {
        // True only in state 5.
        return status == 3;
    }


    // 播放器状态：0空闲，1已初始化，2已准备，3准备中，5播放中，6暂停，7停止，8播放完成，-1释放，-2出错
    public void changeState(int mCurrentState) {
        // For example, doStop sets state 7, which maps to status 1, so the notification then shows
        // the play icon.
        this.mCurrentState = mCurrentState;
        if (mCurrentState == 5)
            status = 3;
        else if (mCurrentState == 6)
            status = 2;
        else
            status = 1;

        // Only playing, paused and stopped refresh the notification and post the event.
        if (mCurrentState == 5 || mCurrentState == 6 || mCurrentState == 7) {
            getNotify(this);
            EventBus.getDefault().post(new Event.PPStatusEvent());
        }
        // Focus is given up when leaving playback and taken again only on entering state 5; in
        // state 2 it is given up briefly before onPrepared calls doPlay.
        if (mCurrentState == 6 || mCurrentState == 7 ||
                mCurrentState == 8 || mCurrentState == -2 ||
                mCurrentState == 0 || mCurrentState == 2) {
            releaseAudioFocus();
        } else if (mCurrentState == 5) {
            requestAudioFocus();
        }

        if (mCurrentState == -1) {
            if (mPlayer != null) {
                try {
                    // stop can throw IllegalStateException in some states, such as idle or error;
                    // it is caught so that release still runs.
                    mPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mPlayer.release();
                mPlayer = null;
            }
            EventBus.getDefault().post(new Event.PPStatusEvent());
            playUrl = "";
            // true also removes the notification.
            stopForeground(true);
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // A completion that follows an error is ignored, so the state stays at -2.
        if (mCurrentState != -2) {
            // State 8 lasts only until doStop moves the player to state 7.
            changeState(8);
            doStop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        changeState(-2);
        // Returning false lets the player also call onCompletion, where the -2 check skips it.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        changeState(2);
        // Playback starts as soon as preparation ends.
        doPlay();
    }

    public void initCallListener() {
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    public PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String ignored) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int ringvolume = manager.getStreamVolume(AudioManager.STREAM_RING);

                // With the ringer volume at 0, a ringing call does not pause playback.
                if (ringvolume > 0) {
                    // The OR keeps a flag set earlier: ringing pauses to state 6, so when the call
                    // is answered the flag would otherwise be cleared.
                    mResumeAfterCall = mCurrentState == 5 || mResumeAfterCall;
                    try {
                        doPause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                mResumeAfterCall = mCurrentState == 5 || mResumeAfterCall;
                try {
                    doPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                // Resumes only when a call paused playback that was running.
                if (mResumeAfterCall) {
                    try {
                        doPlay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mResumeAfterCall = false;
                }
            }
        }
    };

    /**
     * Returns the AudioManager result code.
     */
    public int requestAudioFocus() {
        return mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public int releaseAudioFocus() {
        return mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Gain resumes playback and ducking is only logged; both losses stop rather than pause,
        // which sets status to 1, so the play action then calls play() and prepares the source
        // again.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                this.doPlay();
                Log.e("onAudioFocusChange", "AUDIOFOCUS_GAIN:" + focusChange);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.e("onAudioFocusChange", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:" + focusChange);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                this.doStop();
                Log.e("onAudioFocusChange", "AUDIOFOCUS_LOSS_TRANSIENT:" + focusChange);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                this.doStop();
                Log.e("onAudioFocusChange", "AUDIOFOCUS_LOSS:" + focusChange);
                break;
            default:
                Log.e("onAudioFocusChange", "default:" + focusChange);
        }
    }


    public void recoverVolume() {
        int maxV = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxV, AudioManager.FLAG_PLAY_SOUND);
    }

    public void lowerVolume() {
        int maxV = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // One tenth of the maximum, by integer division; a maximum of 15 gives 1.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxV / 10, AudioManager.FLAG_PLAY_SOUND);
    }

    @SuppressLint("NewApi")
    public void getNotify(Context context) {
        // Nothing is shown while playUrl is blank.
        if (!StringUtils.isNotBlank(playUrl))
            return;
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(title)
                .setContentText(author)
                .setTicker("开始播放：" + title)
                .setSmallIcon(R.drawable.appicon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(null);
        Notification n = builder.getNotification();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification);
        views.setTextViewText(R.id.title, title);
        views.setTextViewText(R.id.content, author);
        // The play/pause button's icon and action follow the current status.
        views.setOnClickPendingIntent(R.id.btnPlay_player, getIntent(context, views));
        // FLAG_ONE_SHOT allows the exit intent to be sent only once.
        views.setOnClickPendingIntent(R.id.exit, PendingIntent.getBroadcast(context, NOTIFICATION_ID, new Intent("com.solradex.action.clear"), PendingIntent.FLAG_ONE_SHOT));
        n.contentView = views;
        // FLAG_NO_CLEAR keeps the notification from being removed by clearing notifications.
        n.flags |= Notification.FLAG_NO_CLEAR;
        // Each call reposts under the same id, so it replaces the earlier notification.
        startForeground(NOTIFICATION_ID, n);
    }


    private PendingIntent getIntent(Context context, RemoteViews views) {
        PendingIntent intent;
        if (status == 3) {
            // The request code is the status itself, 3 here and 1 or 2 below, so the pause and
            // play intents do not overwrite each other.
            intent = PendingIntent.getBroadcast(context, status, new Intent("com.solradex.action.pause"), PendingIntent.FLAG_UPDATE_CURRENT);
            views.setImageViewResource(R.id.btnPlay_player, R.drawable.ic_pause_white);
        } else {
            intent = PendingIntent.getBroadcast(context, status, new Intent("com.solradex.action.play"), PendingIntent.FLAG_UPDATE_CURRENT);
            views.setImageViewResource(R.id.btnPlay_player, R.drawable.ic_play_white);
        }
        return intent;
    }

    @Override
    public void onDestroy() {
        // Releases first so that the player is gone before the receiver is removed.
        doRelease();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private class MyReciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.solradex.action.play".equals(intent.getAction())) {
                // Status 1 means nothing is playing or paused, so play() prepares playUrl again;
                // otherwise the call toggles pause.
                if (status == 1) {
                    play();
                } else
                    doPP();
            } else if ("com.solradex.action.pause".equals(intent.getAction())) {
                doPP();
            } else if ("com.solradex.action.clear".equals(intent.getAction())) {
                doRelease();
            }
        }
    }

    /**
     * Gives a bound client direct access to the service instance.
     */
    public static class ServiceBinder extends Binder {
        private PlayService mService = null;

        public ServiceBinder(PlayService service) {
            mService = service;
        }

        public PlayService getService() {
            return mService;
        }

    }
}
