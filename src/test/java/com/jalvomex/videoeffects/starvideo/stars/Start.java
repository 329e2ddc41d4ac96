/*
 * Lets the app be launched without a device by wrapping one Robolectric test class, Screen, in a
 * plain main method. main hands the chosen activity name to the test through a system property,
 * since JUnitCore runs Screen in the same JVM, and turns the test's outcome into the exit status.
 * Screen resolves the intent, builds and resumes the activity, advances the main looper, walks the
 * visible view tree and draws the decor view into a bitmap twice before writing it out.
 */
package com.jalvomex.videoeffects.starvideo.stars;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric, its host here: the manifest's launcher activity, or the one
 * named as the first argument (e.g. "activity.StudioActivity"). It resumes the activity, lets the
 * main looper run, prints what the screen shows and saves a PNG of the window under target/.
 * Not a test: run it with {@code mvn -q test-compile exec:exec@start [-Dstart=NAME]}.
 */
public class Start {

    /**
     * Prints each failure's stack trace and exits with 0 only when the test passed.
     */
    public static void main(String[] args) {
        // An empty first argument counts as no argument, so the launcher activity is used.
        if (args.length > 0 && !args[0].isEmpty()) {
            System.setProperty("start.activity", args[0]);
        }
        Result result = new JUnitCore().run(Screen.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {

        @Test
        public void show() throws Exception {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            String name = System.getProperty("start.activity");
            Intent intent;
            if (name == null) {
                intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            } else {
                // A name that already contains the package is used as given; otherwise the package
                // is prefixed, so "activity.StudioActivity" becomes
                // "com.jalvomex.videoeffects.starvideo.stars.activity.StudioActivity".
                intent = new Intent().setClassName(pkg, name.contains(pkg) ? name : pkg + "." + name);
            }
            // The class is loaded from the resolved component so that buildActivity gets a
            // concrete Activity subclass; a named class that is not an Activity fails here with
            // ClassCastException.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Two seconds on the main looper let posted work run before the tree is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + cls.getName() + ":");
            print(root, "  ");
            // createBitmap rejects zero sizes, so a decor view that was never laid out still gets
            // a 1 × 1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            // View animations start on their first drawn frame: draw once, let them run, draw again.
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            root.draw(new Canvas(bitmap));
            // The path is relative to the working directory, and the target folder must already
            // exist or FileOutputStream fails.
            File png = new File("target", "start-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        }

        private static void print(View view, String indent) {
            // A hidden view ends the walk for its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only ids in the app's own resource package, whose top byte is 0x7f, are named;
            // framework ids and generated ids print no name.
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f
                    ? view.getResources().getResourceEntryName(view.getId()) : null;
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            // Views with neither an id nor text are not printed, but their children are still
            // walked.
            if (id != null || (text != null && text.length() > 0)) {
                System.out.println(indent + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                        + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
