/*
 * Sign-up screen opened from the login screen's sign-up button. It only inflates activity_signup
 * and adds no behaviour of its own.
 */
package com.qualavex.bt_login;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 *this is the signup page class
 */

public class signup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);




    }
}
