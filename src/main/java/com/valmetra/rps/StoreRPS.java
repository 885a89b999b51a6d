/*
 * Store screen with a single button that plays a sound, vibrates and goes back. onCreate reads the
 * sound-effects setting from the application-wide GlobalsRPS, loads the eight menu sounds into its
 * own SoundPool, and wires the button. getSound and vibrateDevice give each press its feedback.
 * onDestroy stops MusicService and releases the pool.
 */
package com.valmetra.rps;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.util.Random;

public class StoreRPS extends AppCompatActivity {

    private static final String TAG = "HGM StoreRPSActivity";

    FloatingActionButton fab_main_menu;

    Vibrator vibe;
    AudioManager audioManager;
    SoundPool soundPool;

    GlobalsRPS globalsRPS;

    int randomSoundFX;
    Random iSoundFX;
    /**
     * Only set in onCreate, so a change to the global setting while this screen is open is not
     * seen here.
     */
    boolean checkSoundFX;
    int[] soundFX;

    /**
     * Indices into soundFX; each must stay between 0 and 7 because the array holds eight entries.
     */
    public final int SOUND_START = 0;
    public final int SOUND_CHALLENGE = 1;
    public final int SOUND_STORE = 2;
    public final int SOUND_CONTACT = 3;
    public final int SOUND_MUSIC = 4;
    public final int SOUND_SILENCE = 5;
    public final int SOUND_FX = 6;
    public final int SOUND_EXIT = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_layout);

        Context mContext = getApplicationContext();

        globalsRPS = (GlobalsRPS)getApplicationContext();
        // The cast works only if the manifest names GlobalsRPS as the application class; otherwise
        // it throws ClassCastException.
        checkSoundFX = globalsRPS.getSettingsSoundFX();
        //Setting up the SoundPool
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        soundFX = new int[8];

        // SoundPool.load returns a sample ID at once but decodes in the background, so a press
        // right after opening may be silent.
        soundFX[SOUND_START] = soundPool.load(mContext, R.raw.start_game, 1);
        soundFX[SOUND_CHALLENGE] = soundPool.load(mContext, R.raw.challenge_button, 1);
        soundFX[SOUND_STORE] = soundPool.load(mContext, R.raw.start_game, 1);
        soundFX[SOUND_CONTACT] = soundPool.load(mContext, R.raw.start_game, 1);
        soundFX[SOUND_MUSIC] = soundPool.load(mContext, R.raw.music_toggle, 1);
        soundFX[SOUND_SILENCE] = soundPool.load(mContext, R.raw.mute_silence, 1);
        soundFX[SOUND_FX] = soundPool.load(mContext, R.raw.fx_button_on_off, 1);
        soundFX[SOUND_EXIT] = soundPool.load(mContext, R.raw.exit_game, 1);

        audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        vibe = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        fab_main_menu = (FloatingActionButton) findViewById(R.id.store_layout_fab_main_menu);
        fab_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Returning to Main Menu");

                getSound(SOUND_START);
                vibrateDevice();
                // Finishes this activity and returns to the one below it in the back stack.
                onBackPressed();
            }
        });

    }//END OF ONCREATE METHOD


    //Stops the music service when this activity is destroyed.
    @Override
    protected void onDestroy() {
        stopService(new Intent(StoreRPS.this, MusicService.class));
        // Frees every loaded sample, so getSound must not run after this point.
        soundPool.release();
        super.onDestroy();
    }

    public void getSound(int sound_number){
        if(checkSoundFX) {
            // Plays at full left and right volume, priority 0, no loop, normal rate; an index
            // outside 0 to 7 throws ArrayIndexOutOfBoundsException.
            soundPool.play(soundFX[sound_number], 1f, 1f, 0, 0, 1f);
        }
    }//end of getSound Method

    public void vibrateDevice(){
        // Vibrates for 30 milliseconds.
        vibe.vibrate(30);
    }//end of vibrateDevice Method
}
