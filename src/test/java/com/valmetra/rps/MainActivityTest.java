/*
 * Tests the splash, the main menu and the music service together. setUp creates one MusicService
 * and registers its binder, so the menu's bindService reaches that same instance. openMenu builds
 * the menu and forwards the service start it requested into that controller. The tests click menu
 * buttons and check the started activities, sound-pool cues, vibration, button tints and icons,
 * the player's state, and the log lines written for Facebook login results.
 */
package com.valmetra.rps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.design.widget.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import com.facebook.AccessToken;

/**
 * The splash, the main menu and its music, as the manifest joins them. The host's part, which
 * Android does on a phone: MusicService's own binder for bindService, media info for its music.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private ServiceController<MusicService> music;
    private MainActivity menu;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(750, 0));
        // The service is created but not started: the music plays only once openMenu forwards the
        // start command.
        music = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.get().onBind(null));
    }

    private void openMenu() {
        menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        // getNextStartedService consumes the recorded start, and this fails if the menu did not
        // start MusicService.
        assertEquals(MusicService.class.getName(), started.getComponent().getClassName());
        // withIntent hands onStartCommand the menu's own intent, with flags 0 and startId 1.
        music.withIntent(started).startCommand(0, 1);
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    private long vibrated() {
        // The shadow reports the duration of the last vibration.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
    }

    @Test
    public void splashOpensMenuAfterTenSeconds() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreenRPS.class).setup().get();
        // Nothing starts immediately; the menu comes only after the splash's delay.
        assertNull(shadowOf(app).getNextStartedActivity());

        Intent next;
        // This is a real-time deadline of 15 s, polled every 100 ms.
        long end = System.currentTimeMillis() + 15000;
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            assertTrue("the splash never opened the menu", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreensWithCueAndVibration() {
        openMenu();
        // These are parallel arrays: button i must open screens[i] and play cues[i]. Only the
        // challenges button uses a different cue.
        int[] buttons = {R.id.fab_play, R.id.fab_challenges, R.id.fab_store, R.id.fab_contacts};
        Class<?>[] screens = {RPSMainGame.class, ChallengesActivity.class, StoreRPS.class, ContactRPS.class};
        int[] cues = {R.raw.start_game, R.raw.challenge_button, R.raw.start_game, R.raw.start_game};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing the played list before each click makes wasResourcePlayed see only that
            // click.
            shadowOf(menu.soundPool).clearPlayed();
            click(buttons[i]);
            // getNextStartedActivity consumes the entry, so the next pass sees the next screen.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
            assertTrue(shadowOf(menu.soundPool).wasResourcePlayed(cues[i]));
            assertEquals(30, vibrated());
        }
    }

    @Test
    public void exitStopsMusicFinishesAndShowsHome() {
        openMenu();
        // The player is kept before destroy, because onDestroy nulls mPlayer.
        MediaPlayer player = music.get().mPlayer;

        click(R.id.fab_exit);

        assertTrue(shadowOf(menu.soundPool).wasResourcePlayed(R.raw.exit_game));
        assertTrue(menu.isFinishing());
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The shadow only records stopService, so the test destroys the controller itself to reach
        // release.
        assertEquals(MusicService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        music.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void soundToggleSilencesScreensOpenedAfterIt() {
        openMenu();
        FloatingActionButton sound = menu.fab_main_sound;

        click(R.id.fab_sound);
        assertTrue(shadowOf(menu.soundPool).wasResourcePlayed(R.raw.fx_button_on_off));
        // Opaque red means off and opaque green (0xFF00FF00) means on.
        assertEquals(0xFFFF0000, sound.getBackgroundTintList().getDefaultColor());
        assertEquals(R.drawable.ic_volume_off_black_24dp, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // A screen built after the toggle reads the sound setting at creation, so its return
        // button plays nothing.
        StoreRPS store = Robolectric.buildActivity(StoreRPS.class).setup().get();
        store.findViewById(R.id.store_layout_fab_main_menu).performClick();
        assertFalse(shadowOf(store.soundPool).wasResourcePlayed(R.raw.start_game));

        click(R.id.fab_sound);
        assertEquals(0xFF00FF00, sound.getBackgroundTintList().getDefaultColor());
        store = Robolectric.buildActivity(StoreRPS.class).setup().get();
        store.findViewById(R.id.store_layout_fab_main_menu).performClick();
        assertTrue(shadowOf(store.soundPool).wasResourcePlayed(R.raw.start_game));
    }

    @Test
    public void musicPlaysAndItsButtonPausesAndResumesIt() {
        openMenu();
        // Idling lets queued main-looper work, such as the bind callback, run before the player is
        // checked.
        ShadowLooper.idleMainLooper();
        MediaPlayer player = music.get().mPlayer;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        FloatingActionButton button = menu.fab_main_music;

        click(R.id.fab_music);
        assertFalse(player.isPlaying());
        assertEquals(0xFFFF0000, button.getBackgroundTintList().getDefaultColor());
        assertEquals(R.drawable.ic_cancel_black_24dp, shadowOf(button.getDrawable()).getCreatedFromResId());

        click(R.id.fab_music);
        assertTrue(player.isPlaying());
        assertEquals(0xFF00FF00, button.getBackgroundTintList().getDefaultColor());

        // A tap while the service is disconnected holds until it connects again.
        ServiceConnection connection = shadowOf(app).getBoundServiceConnections().get(0);
        ComponentName name = new ComponentName(app, MusicService.class);
        connection.onServiceDisconnected(name);
        click(R.id.fab_music);
        // While disconnected, the tap still turns the button red even though nothing can be paused
        // yet.
        assertEquals(0xFFFF0000, button.getBackgroundTintList().getDefaultColor());
        connection.onServiceConnected(name, music.get().onBind(null));
        // The player was playing before the drop, so this shows the held pause being applied on
        // reconnect.
        assertFalse(player.isPlaying());
    }

    @Test
    public void facebookLoginResultsReachTheCallback() {
        openMenu();
        ShadowActivity shadow = shadowOf(menu);

        click(R.id.login_button);
        // The login button starts an activity for a result. receiveResult feeds each outcome back
        // to the menu.
        Intent login = shadow.getNextStartedActivityForResult().intent;
        // A successful result carries the user id under the key defined by the AccessToken stub.
        shadow.receiveResult(login, Activity.RESULT_OK, new Intent().putExtra(AccessToken.USER_ID_KEY, "4242"));
        assertTrue(logged("Facebook Logged in as: 4242"));

        click(R.id.login_button);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Login Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("Facebook Login Cancelled: " + menu.getString(R.string.Facebook_Login_Failed)));

        click(R.id.login_button);
        // Any code other than OK or CANCELED takes the error branch.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
        assertTrue(logged("Facebook Login ERROR: " + menu.getString(R.string.Facebook_Login_Failed)));
    }

    private boolean logged(String start) {
        // Only the start of each message is matched, so text after it is allowed.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(menu.TAG)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
