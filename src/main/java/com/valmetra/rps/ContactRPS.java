/*
 * Shows the contact screen, whose only button plays a sound, vibrates and returns to the previous
 * screen. onCreate reads the global sound setting once, builds a sound pool and loads eight clips,
 * storing each sound ID at an index given by the SOUND_ constants. Only the start clip is played
 * by this screen's code. onDestroy stops MusicService and releases the pool.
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

public class ContactRPS extends AppCompatActivity {

    private static final String TAG = "HGM ContactRPSActivity";

    //FAB
    FloatingActionButton fab_main_menu;

    // Sound
    final public int SOUND_START = 0;
    final public int SOUND_CHALLENGE = 1;
    final public int SOUND_STORE = 2;
    final public int SOUND_CONTACT = 3;
    final public int SOUND_MUSIC = 4;
    final public int SOUND_SILENCE = 5;
    final public int SOUND_FX = 6;
    final public int SOUND_EXIT = 7;
    boolean checkSoundFX;
    GlobalsRPS globalsRPS;
    SoundPool soundPool;
    int[] soundFX;
    AudioManager audioManager;
    Random iSoundFX;
    int randomSoundFX;

    // VIBE
    Vibrator vibe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_layout);

        //Sounds
        Context mContext = getApplicationContext();
        globalsRPS = (GlobalsRPS) getApplicationContext();
        // Read only once here, so later changes to the setting are not seen by this screen.
        checkSoundFX = globalsRPS.getSettingsSoundFX();

        //Initialize sound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        //Array of 8 sounds
        soundFX = new int[8];
        soundFX[SOUND_START] = soundPool.load(mContext, R.raw.start_game, 1); //main start button
        soundFX[SOUND_CHALLENGE] = soundPool.load(mContext, R.raw.challenge_button, 1); //challenge button
        soundFX[SOUND_STORE] = soundPool.load(mContext, R.raw.start_game, 1); //store button
        soundFX[SOUND_CONTACT] = soundPool.load(mContext, R.raw.start_game, 1); //contact button
        soundFX[SOUND_MUSIC] = soundPool.load(mContext, R.raw.music_toggle, 1); //music on/off button pressed
        soundFX[SOUND_SILENCE] = soundPool.load(mContext, R.raw.mute_silence, 1); //mute on/off button
        soundFX[SOUND_FX] = soundPool.load(mContext, R.raw.fx_button_on_off, 1); //sound FX on/off button pressed
        soundFX[SOUND_EXIT] = soundPool.load(mContext, R.raw.exit_game, 1); //exit game button

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        //Set Listener for exit button
        fab_main_menu = (FloatingActionButton) findViewById(R.id.contact_layout_fab_main_menu);
        fab_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "FAB -> Returning to Main Menu");
                // The return button plays the start clip, not SOUND_EXIT.
                getSound(SOUND_START);
                vibrateDevice();
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Stops the background music service whenever this screen is destroyed.
        stopService(new Intent(this, MusicService.class));
        soundPool.release();
        super.onDestroy();
    }

    //Play the sound effect
    public void getSound(int sound_number){
        if (checkSoundFX) {
            // Plays once at full volume on both channels, priority 0, normal rate.
            soundPool.play(soundFX[sound_number],1,1,0,0,1);
        }
    }

    //Quick device vibration
    public void vibrateDevice(){
        // Vibrates for 30 milliseconds.
        vibe.vibrate(30);//milliseconds
    }
}
