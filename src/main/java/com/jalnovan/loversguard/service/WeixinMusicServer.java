package com.jalnovan.loversguard.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.jalnovan.loversguard.R;

/**
 * Plays the bundled tone in a loop from its start until it is stopped.
 */
public class WeixinMusicServer extends Service {
    private MediaPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        // create returns a prepared player, so start can follow without a prepare call.
        player = MediaPlayer.create(this, R.raw.tone);
        player.setLooping(true);
        player.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null refuses binding. The service runs only through startService and stopService.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.stop();
        // release frees the native player. The field must not be touched after it.
        player.release();
    }
}
