/*
 * Login screen that posts to the store's Api.php, parses the JSON reply and lets the user in only
 * when the returned user name and password equal the typed ones. On success it saves id, user
 * name, token and URL to the "user_details" preferences and starts Main2Activity, which reads that
 * id. Every failure path shows the same toast. The sign-up button just opens the signup screen.
 * STORE is the base address the other screens also build on.
 */
package com.qualavex.bt_login;

import android.content.Intent;
import android.content.SharedPreferences;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;

    SharedPreferences pref;

    Button login, signup;

    EditText uid, pass;

    /**
     * Filled from each reply and kept between clicks.
     */
    private String uuname;
    private String pswd;

    private String tokenn;
    private String id;
    private String urll;

    private static final String TAG = MainActivity.class.getName();

    /** the store's address; runs on this machine point it at the stand-in with -Dstore.url */
    static final String STORE = System.getProperty("store.url", "https://store.example/m2demo/");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        pref = getSharedPreferences("user_details", MODE_PRIVATE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        uid = findViewById(R.id.et_uname);
        pass = findViewById(R.id.et_psw);

        login = findViewById(R.id.bt_login);

        signup = findViewById(R.id.bt_signup);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAndRequestResponse();
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signupclass();
            }
        });
    }






    /**
     *this is the login request
     */

    private void sendAndRequestResponse() {

        final String uname = uid.getText().toString().trim();

        final String psw = pass.getText().toString().trim();

        // Only the user name is checked for emptiness. An empty password still sends the request
        // and fails the comparison unless the reply's psw is also empty.
        if(uname.length()==0){
            Toast.makeText(getApplicationContext(), "Please Enter UID", Toast.LENGTH_SHORT).show();
        }else {

            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(MainActivity.this);
            // The request sends none of the typed values, only a Content-Type header. The local
            // comparison below decides the login.
            mStringRequest = new StringRequest(Request.Method.POST, STORE + "Api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonobjectt;

                try {
                    jsonobjectt = new JSONObject(response);
                    id = jsonobjectt.getString("id");
                    uuname = jsonobjectt.getString("uname");
                    pswd = jsonobjectt.getString("psw");
                    tokenn = jsonobjectt.getString("token");
                    urll = jsonobjectt.getString("url");

                } catch (JSONException e) {
                    e.printStackTrace();
                    uuname = null; // no login on a broken answer or on the last one's fields
                }
                // uname is the trimmed typed name, and equals is false whenever uuname is null.
                // For example, typing " bob " matches a reply uname of "bob".
                if (uname.equals(uuname) && psw.equals(pswd)) {

                    Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("id", id);

                    editor.putString("uuname", uuname);
                    editor.putString("tokenn", tokenn);
                    // Stored as urll. Main2Activity later writes the same value under urlltoken,
                    // the key Main3Activity reads.
                    editor.putString("urll", urll);

                    // commit is synchronous, so the id is already stored when Main2Activity's
                    // onCreate reads it.
                    editor.commit();

                    startActivity(intent);
                } else {

                    Toast.makeText(getApplicationContext(), "wrong user name or password", Toast.LENGTH_LONG).show();
                }

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses show the same message as a wrong
                // password.
                Toast.makeText(getApplicationContext(), "wrong user name or password", Toast.LENGTH_LONG).show();
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                return params;
            }
        };

        mRequestQueue.add(mStringRequest);

    }
    }

    /**
     * this is the  sign up activity start
     */



    private void signupclass() {


        Intent intent = new Intent(this, signup.class);
        startActivity(intent);

    }
}
