/*
 * Looks up products, customers and orders on the store's REST API, using the token and base URL
 * that Main2Activity saved in the "user_details" preferences. Each button reads those two values
 * again, appends a fixed path and the encoded text from its box, and sends a GET with a Bearer
 * Authorization header. A successful JSON reply is unpacked into extras and handed to
 * Main4Activity, Main5Activity or Main6Activity for display. An HTTP or network failure shows a
 * toast instead. The three lookups use separate lazily created queues and share the url and tokenn
 * fields.
 */
package com.qualavex.bt_login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main3Activity extends AppCompatActivity {

    private Button btnback, btnord, btnRequest,btncust;

    /**
     * Each queue is created the first time its button is clicked and is then reused for later
     * clicks.
     */
    public RequestQueue mRequestQueue;
    public StringRequest mStringRequest;
    private RequestQueue mRequestQueuee;
    private RequestQueue cRequestQueue;
    private RequestQueue oRequestQueue;
    private StringRequest mStringRequestt;
    private StringRequest cStringRequest;
    private StringRequest oStringRequest;

    private EditText etsku, etord, etcust;
    /**
     * Relative REST paths. Each ends in a slash so the entered key can be appended directly.
     */
    private String producturl = "rest/V1/products/";
    private String url, edit_text_data;
    private String edit_text_ord;
    private String custurl= "rest/V1/customers/";
    private String edit_text_cust;
    private String ordurl = "rest/V1/orders/";

    private String id;
    private String uuname;
    private String pswd;
    private String tokenn;
    private String tokan;

    SharedPreferences searchsp;
    /**
     * Each lookup reloads its own copy of the base URL at click time, so a value saved later by
     * Main2Activity is used on the next click.
     */
    private String urlltoken1, urlltoken2, urlltoken3;

    private static final String TAG = MainActivity.class.getName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        btnRequest = findViewById(R.id.buttonRequest);

        etsku = findViewById(R.id.et_sku);

        btncust = findViewById(R.id.bt_cust);
        etcust = findViewById(R.id.et_cust);


        btnord = findViewById(R.id.btn_order);
        etord = findViewById(R.id.et_order);

        btnback = findViewById(R.id.bt_back);


        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAndRequestResponse();
            }
        });

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backtosearch();
            }
        });
        /**
        *this is the customer onclickListener
        */
        btncust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                custdetails();
            }
        });

        btnord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderdetails();
            }
        });

    }

    /**
     *goes back to the token screen
     */

    public void backtosearch() {

        // Starts a new Main2Activity instead of finishing this one, so that screen reloads its
        // values from the server in its onCreate.
        Intent intent = new Intent(this, Main2Activity.class);

        startActivity(intent);

    }



    public void sendAndRequestResponse() {

        // The base URL from urlltoken is joined to the path with no separator, so it must already
        // end with a slash.
        searchsp = getSharedPreferences("user_details", MODE_PRIVATE);

        tokenn = searchsp.getString("tokenn", null);
        urlltoken1 = searchsp.getString("urlltoken", null);

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(Main3Activity.this);
        edit_text_data = etsku.getText().toString();
        // The SKU is not trimmed, so stray spaces become part of it. For example, base "B/" and
        // SKU "a b" give "B/rest/V1/products/a%20b".
        url = urlltoken1+producturl+Uri.encode(edit_text_data);
        // Copied into a final local so the anonymous request class can capture it. getHeaders
        // reads it later, when Volley actually sends the request.
        final String token = tokenn;
        mStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonobjectt;

                try {
                    jsonobjectt = new JSONObject(response);
                    String id = jsonobjectt.getString("id");
                    String sku = jsonobjectt.getString("sku");
                    String price = jsonobjectt.getString("price");

                    // Only the first gallery entry is used. An empty or missing
                    // media_gallery_entries array throws, the catch just prints the trace, and no
                    // product screen opens.
                    JSONArray jsonArray = jsonobjectt.getJSONArray("media_gallery_entries");
                    JSONObject jsonobjectmedia = jsonArray.getJSONObject(0);
                    String file = jsonobjectmedia.getString("file");


                    // All four values are passed as strings, so the price keeps whatever text form
                    // the JSON gave it.
                    Intent intent = new Intent(Main3Activity.this, Main4Activity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("sku", sku);
                    intent.putExtra("price", price);
                    intent.putExtra("file", file);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, new Response.ErrorListener() {

            // Every HTTP error status and network failure ends up here and is shown with this same
            // SKU message.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Enter A Valid SKU", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Builds "Bearer <token>" from the token captured at click time. concat needs a
                // non-null argument, so Main2Activity must have stored tokenn before any lookup
                // runs.
                final String deviceIdString = "Bearer ".concat(token);

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", deviceIdString);
                return params;
            }
        };

        mRequestQueue.add(mStringRequest);
    }

    /**
     *the product request ends here
     */
    /**
     * the customer request starts here
     */

    private void custdetails() {

        // Customer lookups get their own queue, created on first use, and follow the same steps as
        // the product lookup.
        if (cRequestQueue == null) cRequestQueue = Volley.newRequestQueue(Main3Activity.this);
        searchsp = getSharedPreferences("user_details", MODE_PRIVATE);

        tokenn = searchsp.getString("tokenn", null);
        urlltoken2 = searchsp.getString("urlltoken", null);

        final String token1 = tokenn;

        edit_text_cust = etcust.getText().toString();
        // Base URL, then the customers path, then the encoded ID. For example, base "B/" with ID
        // "42" gives "B/rest/V1/customers/42".
        url = urlltoken2+custurl+Uri.encode(edit_text_cust);

        cStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonobject;

                try {
                    jsonobject = new JSONObject(response);
                    String id = jsonobject.getString("id");
                    String firstname = jsonobject.getString("firstname");
                    String lastname = jsonobject.getString("lastname");


                    // Only id, firstname and lastname are forwarded. A reply missing any of them
                    // throws before this point, and no screen opens.
                    Intent intent = new Intent(Main3Activity.this, Main5Activity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("firstname", firstname);
                    intent.putExtra("lastname", lastname);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Enter A Valid Customer ID", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Uses token1, captured when the click was handled, with the same non-null
                // requirement as the product lookup.
                final String deviceIdString = "Bearer ".concat(token1);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", deviceIdString);
                return params;
            }
        };

        cRequestQueue.add(cStringRequest);
    }

    /**
     *this is the customer request ends
     */

        private void orderdetails() {

        // Order lookups use a third queue, created on first use.
        if (oRequestQueue == null) oRequestQueue = Volley.newRequestQueue(Main3Activity.this);
        searchsp = getSharedPreferences("user_details", MODE_PRIVATE);

        tokenn = searchsp.getString("tokenn", null);
        urlltoken3 = searchsp.getString("urlltoken", null);

        final String token2 = tokenn;

        edit_text_ord = etord.getText().toString();
            // For example, base "B/" with order ID "7" gives "B/rest/V1/orders/7".
            url = urlltoken3+ordurl+Uri.encode(edit_text_ord);

        oStringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonobject;

                try {
                    jsonobject = new JSONObject(response);
                    // The order screen gets the customer's email, first name and base grand total.
                    // A missing key stops the handler before the intent is built.
                    String customer_email = jsonobject.getString("customer_email");
                    String customer_firstname = jsonobject.getString("customer_firstname");
                    String base_grand_total = jsonobject.getString("base_grand_total");


                    Intent intent = new Intent(Main3Activity.this, Main6Activity.class);
                    intent.putExtra("customer_email", customer_email);
                    intent.putExtra("customer_firstname", customer_firstname);
                    intent.putExtra("base_grand_total", base_grand_total);
                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures of every kind are reported as an invalid order ID.
                Toast.makeText(getApplicationContext(), "Enter A Valid Order ID", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Uses token2, captured when the click was handled. It must be non-null for
                // concat.
                final String deviceIdString = "Bearer ".concat(token2);
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Authorization", deviceIdString);
                return params;
            }
        };

        oRequestQueue.add(oStringRequest);
    }
}
