/*
 * Drives the whole app inside Robolectric, starting from its launcher intent. start() sets the
 * server properties, starts the content providers and then loops. Each pass calls run(), which
 * advances the main looper until the app starts another activity or the clock passes 4 s. It then
 * calls show(), which prints the current screen's texts, latest toast and open dialog, and saves
 * PNGs of them through texts() and picture(). Each intent the app starts becomes the next screen,
 * so the loop walks the path a user would see and stops once nothing new starts.
 */
package app.quarivio.bdsmartbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with Robolectric as its host: launches MainActivity against the API stand-in
 * (system property api.base_url, default http://127.0.0.1:8080/), runs the looper and the clock,
 * starts the manifest's content providers and each activity the app asks for, and prints and
 * pictures every screen (under target/start/) until the app waits on the user. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    /**
     * A relative path, so the pictures land under the working directory; start() creates it before
     * any picture is written.
     */
    private final File pictures = new File("target/start");
    /**
     * Numbers the printed headings and the PNG names, and is raised before each use so the first
     * screen is 1; the third screen, if a LoginActivity, is saved as 3-LoginActivity.png.
     */
    private int screens = 0;

    @Test
    public void start() throws Exception {
        // The property is written back even when it was already set, so a missing one gets the
        // default that RetrofitClient then reads as its base URL. This must happen before
        // MainActivity is built, since RetrofitClient reads the property only when its single
        // instance is first made.
        String base = System.getProperty("api.base_url", "http://127.0.0.1:8080/");
        System.setProperty("api.base_url", base);
        System.setProperty("remoteconfig.url", base + "remote-config");
        Application application = RuntimeEnvironment.getApplication();
        // Providers are registered under their authorities before the first activity runs, so
        // startup code can reach them.
        startProviders(application);
        pictures.mkdirs();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(application, MainActivity.class);
        // setup() takes the activity through create, start, resume and visible before the looper
        // is run.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Each pass settles the current screen, prints it, and follows at most one started intent.
        while (true) {
            Intent next = run(application);
            // Shown after run(), so the screen includes whatever the replies that arrived during
            // the idle time changed.
            show(screen.get());
            // Null means no activity was started within the 4 s, which is taken as the app waiting
            // on the user.
            if (next == null) break;
            ActivityController<? extends Activity> previous = screen;
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The new screen is set up before the old one is paused and stopped.
            screen = Robolectric.buildActivity(type, next).setup();
            previous.pause().stop();
            // Only a screen that called finish() is destroyed; the others stay created, as they
            // would in the back stack.
            if (previous.get().isFinishing()) previous.destroy();
        }
        System.out.println("The app waits on the user.");
    }

    private static void startProviders(Application application) throws Exception {
        ProviderInfo[] providers = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // The manifest may declare no providers, in which case the array is null and an empty one
        // is used instead.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            @SuppressWarnings("unchecked")
            Class<? extends ContentProvider> type = (Class<? extends ContentProvider>) Class.forName(provider.name);
            Robolectric.setupContentProvider(type, provider.authority);
        }
    }

    /** Runs the looper and the clock for up to 4 s of clock time; gives the activity the app starts, if any. */
    private static Intent run(Application application) throws InterruptedException {
        // 400 steps of 10 ms give 4 s of looper clock; with the 5 ms sleeps, this is also at least
        // 2 s of real time.
        for (int step = 0; step < 400; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep gives network threads time to deliver replies. RetrofitClient's
            // callback executor posts those replies to the main looper, where the next idleFor
            // runs them.
            Thread.sleep(5);
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // followed only once.
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null) return next;
        }
        return null;
    }

    private void show(Activity activity) throws Exception {
        screens++;
        System.out.println("== Screen " + screens + ": " + activity.getClass().getSimpleName()
                + " \"" + activity.getTitle() + "\"" + (activity.isFinishing() ? " (finishing)" : ""));
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("   shows: " + texts);
        // The count covers toasts since the last reset; resetting here makes each screen report
        // only its own toasts.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast() + " (latest of " + ShadowToast.shownToastCount() + ")");
        }
        ShadowToast.reset();
        picture(activity.getWindow().getDecorView(), screens + "-" + activity.getClass().getSimpleName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it is only reported while it is
        // still showing.
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
            picture(dialog.getWindow().getDecorView(), screens + "-dialog");
        }
    }

    /** The texts shown under view; a snackbar's is marked. */
    private static void texts(View view, List<String> texts) {
        // isShown is false for a view that is hidden itself or under a hidden parent, so whole
        // hidden subtrees are skipped.
        if (!view.isShown()) return;
        // Views are visited depth first, so texts appear in layout order; empty texts are left
        // out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            boolean snackbar = view.getId() == com.google.android.material.R.id.snackbar_text;
            texts.add((snackbar ? "snackbar: " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private void picture(View view, String name) throws Exception {
        // A view with zero width or height has not been laid out, and createBitmap does not accept
        // zero sizes, so nothing is drawn.
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(pictures, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }
}
