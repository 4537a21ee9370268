/*
 * Boots the app as a launcher would and reports where it lands. After optionally seeding a
 * signed-in parent, it creates the splash activity and builds every activity that chain-starts
 * from its intent, idling after each one. The last screen, or a dialog showing over it, is walked
 * for visible texts and drawn into a PNG.
 */
package ba.bilo.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import app.data.firebase.KidRepository;
import app.data.firebase.ResultCallback;
import app.di.ComponentProvider;
import ba.bilo.app.android.activities.introduction.SplashScreenActivity;
import ba.bilo.app.android.model.profile.Kid;
import ba.bilo.app.android.model.profile.User;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher on the stand-ins (README: "Start the app"), prints the screen it
 * lands on with its visible texts and saves a screenshot to target/start-screen.png. With
 * -Dstart.user=<e-mail> it starts signed in as that parent (password "secret1"), who has two kids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        String email = System.getProperty("start.user", "");
        // An empty or absent start.user property means a signed-out start, so nothing is seeded.
        if (!email.isEmpty()) signedInParentWithKids(email);

        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        idle();
        // getNextStartedActivity hands back the intent the current screen started, so each pass
        // replaces screen with the activity it launched; the loop ends at the first screen that
        // starts nothing.
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            // The class name is loaded by reflection, and building from the intent keeps its
            // extras.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            idle();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog counts only while it is showing, so one dismissed earlier does not hide the
        // screen behind it.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + screen.getClass().getSimpleName() + (root != screen.getWindow().getDecorView() ? " (dialog shown)" : ""));
        System.out.print(texts);

        // The bitmap takes the root's laid-out size; native graphics mode makes draw paint real
        // pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Runs the main looper for two seconds of app time, leaving the API calls real time to answer. */
    private static void idle() throws InterruptedException {
        // Forty steps of 50 ms advance the looper clock by two seconds, while the 25 ms sleeps
        // give other threads at least one second of real time.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // GONE or INVISIBLE views are skipped with their whole subtree, so only texts a user could
        // see are printed, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static void signedInParentWithKids(String email) throws InterruptedException {
        KidRepository repository = ((ComponentProvider) RuntimeEnvironment.getApplication()).getComponent().getKidRepository();
        ResultCallback<Object> ignore = new ResultCallback<Object>() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError() { }
        };
        repository.getAuth().createUserWithEmailAndPassword(email, "secret1");
        // Raw-typed casts let one callback that ignores its result fit each expected result type.
        repository.saveUserProfile(new User(null, "Ana", email, null, "Martin"), (ResultCallback) ignore);
        for (String[] kid : new String[][]{{"Léa", "1600000000"}, {"Tom", "1680000000"}}) {
            Kid k = new Kid();
            k.setFirstName(kid[0]);
            k.setBirthDate(Long.parseLong(kid[1]));
            repository.saveKid(k, (ResultCallback) ignore);
        }
        // Idling here lets the profile and kid saves complete before the splash reads them.
        idle();
    }
}
