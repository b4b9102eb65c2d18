/*
 * Launches the app from its launcher intent against a fresh stub server and follows every activity
 * the app starts on its own, building each in turn until no new screen appears. The last activity
 * built is printed, and its decor view is drawn into a bitmap using native graphics and a fixed
 * phone-sized configuration, then written out as a PNG. The server address is passed through a
 * system property set before the first activity is built.
 */
package com.Valsano.TestPatron;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the app the way a device does, with the stub server as its backend: the launcher intent
 * from the package manager, then each screen the app opens by itself. Prints the activity in front
 * and saves a picture of it to target/screen.png. Not part of the test run:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer().start();
        System.setProperty("testpatron.server", server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity front = null;
        while (intent != null) {
            // The intent's component names the activity class; setup takes it through create,
            // start and resume, during which it may start the next screen.
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = nextStartedActivity(context);
        }
        // front stays null only when there is no launcher intent, in which case this line throws.
        System.out.println("In front: " + front.getClass().getName());
        View decor = front.getWindow().getDecorView();
        // Native graphics gives the decor view a real size from the configured qualifiers;
        // createBitmap throws if width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            // The quality value is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Lets the main thread and the app's background work run until a screen is opened or all is quiet. */
    private static Intent nextStartedActivity(Context context) throws InterruptedException {
        // Up to 50 rounds with a 100 ms sleep, about five seconds, before deciding no further
        // screen will open.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents without a component are skipped, since the loop in start needs a class name
            // to build the activity.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }
}
