/*
 * Keeps one MediaPlayer and the static status that pages read. A track is loaded by readTrack and
 * then play, which prepares it asynchronously; onPrepared starts playback. start, pause and stop
 * change status together with progressTask on the main-thread Handler, so the once-a-second
 * progress chain only keeps going while status is 3. The control receiver is registered in
 * onCreate and unregistered in onDestroy, and it acts only in matching states; PAUSE, for example,
 * is ignored unless playing.
 */
package umservice;

import PrideVel.SharedPreferencesUtil;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.IOException;

/**
 * 旧版的音乐播放服务（电台文章、微语音乐）。页面用 startService 带 musicName、musicPath（以及电台的 aid）
 * 开始播放，之后只通过广播控制：com.musicplay.action.PLAY（可带 PROGRESS 跳到该位置）、PAUSE、
 * JUMP（换一首，extras 同 startService）、PROGRESS（要一次当前进度）。
 * 服务回报的广播：com.musicplay.isstart（带 duration，毫秒）、isplay、ispause、isstop，
 * 播放中每秒一次 com.musicplay.action.UPDATEPROGRESS（带 currentPosition）。
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    // 1：未播放（空闲或已停止），2：暂停，3：播放中
    public static int status = 1;

    private MediaPlayer mPlayer;
    private String musicName = "";
    private String musicPath = "";
    private int aid;
    /**
     * Created when the service is constructed, so progressTask runs on the service's main thread.
     */
    private final Handler mHandler = new Handler();

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A callback already queued when playback pauses or stops sees the new status and does
            // not reschedule.
            if (status == 3 && mPlayer != null) {
                sendProgress();
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    private final BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.musicplay.action.PLAY".equals(action)) {
                // Resuming only happens from pause. The seek comes before start, so playback
                // continues from the requested position.
                if (status == 2 && mPlayer != null) {
                    if (intent.hasExtra("PROGRESS")) {
                        mPlayer.seekTo(intent.getIntExtra("PROGRESS", 0));
                    }
                    start();
                    sendBroadcast(new Intent("com.musicplay.isplay"));
                } else if (status == 1 && musicPath.length() > 0) {
                    play();
                }
            } else if ("com.musicplay.action.PAUSE".equals(action)) {
                if (status == 3 && mPlayer != null) {
                    mPlayer.pause();
                    status = 2;
                    mHandler.removeCallbacks(progressTask);
                    sendBroadcast(new Intent("com.musicplay.ispause"));
                }
            } else if ("com.musicplay.action.JUMP".equals(action)) {
                // 换歌前先告诉正在显示旧曲目的页面它已停止
                if (status != 1) {
                    stop();
                }
                // The JUMP extras are read exactly like the startService extras.
                readTrack(intent);
                play();
            } else if ("com.musicplay.action.PROGRESS".equals(action)) {
                // A paused player also answers, giving the position where it stopped.
                if (status != 1) {
                    sendProgress();
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.musicplay.action.PLAY");
        filter.addAction("com.musicplay.action.PAUSE");
        filter.addAction("com.musicplay.action.JUMP");
        filter.addAction("com.musicplay.action.PROGRESS");
        registerReceiver(controlReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An intent without musicPath does nothing. START_NOT_STICKY means the system does not
        // restart the service after killing it.
        if (intent != null && intent.hasExtra("musicPath")) {
            if (status != 1) {
                stop();
            }
            readTrack(intent);
            play();
        }
        return START_NOT_STICKY;
    }

    private void readTrack(Intent intent) {
        musicName = intent.getStringExtra("musicName");
        musicPath = intent.getStringExtra("musicPath");
        // An empty string instead of null keeps the length check in the PLAY branch from failing.
        if (musicPath == null) {
            musicPath = "";
        }
        aid = intent.getIntExtra("aid", 0);
        // aid 0 marks a track that is not a radio article and leaves the last saved playAid as it
        // was.
        if (aid > 0) {
            // 电台页据此判断正在播放的是不是自己的文章
            SharedPreferencesUtil.putInt("playAid", aid, this);
        }
    }

    private void play() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
        } else {
            // reset brings the reused player back to idle, which setDataSource needs.
            mPlayer.reset();
        }
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(musicPath);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e("MusicPlayerService", "cannot play " + musicName + ": " + e.getMessage());
            status = 1;
            sendBroadcast(new Intent("com.musicplay.isstop"));
        }
    }

    private void start() {
        mPlayer.start();
        status = 3;
        // Removing any pending callback before posting keeps two progress chains from running at
        // once when start is called again.
        mHandler.removeCallbacks(progressTask);
        mHandler.postDelayed(progressTask, 1000);
    }

    private void stop() {
        mHandler.removeCallbacks(progressTask);
        if (mPlayer != null) {
            // reset rather than release keeps the player for the next play call.
            mPlayer.reset();
        }
        status = 1;
        sendBroadcast(new Intent("com.musicplay.isstop"));
    }

    private void sendProgress() {
        Intent intent = new Intent("com.musicplay.action.UPDATEPROGRESS");
        // Callers reach this only while status is not 1; play creates mPlayer before any state
        // other than 1 can be set.
        intent.putExtra("currentPosition", mPlayer.getCurrentPosition());
        sendBroadcast(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration is in milliseconds, the same unit as seekTo and the PROGRESS extra.
        int duration = mp.getDuration();
        if (aid > 0) {
            // 回到已在播放的电台页时没有 isstart，进度条长度从这里读
            SharedPreferencesUtil.putInt("maxProgress" + aid, duration, this);
        }
        start();
        Intent intent = new Intent("com.musicplay.isstart");
        intent.putExtra("duration", duration);
        sendBroadcast(intent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The check keeps isstop from being sent twice when the track has already stopped.
        if (status != 1) {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("MusicPlayerService", "error " + what + "/" + extra + " playing " + musicName);
        stop();
        // 已处理，不再回调 onCompletion
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and controlled by broadcasts; binding is not supported.
        return null;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(progressTask);
        unregisterReceiver(controlReceiver);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Resetting the static status keeps pages from reading "playing" after the service is
        // gone.
        status = 1;
        super.onDestroy();
    }
}
