package com.qualavex.bt_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StoreServer;

/** Runs the app in Robolectric against one store stand-in for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The view of the last tap. It is static, so awaitNext checks whatever tap came last, even
     * from another screen.
     */
    private static View tapped;

    @BeforeClass
    public static void startStore() throws IOException {
        if (System.getProperty("store.url") == null) {
            StoreServer store = new StoreServer(0);
            System.setProperty("store.url", "http://127.0.0.1:" + store.port() + "/m2demo/");
        }
    }

    static String self() {
        return System.getProperty("store.url").replace("m2demo/", "");
    }

    /** Runs the main looper, where Volley and Picasso answer, and its clock until done holds: ten seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock limit, because answers come from real threads. Each round sleeps 20 ms so
        // they can arrive, then runs the looper's tasks due within 20 ms of its own clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static String awaitToast() throws InterruptedException {
        // A toast left from earlier in the same test counts too, so a test that expects a second
        // toast resets ShadowToast first.
        await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the activity that the last tap on from started, as Android would, waiting for it to be started. */
    static <T extends Activity> T awaitNext(Activity from, Class<T> type) throws InterruptedException {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // The tapped view must still be found by its id on from. A tap on another screen, or none
        // at all, fails here.
        assertSame("from keeps its own screen to come back to", tapped, from.findViewById(tapped.getId()));
        // This takes the started intent off the queue, so the next awaitNext on from waits for a
        // new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void tap(Activity activity, int id) {
        tapped = activity.findViewById(id);
        tapped.performClick();
    }

    /** Logs in with the first account and waits for the token screen to load it. */
    static Main2Activity login() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.et_uname, "admin");
        type(main, R.id.et_psw, "admin123");
        tap(main, R.id.bt_login);
        Main2Activity tokens = awaitNext(main, Main2Activity.class);
        // The token field is filled only once the store has answered the screen's load.
        await(() -> !text(tokens, R.id.et_token1).isEmpty());
        return tokens;
    }
}
