/*
 * Initializes both image libraries and binds the audio service through playConnection in onCreate,
 * keeping the binding for the app's life unless unbindMainService is called. The static appContext
 * and the lazily made MediaPlayer are shared app-wide.
 */
package me.quavitor.act.www;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.solradex.common.AppContext;

import me.quavitor.act.www.service.PlayService;

/**
 * The real application, started by SophixStubApplication: sets up the image loaders and keeps
 * the audio player service bound while the app runs.
 */
public class AppApplication extends AppContext {

    public static AppApplication appContext;

    private static MediaPlayer mediaPlayer;

    public PlayService mPlayService;

    private final ServiceConnection playConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof PlayService.ServiceBinder) {
                // Binding is asynchronous, so mPlayService stays null from onCreate until this
                // callback; getPlayService callers must handle null.
                mPlayService = ((PlayService.ServiceBinder) service).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mPlayService = null;
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here as well as in onCreate so code that runs before onCreate already finds the
        // instance.
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        Fresco.initialize(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        bindService(new Intent(this, PlayService.class), playConnection, Context.BIND_AUTO_CREATE);
    }

    public PlayService getPlayService() {
        return mPlayService;
    }

    public void unbindMainService() {
        unbindService(playConnection);
        // Cleared by hand because onServiceDisconnected is not called for an unbind the app makes
        // itself.
        mPlayService = null;
    }

    /**
     * Created on first use; synchronized so concurrent first calls share one player.
     */
    public static synchronized MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
}
