/*
 * Shows one product passed in by Main3Activity. The id, SKU and price extras go into the text
 * view, and the file extra is loaded as an image from the store's product media folder. The back
 * button opens a new Main3Activity.
 */
package com.qualavex.bt_login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * This is the product page activity
 */

public class Main4Activity extends AppCompatActivity {

    TextView resultTextView;
    ImageView imageview;
    Context context;
    private Button btnord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main4);
        resultTextView = findViewById(R.id.resultTextView);
        imageview = findViewById(R.id.imageView3);


        // get the product data from the intent
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String sku = intent.getStringExtra("sku");
        String price = intent.getStringExtra("price");
        String image = intent.getStringExtra("file");


        // set the text view to the product data
        resultTextView.setText("ID:" + id + "\n" + "SKU:" + sku + "\n" + "Price:" + price);

        // The file extra is appended directly after "pub/media/catalog/product" with no separator
        // added. Picasso fetches it off the main thread, scales it to 100 by 200 pixels and crops
        // from the centre to fill that size.
        Picasso.get()
                .load(MainActivity.STORE + "pub/media/catalog/product" + image)
                .resize(100, 200)
                .centerCrop()
                .into(imageview);

        btnord = findViewById(R.id.bt_back);

        btnord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backtosearch();
            }
        });

    }

    public void backtosearch() {
        // Starts a fresh Main3Activity on top instead of finishing this screen.
        Intent intent = new Intent(this, Main3Activity.class);
        startActivity(intent);
    }

}
