/*
 * Tests RPSMainGame with Robolectric's Bluetooth shadows. setUp enables the default adapter and
 * bonds one device. otherPhoneConnects reaches BlueToothRPS's listening thread by reflection and
 * makes its shadow server socket accept that device. playRound clicks a pick, reads it from the
 * socket's output sink, feeds the other pick into its input, and waits until the round clears
 * myPick. waitFor polls with a 5 s deadline while idling the main looper, so handler messages from
 * the link's threads get delivered.
 */
package com.valmetra.rps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * The game over Robolectric's Bluetooth shadows, which stand in for the radio and the other phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RPSMainGameTest {

    /**
     * A fixed address makes the list row's text exact.
     */
    private final BluetoothDevice otherPhone = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
    private ActivityController<RPSMainGame> controller;
    private RPSMainGame game;

    @Before
    public void setUp() {
        shadowOf(otherPhone).setName("Other phone");
        // The adapter must be enabled and bonded before the activity starts, because onCreate
        // starts listening and lists the bonded devices.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(otherPhone));
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(RPSMainGame.class, intent).setup();
        game = controller.get();
    }

    /** The other phone connects to this one's listener; returns this phone's end of the link. */
    private BluetoothSocket otherPhoneConnects() throws Exception {
        // These names must match BlueToothRPS's private fields, or getDeclaredField throws
        // NoSuchFieldException.
        Object listener = field(game.blueToothRPS, "mListeningThread");
        BluetoothSocket socket = shadowOf((BluetoothServerSocket) field(listener, "btServerSocket"))
                .deviceConnected(otherPhone);
        waitFor(() -> game.blueToothRPS.getState() == BlueToothRPS.STATE_CONNECTED);
        return socket;
    }

    private void click(int id) {
        game.findViewById(id).performClick();
    }

    private String status() {
        return ((TextView) game.findViewById(R.id.game_text_status)).getText().toString();
    }

    private String result(String mine, String other, int outcome) {
        return game.getString(R.string.Game_Result, mine, other, game.getString(outcome));
    }

    /** Plays one round: this phone's pick goes over the link, the other phone's comes back. */
    private void playRound(BluetoothSocket socket, int button, String mine, String other) throws Exception {
        click(button);
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        // Exactly mine.length() bytes are expected, for example 4 for "ROCK".
        byte[] pick = new byte[mine.length()];
        assertEquals(mine.length(), sent.read(pick));
        assertEquals(mine, new String(pick));
        // Bytes written to the feeder arrive on this phone's input stream as if the other phone
        // had sent them.
        shadowOf(socket).getInputStreamFeeder().write(other.getBytes());
        // A null myPick means checkRound has run and cleared the round.
        waitFor(() -> game.myPick == null);
    }

    @Test
    public void roundOverIncomingLink() throws Exception {
        start(new Intent());
        BluetoothSocket socket = otherPhoneConnects();

        playRound(socket, R.id.game_fab_rock, "ROCK", "SCISSORS");

        assertEquals(result("ROCK", "SCISSORS", R.string.Game_Win), status());
        playRound(socket, R.id.game_fab_scissors, "SCISSORS", "ROCK");
        assertEquals(result("SCISSORS", "ROCK", R.string.Game_Lose), status());
        // Without extras the share flag is false, so a loss opens no chooser.
        assertNull("no share flag, no share", shadowOf(game).getNextStartedActivity());
        controller.pause().stop().destroy();
        // Destroying the activity runs blueToothRPS.stop.
        assertEquals(BlueToothRPS.STATE_NONE, game.blueToothRPS.getState());
    }

    @Test
    public void tapOnPairedDeviceBringsLinkUp() throws Exception {
        start(new Intent());
        ListView devices = game.listView_devices;
        assertEquals("Other phone\n00:11:22:33:44:55", devices.getAdapter().getItem(0));

        // Clicking position 0 connects to otherPhone through startConnectThread.
        devices.performItemClick(null, 0, 0);

        waitFor(() -> game.blueToothRPS.getState() == BlueToothRPS.STATE_CONNECTED);
    }

    @Test
    public void outcomeRulesAndShareOnLoss() throws Exception {
        start(new Intent().putExtra(ChallengesActivity.EXTRA_CHALLENGE, "Sing because I lost")
                .putExtra(ChallengesActivity.EXTRA_FACEBOOK, true));
        BluetoothSocket socket = otherPhoneConnects();

        playRound(socket, R.id.game_fab_scissors, "SCISSORS", "PAPER");
        assertEquals(result("SCISSORS", "PAPER", R.string.Game_Win), status());
        // A win shares nothing even when the flag is on.
        assertNull(shadowOf(game).getNextStartedActivity());

        playRound(socket, R.id.game_fab_paper, "PAPER", "SCISSORS");
        assertEquals(result("PAPER", "SCISSORS", R.string.Game_Lose), status());
        Intent chooser = shadowOf(game).getNextStartedActivity();
        // createChooser wraps the share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Sing because I lost", share.getStringExtra(Intent.EXTRA_TEXT));

        playRound(socket, R.id.game_fab_rock, "ROCK", "ROCK");
        assertEquals(result("ROCK", "ROCK", R.string.Game_Draw), status());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void pickWithNoLinkIsNotTaken() {
        start(new Intent());

        click(R.id.game_fab_rock);

        assertEquals(game.getString(R.string.Game_Connect_First), status());
        assertNull(game.myPick);
    }

    @Test
    public void lostLinkListensAgain() throws Exception {
        start(new Intent());
        otherPhoneConnects();

        // connectionLost is private, so it is called by reflection. It posts CONNECTION_LOST, and
        // the idle delivers it.
        Method connectionLost = BlueToothRPS.class.getDeclaredMethod("connectionLost");
        connectionLost.setAccessible(true);
        connectionLost.invoke(game.blueToothRPS);
        ShadowLooper.idleMainLooper();

        assertEquals(game.getString(R.string.Game_Connection_Lost), status());
        assertEquals(BlueToothRPS.STATE_LISTEN, game.blueToothRPS.getState());
        // Connecting again shows the restarted listener accepts.
        otherPhoneConnects();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // The short sleep gives the link's worker threads time to run.
            Thread.sleep(10);
        }
    }
}
