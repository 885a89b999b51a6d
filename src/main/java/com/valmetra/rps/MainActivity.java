package com.valmetra.rps;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

/**
 * Main menu screen. It owns the background music service binding, one SoundPool of button cues and
 * the Facebook login callback; each menu button plays a cue, vibrates, then opens its screen
 * through startActivity(int).
 */
public class MainActivity extends AppCompatActivity {

    private CallbackManager callbackManager;
    MusicService mServ;
    AudioManager audioManager;
    SoundPool soundPool;
    int[] soundFX;
    /**
     * One Animation instance is shared by all three banner images, so they float in step.
     */
    Animation getAnim_float;

    LoginButton loginbutton_facebook;

    FloatingActionButton
            fab_main_start_game,
            fab_main_challenges,
            fab_main_store,
            fab_main_support,
            fab_main_exit,
            fab_main_sound,
            fab_main_music;

    ImageView
            getImage_rock,
            getImage_paper,
            getImage_scissor;

    GlobalsRPS globalsRPS;

    //Declaring Variables

    public final String TAG = "HGM MainActivity";

    boolean
            isSoundEffects,
            isMusic;

    Vibrator vibe;

    int
            redColor = Color.RED,
            greenColor = Color.GREEN;

    //Creating a constants for flags for next Activity to load

    /**
     * Keys for startActivity(int); a value not listed here makes that method do nothing.
     */
    public final int START_GAME = 1;
    public final int START_CHALLENGE = 2;
    public final int START_STORE = 3;
    public final int START_CONTACT = 4;
    public final int START_EXIT = 5;

    //Creating a constants for SoundPool Array, easier.

    /**
     * Indexes into soundFX, so each must stay within 0..7 to fit the array of 8.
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
        setContentView(R.layout.menu_layout);

        globalsRPS = (GlobalsRPS)getApplicationContext();
        Context mContext = getApplicationContext();

        //Adding GlobalsRPS and default setting to true of FX and Music

        isSoundEffects = globalsRPS.getSettingsSoundFX();
        isMusic = true;

        //Setting Globals RPS

        isSoundEffects = true;
        globalsRPS.setSettings_soundfx(true); //Turns on FX upon Startup

        //Getting access to the Image View Elements

        getImage_rock = (ImageView) findViewById(R.id.banner_rock);
        getImage_paper = (ImageView) findViewById(R.id.banner_paper);
        getImage_scissor = (ImageView) findViewById(R.id.banner_scissor);

        //Setting up floating animation for all three images used

        getAnim_float = AnimationUtils.loadAnimation(this, R.anim.floating_anim);

        //Start Background Music

        doBindService();
        // The service is both bound and started, so it keeps playing after the binding is
        // released, until stopService is called.
        Intent bgMusic = new Intent();
        bgMusic.setClass(this,MusicService.class);
        startService(bgMusic);

        //Initialize Facebook SDK

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // Receives login results only if onActivityResult forwards them.
        callbackManager = CallbackManager.Factory.create();

        //Get login button to connect with Facebook

        loginbutton_facebook = (LoginButton)findViewById(R.id.login_button);
        loginbutton_facebook.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "Facebook Logged in as: " + loginResult.getAccessToken().getUserId());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook Login Cancelled: " + getString(R.string.Facebook_Login_Failed));
                Toast.makeText(MainActivity.this, "Login Cancelled", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException e) {
                Log.d(TAG, "Facebook Login ERROR: "
                        + getString(R.string.Facebook_Login_Failed)
                        + Log.getStackTraceString(e));
            }
        });//end of loginbutton

        //Starting Sound Effects
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // SoundPool.Builder exists only from API 21; older devices use the constructor with
            // the same 10-stream limit.
            soundPool = new SoundPool.Builder().setMaxStreams(10).build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        // Sized 8 to hold one sound id per SOUND_ constant.
        soundFX = new int[8];

        // load is asynchronous, so a tap before loading finishes plays nothing. STORE and CONTACT
        // reuse the start_game clip.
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

        //Getting Access to the Floating Action Bar for each button and you can see next to every object what it correlates to.

        //Creates Activity and vibration once pressed.

        fab_main_start_game = (FloatingActionButton) findViewById(R.id.fab_play);
        fab_main_start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Game Starting");

                getSound(SOUND_START);
                vibrateDevice();
                startActivity(START_GAME);
            }
        });
        fab_main_challenges = (FloatingActionButton) findViewById(R.id.fab_challenges);
        fab_main_challenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Challenge Starting");

                getSound(SOUND_CHALLENGE);
                vibrateDevice();
                startActivity(START_CHALLENGE);
            }
        });
        fab_main_store = (FloatingActionButton) findViewById(R.id.fab_store);
        fab_main_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Store Starting");

                getSound(SOUND_STORE);
                vibrateDevice();
                startActivity(START_STORE);
            }
        });
        fab_main_support = (FloatingActionButton) findViewById(R.id.fab_contacts);
        fab_main_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Contact Starting");

                getSound(SOUND_CONTACT);
                vibrateDevice();
                startActivity(START_CONTACT);
            }
        });
        fab_main_exit = (FloatingActionButton) findViewById(R.id.fab_exit);
        fab_main_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Exit Starting");

                getSound(SOUND_EXIT);
                vibrateDevice();
                startActivity(START_EXIT);
            }
        });

        //Sound FX toggle button
        fab_main_sound = (FloatingActionButton) findViewById(R.id.fab_sound);
        fab_main_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Sound FX Starting");

                if(isSoundEffects == true) { //If FX are already on, turn them off, change switch and button.

                    // The cue plays while the flag is still true, so the off sound is heard before
                    // effects go quiet.
                    getSound(SOUND_FX); //Says one more noise before turning off all together.
                    isSoundEffects = false; //this will make sure that the app does not play sound effects.
                    globalsRPS.setSettings_soundfx(false);
                    fab_main_sound.setBackgroundTintList(ColorStateList.valueOf(redColor));
                    fab_main_sound.setImageResource(R.drawable.ic_volume_off_black_24dp);

                }else{ //If the FX are all off currently, turn them on and change switch and button

                    getSound(SOUND_FX);
                    isSoundEffects = true; //this will let the app play sound effects again.
                    globalsRPS.setSettings_soundfx(true); //Updating Global Variable so this is set through the entire app.
                    fab_main_sound.setBackgroundTintList(ColorStateList.valueOf(greenColor));
                    fab_main_sound.setImageResource(R.drawable.ic_volume_up_black_24dp);
                }

                vibrateDevice();
            }
        });

        //Background music toggle button
        fab_main_music = (FloatingActionButton) findViewById(R.id.fab_music);
        fab_main_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Music Starting");

                vibrateDevice();
                if(isMusic == true) { //If music is currently on
                    // Cues come from the SoundPool, not the music service, so this cue still plays
                    // while the music is paused.
                    getSound(SOUND_SILENCE); //Says one more off noise before turning off all together.
                    isMusic = false; //this will make sure that the app does not play background music
                    // mServ stays null until onServiceConnected runs and again after
                    // onServiceDisconnected; then onServiceConnected applies isMusic.
                    if (mServ != null) {
                        mServ.pauseMusic();
                    }

                    //Changing out the button to be Red
                    fab_main_music.setBackgroundTintList(ColorStateList.valueOf(redColor));
                    fab_main_music.setImageResource(R.drawable.ic_cancel_black_24dp);

                }else{//If the music was turned off at some point and now needs to be turned on again.
                    getSound(SOUND_MUSIC); //Says one more on noise before turning the music back on.
                    isMusic = true; //this will let the app play background music again
                    if (mServ != null) {
                        mServ.resumeMusic();
                    }

                    //Changing out the button to be back to Green
                    fab_main_music.setBackgroundTintList(ColorStateList.valueOf(greenColor));
                    fab_main_music.setImageResource(R.drawable.ic_music_note_black_24dp);
                }

            }
        });
    }//END OF ONCREATE METHOD

    //Sets up the passing of the activity to allow facebook to see who is working with the Login Functionality
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the login activity's result to the Facebook CallbackManager so the LoginButton
        // callback above fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    //Created to hold all of the code needed to properly exit the application
    public void AppExit(){
        //Insure that I stop the music and close the app.
        stopService(new Intent(MainActivity.this, MusicService.class));
        // onDestroy will call doUnbindService again after finish(); the mIsBound check keeps that
        // second call from unbinding twice.
        doUnbindService();

        //Finish and go to the home screen
        finish();
        // After finishing, the home screen is brought up; NEW_TASK starts it as its own task.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }//End of AppExit

    //When our app is exited, we should terminate the music.
    @Override
    protected void onDestroy() {
        stopService(new Intent(MainActivity.this, MusicService.class));
        doUnbindService();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the menu becomes visible again, so the bind is requested again
        // here.
        doBindService();
        randomBannerAnimator();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the floating banner every time the menu returns to the foreground.
        randomBannerAnimator();
    }

    //Going to Init all Activities from here, this will alow to see it all in one place.
    public void startActivity(int start){

        Log.d(TAG, "startActivity -> Starting");

        //Checking with OnClick on FloatingActionBar to intentionally trigger the right Activity
        switch (start){
            // An overload of Activity.startActivity(Intent); each branch builds an Intent and
            // calls that version.
            case START_GAME:{
                Intent intent_quick_start = new Intent(MainActivity.this, RPSMainGame.class);
                startActivity(intent_quick_start);
                break;
            }
            case START_CHALLENGE:{
                Intent intent_challenges = new Intent(MainActivity.this, ChallengesActivity.class);
                startActivity(intent_challenges);
                break;
            }
            case START_STORE:{
                Intent intent_store = new Intent(MainActivity.this, StoreRPS.class);
                startActivity(intent_store);
                break;
            }
            case START_CONTACT:{
                Intent intent_contact_us = new Intent(MainActivity.this, ContactRPS.class);
                startActivity(intent_contact_us);
                break;
            }
            case START_EXIT:{
                //My method to complelty exit the app.
                AppExit();
                break;
            }
        }//end of Switch Case Statement
    }//end of startActivity Method

    //This will find the selected sound from the SoundPool switch and access the sound
    public void getSound(int sound_number){
        if(isSoundEffects) {
            // Arguments: full left and right volume, priority 0, loop 0 (play once) and rate 1f
            // (normal speed).
            soundPool.play(soundFX[sound_number], 1f, 1f, 0, 0, 1f);
        }
    }//end of getSound Method

    public void vibrateDevice(){
        // A 30 ms buzz as touch feedback.
        vibe.vibrate(30);
    }//end of vibrateDevice Method

    //Will Set Main Menu Images to Animation.
    private void randomBannerAnimator(){

        // The same Animation is set on and started for all three images, so one restart moves them
        // together.
        getImage_rock.setAnimation(getAnim_float);
        getImage_paper.setAnimation(getAnim_float);
        getImage_scissor.setAnimation(getAnim_float);

        getImage_rock.startAnimation(getAnim_float);
        getImage_paper.startAnimation(getAnim_float);
        getImage_scissor.startAnimation(getAnim_float);



    }


    private ServiceConnection Scon =new ServiceConnection(){

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Only a MusicService.ServiceBinder is expected here; any other binder would throw
            // ClassCastException.
            mServ = ((MusicService.ServiceBinder)binder).getService();
            if (!isMusic) {
                mServ.pauseMusic();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mServ = null;
        }
    };

    void doBindService(){
        bindService(new Intent(this,MusicService.class), Scon, Context.BIND_AUTO_CREATE);
        // Records only that a bind was requested, not that onServiceConnected has run.
        mIsBound = true;
    }

    void doUnbindService(){
        if(mIsBound)
        {
            // unbindService throws IllegalArgumentException for a connection that is not bound,
            // hence the mIsBound guard.
            unbindService(Scon);
            mIsBound = false;
        }
    }

    private boolean mIsBound = false;

}
