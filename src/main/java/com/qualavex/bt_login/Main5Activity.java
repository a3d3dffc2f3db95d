/*
 * Displays a customer's id, first name and last name, received as extras from Main3Activity's
 * customer lookup. It returns to the search screen by starting a new Main3Activity.
 */
package com.qualavex.bt_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * the customer details page activity
 */

public class Main5Activity extends AppCompatActivity{

    TextView resultTextView;
    private Button  btnord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main5);
        resultTextView = findViewById(R.id.resultTextView);

        Intent intent = getIntent();
        // An extra that was not supplied comes back null and shows as the text null in the view.
        String id = intent.getStringExtra("id");

        String firstname = intent.getStringExtra("firstname");
        String lastname = intent.getStringExtra("lastname");

        resultTextView.setText("ID:" + id + "\n" + "firstname:" + firstname + "\n" + "lastname:" + lastname);

        btnord= findViewById(R.id.bt_back);

        btnord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backtosearch();
            }
        });
    }

    public void backtosearch(){
        // Opens a new search screen rather than finishing this one, so both stay on the back
        // stack.
        Intent intent = new Intent(this, Main3Activity.class);
        startActivity(intent);
    }

}
