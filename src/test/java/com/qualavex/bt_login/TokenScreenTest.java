/*
 * Tests the token screen Main2Activity, reached either through a full login() or through
 * openTokenScreen, which saves only an account id before building the activity. The tests check
 * what the screen loads from the store, the toasts after a failed load, and that search opens
 * Main3Activity only while the token field matches the loaded token. They also check that submit
 * stores an edited token and restarts the screen with it.
 */
package com.qualavex.bt_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TokenScreenTest extends AppTest {

    @Test
    public void loadsTheAccountFromTheStore() throws Exception {
        Main2Activity tokens = login();
        assertEquals("tok-7f3a9c", text(tokens, R.id.et_token1));
        assertEquals(self(), text(tokens, R.id.et_url1));
        // The loaded record appears in resultTextView with the password masked as four stars.
        assertTrue(text(tokens, R.id.resultTextView).contains("uuname:admin\npswd:****\ntokenn:tok-7f3a9c"));
    }

    @Test
    public void searchAndSubmitAnswerAfterAFailedLoad() throws Exception {
        // Id "9" is expected to match no account, so the load ends in the wrong-credentials toast.
        Main2Activity tokens = openTokenScreen("9");
        assertEquals("wrong user name or password", awaitToast());
        // Clearing the last toast makes the next awaitToast wait for a new one instead of
        // returning the old text at once.
        ShadowToast.reset();
        tap(tokens, R.id.bt_search);
        assertEquals("token not match", awaitToast());
        ShadowToast.reset();
        tap(tokens, R.id.bt_submit);
        assertEquals("not updated", awaitToast());
    }

    @Test
    public void searchOpensTheLookupsOnlyWithTheLoadedTokenAndUrl() throws Exception {
        Main2Activity tokens = login();
        // Editing the token field alone makes search refuse, and restoring the loaded token lets
        // it open the lookups.
        type(tokens, R.id.et_token1, "tok-other");
        tap(tokens, R.id.bt_search);
        assertEquals("token not match", awaitToast());
        type(tokens, R.id.et_token1, "tok-7f3a9c");
        tap(tokens, R.id.bt_search);
        awaitNext(tokens, Main3Activity.class);
    }

    @Test
    public void submitStoresTheNewTokenAndReloads() throws Exception {
        Main2Activity tokens = openTokenScreen("2");
        await(() -> !text(tokens, R.id.et_token1).isEmpty());
        // The "&" in the new token checks that the value survives the trip through the query
        // string to the store and back intact.
        type(tokens, R.id.et_token1, "tok-new&2");
        tap(tokens, R.id.bt_submit);
        // Submit starts a fresh Main2Activity rather than refreshing the current one, so the
        // reloaded screen is awaited and checked separately.
        Main2Activity reloaded = awaitNext(tokens, Main2Activity.class);
        await(() -> !text(reloaded, R.id.et_token1).isEmpty());
        assertEquals("tok-new&2", text(reloaded, R.id.et_token1));
        assertEquals(self(), text(reloaded, R.id.et_url1));
    }

    /** Opens the token screen for the account with the given id, as a saved login leaves it. */
    private static Main2Activity openTokenScreen(String id) {
        // commit() writes synchronously, so the id is saved before the activity built on the next
        // line is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_details", Context.MODE_PRIVATE)
                .edit().putString("id", id).commit();
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }
}
