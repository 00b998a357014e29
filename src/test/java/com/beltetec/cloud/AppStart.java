package com.beltetec.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import standin.CloudPlatform;

/**
 * The start (README: {@code mvn -B -q test -Dtest=AppStart}): the stand-in platform on this machine, then the
 * launcher activity as Android starts it, and the screen it hands on to; prints what the screen shows and saves it
 * as target/start-screen.png. Not one of the tests (its name keeps it out of {@code mvn test}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first so the requests the screens make at launch have a server to reach.
        CloudPlatform platform = new CloudPlatform().start();
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each activity that the previous one started is launched in turn, so screen ends up as
        // the last one.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            screen = launch(next);
        }
        // Replies of the platform arrive on the main looper.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // 200 rounds of 10 ms: about two seconds of waiting, however soon the replies come.
            Thread.sleep(10);
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Platform: " + platform.url());
        System.out.println("The screen shows (" + screen.getClass().getName() + "):");
        print(root);
        // The decor view must be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; FileOutputStream does not create target/.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        platform.stop();
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; an intent without one fails here with a
        // NullPointerException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
        // An activity that finishes in onCreate goes no further, as on Android.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        return controller.get();
    }

    /** The texts (and empty fields' hints) of the views shown. */
    private static void print(View view) {
        // Views that are gone or invisible are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is printed only when the text is empty, as Android shows it.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
