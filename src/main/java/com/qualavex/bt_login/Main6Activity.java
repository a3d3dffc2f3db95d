/*
 * Displays an order's customer email, customer first name and base grand total, as passed in
 * extras by Main3Activity's order lookup. The back button opens a new Main3Activity on top instead
 * of finishing this one.
 */
package com.qualavex.bt_login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * the order details page activity
 */


public class Main6Activity extends AppCompatActivity{

    TextView resultTextView;
    private Button btnord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main6);
        resultTextView = findViewById(R.id.resultTextView);

        Intent intent = getIntent();
        String customer_email = intent.getStringExtra("customer_email");

        String customer_firstname = intent.getStringExtra("customer_firstname");
        String base_grand_total = intent.getStringExtra("base_grand_total");

        // The total is shown exactly as the string the order reply held, with no number
        // formatting. Any missing extra appears as null.
        resultTextView.setText("customer_email:" + customer_email + "\n" + "customer_firstname:" + customer_firstname + "\n" + "base_grand_total:" + base_grand_total);

        btnord = findViewById(R.id.bt_back);

        btnord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backtosearch();
            }
        });
    }

    public void backtosearch(){
        Intent intent = new Intent(this, Main3Activity.class);
        startActivity(intent);
    }

}
