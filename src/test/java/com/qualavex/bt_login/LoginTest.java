/*
 * Tests the login screen by driving MainActivity through the AppTest helpers, which type into
 * fields, tap buttons and run the main looper until a toast or a started activity shows. The tests
 * cover refusals for an empty UID and a wrong password, the sign-up button starting signup, and a
 * good login writing the account into the "user_details" preferences. Each test builds its own
 * MainActivity, so no screen state carries over between them.
 */
package com.qualavex.bt_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {

    @Test
    public void emptyUidIsAskedFor() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only the password is typed, so et_uname stays empty and the UID prompt is the expected
        // toast.
        type(main, R.id.et_psw, "admin123");
        tap(main, R.id.bt_login);
        assertEquals("Please Enter UID", awaitToast());
    }

    @Test
    public void signUpOpensTheSignupScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.bt_signup);
        awaitNext(main, signup.class);
    }

    @Test
    public void loginSavesTheAccountAndOpensTheTokenScreen() throws Exception {
        login();
        SharedPreferences pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_details", Context.MODE_PRIVATE);
        // A login stores the account's id, name, token and url under these keys but never the
        // password, so pswd must stay null.
        assertEquals("1", pref.getString("id", null));
        assertEquals("admin", pref.getString("uuname", null));
        assertNull(pref.getString("pswd", null));
        assertEquals("tok-7f3a9c", pref.getString("tokenn", null));
        // urll holds the store address without "m2demo/", which is what self() returns.
        assertEquals(self(), pref.getString("urll", null));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        type(main, R.id.et_uname, "admin");
        type(main, R.id.et_psw, "nope");
        tap(main, R.id.bt_login);
        assertEquals("wrong user name or password", awaitToast());
    }
}
