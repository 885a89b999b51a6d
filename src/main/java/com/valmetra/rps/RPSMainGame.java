/*
 * Runs one rock-paper-scissors game between two phones over a BlueToothRPS link. onCreate sets up
 * the sounds, the link (which begins listening), the list of bonded devices to connect to, and the
 * three pick buttons. A tap goes to makePick, which needs a connected link, stores myPick and
 * writes its bytes. The other phone's pick comes back through mHandler as otherPick. Both paths
 * call checkRound, which acts only once both picks are set: it shows the result, shares the
 * challenge on a loss, and clears both picks for the next round.
 */
package com.valmetra.rps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Game screen. Two phones play over a BlueToothRPS link: each pick is written to the other phone,
 * and once both picks of a round are known the screen shows them and who won.
 */
public class RPSMainGame extends AppCompatActivity {

    private static final String TAG = "HGM RPSMainGame";

    // Pick names, also written to the other phone as bytes
    public static final String ROCK = "ROCK";
    /**
     * The other phone must send exactly these strings, because getOutcome compares them with
     * equals.
     */
    public static final String PAPER = "PAPER";
    public static final String SCISSORS = "SCISSORS";

    FloatingActionButton
            fab_rock,
            fab_paper,
            fab_scissors,
            fab_main_menu;

    TextView textView_status;
    ListView listView_devices;
    /**
     * A row's position in listView_devices indexes this list, since both lists are filled in the
     * same loop.
     */
    List<BluetoothDevice> pairedDevices = new ArrayList<>();

    BlueToothRPS blueToothRPS;

    //Extras from ChallengesActivity
    String toLoserFacebookStatus;
    boolean boolean_facebook;

    //Picks of the current round, null until made
    String myPick;
    String otherPick;

    //Sound
    final public int SOUND_PICK = 0;
    final public int SOUND_RETURN = 1;
    /**
     * Read once in onCreate, so a settings change reaches this screen only when it is opened
     * again.
     */
    boolean checkSoundFX;
    GlobalsRPS globalsRPS;
    SoundPool soundPool;
    int[] soundFX;

    //VIBRATE
    Vibrator vibe;

    /**
     * The handler is tied to the main looper, so messages posted from BlueToothRPS's threads run
     * on the UI thread. Views, myPick and otherPick are therefore only touched there.
     */
    final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.INCOMING_RESULT:
                    // arg1 carries the byte count. For example, "ROCK" arrives as 4 bytes with
                    // arg1 4. The bytes are decoded with the default charset, the same one
                    // getBytes uses in makePick.
                    otherPick = new String((byte[]) msg.obj, 0, msg.arg1);
                    Log.d(TAG, "Other player picked: " + otherPick);
                    // If this player has not picked yet, the round waits. A second incoming pick
                    // before then replaces the first.
                    checkRound();
                    break;
                case Constants.CONNECTION_LOST:
                    // Closing the screen drops the link too; only an open screen listens again.
                    if (!isFinishing()) {
                        textView_status.setText(R.string.Game_Connection_Lost);
                        blueToothRPS.startListeningThread();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_layout);

        Context mContext = getApplicationContext();

        globalsRPS = (GlobalsRPS) getApplicationContext();
        checkSoundFX = globalsRPS.getSettingsSoundFX();

        //Challenge text is absent when the main menu starts the game
        toLoserFacebookStatus = getIntent().getStringExtra(ChallengesActivity.EXTRA_CHALLENGE);
        // The default is false, so without the extra a lost round shares nothing.
        boolean_facebook = getIntent().getBooleanExtra(ChallengesActivity.EXTRA_FACEBOOK, false);

        //Initialize sound
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }
        // There are two slots, indexed by SOUND_PICK and SOUND_RETURN. load is asynchronous, so a
        // play requested before loading finishes may be silent.
        soundFX = new int[2];
        soundFX[SOUND_PICK] = soundPool.load(mContext, R.raw.start_game, 1);
        soundFX[SOUND_RETURN] = soundPool.load(mContext, R.raw.challenge_button, 1);

        vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        textView_status = (TextView) findViewById(R.id.game_text_status);

        //Starts listening at once, so the other phone can connect to this one
        blueToothRPS = new BlueToothRPS(this, mHandler);

        //List the paired phones; a tap on one connects to it
        List<String> deviceNames = new ArrayList<>();
        // Only bonded phones are listed, and no discovery is started here.
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            pairedDevices.add(device);
            // Each row shows the name and address on two lines, for example "Other
            // phone\n00:11:22:33:44:55".
            deviceNames.add(device.getName() + "\n" + device.getAddress());
        }
        listView_devices = (ListView) findViewById(R.id.game_list_devices);
        listView_devices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceNames));
        listView_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "Connecting to: " + pairedDevices.get(position));
                //The UUID BlueToothRPS listens on, so the other phone's listener answers
                blueToothRPS.startConnectThread(pairedDevices.get(position), BlueToothRPS.rpsUUID);
            }
        });

        //Each pick button carries its pick name as its tag
        View.OnClickListener pickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "FAB -> Picked " + view.getTag());
                // The sound and vibration happen even when makePick then rejects the pick because
                // there is no link.
                getSound(SOUND_PICK);
                vibrateDevice();
                makePick((String) view.getTag());
            }
        };
        fab_rock = (FloatingActionButton) findViewById(R.id.game_fab_rock);
        fab_rock.setTag(ROCK);
        fab_rock.setOnClickListener(pickListener);
        fab_paper = (FloatingActionButton) findViewById(R.id.game_fab_paper);
        fab_paper.setTag(PAPER);
        fab_paper.setOnClickListener(pickListener);
        fab_scissors = (FloatingActionButton) findViewById(R.id.game_fab_scissors);
        fab_scissors.setTag(SCISSORS);
        fab_scissors.setOnClickListener(pickListener);

        //Set Listener for exit button
        fab_main_menu = (FloatingActionButton) findViewById(R.id.game_fab_return);
        fab_main_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "FAB -> Returning to Main Menu");
                getSound(SOUND_RETURN);
                vibrateDevice();
                // Finishing the screen leads to onDestroy, which closes the link.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // After stop, getState reports STATE_NONE, as RPSMainGameTest checks.
        blueToothRPS.stop();
        // The pool is freed, so getSound must not run after this.
        soundPool.release();
        super.onDestroy();
    }

    //Sends this player's pick, which counts only while a link is up
    void makePick(String pick) {
        // A rejected pick leaves myPick unchanged.
        if (blueToothRPS.getState() != BlueToothRPS.STATE_CONNECTED) {
            textView_status.setText(R.string.Game_Connect_First);
            return;
        }
        myPick = pick;
        blueToothRPS.write(pick.getBytes());
        // This completes the round at once if the other phone's pick has already arrived.
        checkRound();
    }

    //Once both picks are known, shows them and who won, then starts the next round
    void checkRound() {
        // Example: the other phone sends PAPER first, so otherPick is "PAPER" and myPick is null,
        // and this returns. When ROCK is tapped later, the round completes as a loss.
        if (myPick == null || otherPick == null) {
            return;
        }
        // The sign of the outcome chooses the win, lose or draw string that fills the third slot
        // of Game_Result.
        int outcome = getOutcome(myPick, otherPick);
        String result = getString(outcome > 0 ? R.string.Game_Win
                : outcome < 0 ? R.string.Game_Lose : R.string.Game_Draw);
        textView_status.setText(getString(R.string.Game_Result, myPick, otherPick, result));

        //The loser shares the challenge's status when the share flag is on
        if (outcome < 0 && boolean_facebook) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, toLoserFacebookStatus);
            startActivity(Intent.createChooser(share, getString(R.string.Game_Share)));
        }
        // Clearing both picks starts the next round. RPSMainGameTest waits for myPick to become
        // null to detect a finished round.
        myPick = null;
        otherPick = null;
    }

    //1 when mine beats the other pick, -1 when it loses, 0 for a draw
    static int getOutcome(String mine, String other) {
        // A draw is checked first. Every other pair not listed below counts as a loss. For
        // example, mine "ROCK" against "PAPER" matches no winning pair and gives -1, and so does
        // any unknown string from the other phone.
        if (mine.equals(other)) {
            return 0;
        }
        boolean win = (mine.equals(ROCK) && other.equals(SCISSORS))
                || (mine.equals(SCISSORS) && other.equals(PAPER))
                || (mine.equals(PAPER) && other.equals(ROCK));
        return win ? 1 : -1;
    }

    //Play the sound effect
    public void getSound(int sound_number) {
        if (checkSoundFX) {
            // Arguments: full volume on both channels, priority 0, no loop so the sound plays
            // once, and normal rate.
            soundPool.play(soundFX[sound_number], 1, 1, 0, 0, 1);
        }
    }

    //Quick device vibration
    public void vibrateDevice() {
        // MainActivityTest expects a 30 ms vibration per tap.
        vibe.vibrate(30);//milliseconds
    }
}
