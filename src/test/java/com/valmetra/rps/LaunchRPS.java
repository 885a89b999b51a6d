/*
 * Drives the app the way a phone would, on Robolectric with native graphics so views really draw.
 * It registers MusicService's binder for bindService and launches the splash as a launcher intent.
 * It then polls until the splash starts another activity and builds that activity from the started
 * intent. If the menu asked for the service, it delivers the music start command. It writes PNG
 * snapshots of the splash and the menu.
 */
package com.valmetra.rps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the game on Robolectric, the phone here (mvn test -Dtest=LaunchRPS). It does
 * the host's part and no more: launches SplashScreenRPS as Android's launcher would, waits it out,
 * opens the screen that the splash starts, and writes each screen shown to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchRPS {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // The phone's media player knows the raw sounds; bindService hands MusicService's binder.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(750, 0));
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), music.get().onBind(null));

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashScreenRPS.class, launcher).setup().get();
        snap(splash, "splash");

        Intent next;
        // There is no timeout here: the loop sleeps until the splash starts its next screen.
        while ((next = shadowOf(app).getNextStartedActivity()) == null) {
            Thread.sleep(200);
        }
        Activity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The shadow only records startService, so startCommand is what runs onStartCommand and
        // begins the music.
        if (shadowOf(app).getNextStartedService() != null) {
            music.startCommand(0, 1);
        }
        // This runs queued main-looper work so the menu has settled before the snapshot.
        ShadowLooper.idleMainLooper();
        snap(menu, "menu");
    }

    private static void snap(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The decor's size comes from the layout pass done by setup. A zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("LaunchRPS: " + activity.getClass().getSimpleName() + " shown, written to " + file);
    }
}
