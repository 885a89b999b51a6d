/*
 * Plays one looping background track for as long as the service lives. onCreate prepares the
 * player, each start command starts playback, and a bound client reaches pauseMusic and
 * resumeMusic through the binder's getService. onDestroy releases the player and nulls mPlayer, so
 * none of these methods may be called after it.
 */
package com.valmetra.rps;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

/**
 * Background music. MainActivity binds it to reach pauseMusic and resumeMusic, and starts it so
 * the music loops until stopService is called.
 */
public class MusicService extends Service {

    private static final String TAG = "HGM MusicService";

    private final IBinder mBinder = new ServiceBinder();
    MediaPlayer mPlayer;

    public class ServiceBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = MediaPlayer.create(this, R.raw.background_music);
        mPlayer.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand -> Music Starting");
        mPlayer.start();
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then runs again.
        return START_STICKY;
    }

    public void pauseMusic() {
        // Both toggles check isPlaying first, so a repeated tap does nothing.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resumeMusic() {
        if (!mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        mPlayer.stop();
        mPlayer.release();
        mPlayer = null;
        super.onDestroy();
    }
}
