/*
 * Lets the user type a challenge, shows it on screen and, when the start button is pressed,
 * launches RPSMainGame with a loss-status text and a Facebook flag as intent extras. The button
 * listeners set up in onCreate share state through fields: the add and delete buttons rewrite
 * toLoserFacebookStatus, the switch sets boolean_facebook, and startActivity(int) reads both when
 * it builds the intent. Every button press plays a clip through getSound, which plays only if the
 * sound setting was on when the activity was created, and then vibrates briefly. onDestroy stops
 * MusicService and releases the sound pool.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Random;

public class ChallengesActivity extends AppCompatActivity {
    //Private constants & variable for intent extra
    private static final String TAG = "HGM ChallengesActivity";

    /**
     * Intent extra key under which the loss-status text is handed to RPSMainGame.
     */
    static final String EXTRA_CHALLENGE =
            "com.valmetra.rps.CHALLENGE";

    /**
     * Intent extra key under which the state of the Facebook switch is handed to RPSMainGame.
     */
    static final String EXTRA_FACEBOOK =
            "com.valmetra.rps.FACEBOOK";

    FloatingActionButton fab_add_challenge;
    FloatingActionButton fab_delete_challenge;
    FloatingActionButton fab_main_start_game;
    FloatingActionButton fab_main_menu;



    //Local variables
    String string_challenge;
    /**
     * Text sent as EXTRA_CHALLENGE; set to the default loss string in onCreate and on delete, and
     * replaced by the entered challenge on add.
     */
    String toLoserFacebookStatus;
    EditText editText_challenge;
    TextView textView_challenge;
    Switch aSwitch_fb;
    /**
     * Set to false in onCreate before any listener runs, so it is not null when startActivity
     * reads it.
     */
    Boolean boolean_facebook;

    //Sound
    final public int SOUND_START = 0;
    final public int SOUND_CHALLENGE = 1;
    final public int SOUND_ADD = 2;
    final public int SOUND_DELETE = 3;
    boolean checkSoundFX;
    GlobalsRPS globalsRPS;
    SoundPool soundPool;
    int[] soundFX;
    AudioManager audioManager;
    Random iSoundFX;
    int randomSoundFX;

    //VIBRATE
    Vibrator vibe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_layout);

        Context mContext = getApplicationContext();

        //Sounds
        globalsRPS = (GlobalsRPS) getApplicationContext();
        // Read only once here, so a change to the global setting is not seen until the activity is
        // created again.
        checkSoundFX = globalsRPS.getSettingsSoundFX();

        //Initialize Local Variables
        boolean_facebook = false;

        aSwitch_fb = (Switch) findViewById(R.id.checkBox_facebook);
        editText_challenge = (EditText) findViewById(R.id.challenge_edit_text);
        textView_challenge = (TextView) findViewById(R.id.challenge_text_view);
        // Passing "" as the format argument fills the Challenge string's placeholder with nothing,
        // giving an empty challenge line.
        textView_challenge.setText(getString(R.string.Challenge,""));
        toLoserFacebookStatus = getString(R.string.Challenge_Lost_Default);

        //Initialize sound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        //Array of 4 sounds
        soundFX = new int[4];
        // Each load returns a sound ID that is stored at its index, so getSound can look it up by
        // the SOUND_ constant.
        soundFX[SOUND_START] = soundPool.load(mContext, R.raw.start_game, 1); //main start button
        soundFX[SOUND_CHALLENGE] = soundPool.load(mContext, R.raw.challenge_button, 1); //return to main menu button
        soundFX[SOUND_ADD] = soundPool.load(mContext, R.raw.start_game, 1); //add challenge button
        soundFX[SOUND_DELETE] = soundPool.load(mContext, R.raw.start_game, 1); //delete challenge button

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);


        //Set checkbox status
        aSwitch_fb.setChecked(false);
        // Keeps boolean_facebook equal to the switch state, so the start button sends whatever the
        // switch last showed.
        aSwitch_fb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    Log.d(TAG, "Switch is checked");
                    boolean_facebook = true;
                } else {
                    Log.d(TAG, "Switch has been unchecked");
                    boolean_facebook = false;
                }
            }
        });

        //Set Listener for main start game button
        fab_main_start_game = (FloatingActionButton) findViewById(R.id.challenge_fab_start_game);
        fab_main_start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Game Starting");
                getSound(SOUND_START);
                vibrateDevice();
                // Calls the int overload below, not Activity.startActivity(Intent).
                startActivity(START_GAME);
            }
        });


        //Set listener for challenge entry button
        fab_add_challenge = (FloatingActionButton) findViewById(R.id.challenge_fab_add);
        fab_add_challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Adding Challenge");
                getSound(SOUND_ADD);
                vibrateDevice();
                // Shows the typed text in the Challenge string's placeholder.
                textView_challenge.setText(getString(R.string.Challenge,editText_challenge.getText()));

                //Challenge user entered in text field
                string_challenge = editText_challenge.getText().toString();

                //Challenge string with default loss scenario
                toLoserFacebookStatus = editText_challenge.getText()+ " because " +getString(R.string.Challenge_Lost_Default);


                //Hide Keyboard when done
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Uses the pressed button's window token to close the soft keyboard.
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        });

        //Set listener for challenge delete button
        fab_delete_challenge = (FloatingActionButton) findViewById(R.id.challenge_fab_delete);
        fab_delete_challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "FAB -> Deleting Challenge");
                getSound(SOUND_DELETE);
                vibrateDevice();
                // Clearing the text lets the hint show again as the prompt for a new challenge.
                editText_challenge.setText(null);
                editText_challenge.setHint(getString(R.string.Challenge_New));
                textView_challenge.setText(getString(R.string.Challenge,""));
                // Restores the default so that a later start sends the default loss text, not the
                // deleted challenge.
                toLoserFacebookStatus = getString(R.string.Challenge_Lost_Default);


            }
        });

        //Set Listener for exit button
        fab_main_menu = (FloatingActionButton) findViewById(R.id.challenge_fab_return);
        fab_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "FAB -> Returning to Main Menu");
                getSound(SOUND_CHALLENGE);
                vibrateDevice();
                // Finishes this screen and returns to the one that opened it.
                onBackPressed();
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the background music service whenever this screen is destroyed.
        stopService(new Intent(this, MusicService.class));
        // Frees the loaded clips; getSound must not run after this.
        soundPool.release();
        super.onDestroy();
    }

    //Play the sound effect
    public void getSound(int sound_number){
        if (checkSoundFX) {
            // Both volumes are 1, priority is 0, loop is 0 (plays once) and the rate is 1 (normal
            // speed).
            soundPool.play(soundFX[sound_number],1,1,0,0,1);
        }
    }

    //Quick device vibration
    public void vibrateDevice(){
        // Vibrates for 30 milliseconds.
        vibe.vibrate(30);//milliseconds
    }

    //Starting of other activities through this class
    public final int START_GAME = 1;
    /**
     * Only START_GAME (1) starts an activity; any other value falls to default and does nothing.
     */
    public void startActivity(int start){
        Log.d(TAG, "startActivity -> Starting");
        switch (start) {
            case START_GAME:
                //Start a new activity
                Intent intent_start_game = new Intent(this, RPSMainGame.class);

                //Attach the local values
                intent_start_game.putExtra(EXTRA_CHALLENGE, toLoserFacebookStatus);
                // The log line below shows string_challenge, which stays null until the add button
                // is first pressed.
                intent_start_game.putExtra(EXTRA_FACEBOOK, boolean_facebook);
                Log.d(TAG, "Challenge String: " + string_challenge + "\nFacebook boolean: " +boolean_facebook);

                startActivity(intent_start_game);

                break;

            default:

                break;
        }

    }

}
