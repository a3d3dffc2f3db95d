/*
 * Shows and edits the server-side token and store URL for the logged-in user. onCreate reads the
 * id that the login screen saved in the "user_details" preferences and posts it to Api.php. A JSON
 * reply fills the fields, the text view and both input boxes, and the token and URL are saved back
 * under "tokenn" and "urlltoken" for the search screen. The search button goes on only while the
 * boxes still match the loaded values. The submit button sends edited values to editapi.php and
 * then reopens this screen, so the new values are fetched again.
 */
package com.qualavex.bt_login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class Main2Activity extends AppCompatActivity {

    /**
     * Created once in onCreate and reused by submittoken, so both requests go through one queue.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    TextView resultTextView;
    Button login, submit;

    SharedPreferences prf, searchsp;

    /**
     * These start as null and are only filled by the Api.php reply. Until that reply arrives, the
     * checks in sendAndRequestResponse compare against null and always refuse.
     */
    private String id;
    private String uuname;
    private String pswd;
    private String tokenn;
    private String urll;

    private EditText ettoken, eturl;

    private static final String TAG = MainActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        resultTextView = findViewById(R.id.resultTextView);

        login = findViewById(R.id.bt_search);

        submit = findViewById(R.id.bt_submit);

        ettoken = findViewById(R.id.et_token1);
        eturl = findViewById(R.id.et_url1);

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendAndRequestResponse();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submittoken();
            }
        });

        prf = getSharedPreferences("user_details", MODE_PRIVATE);
        // Both handles open the same "user_details" file, so anything written through searchsp is
        // also seen through prf.
        searchsp = getSharedPreferences("user_details", MODE_PRIVATE);

        id = prf.getString("id", null);

        mRequestQueue = Volley.newRequestQueue(Main2Activity.this);
        // If no id was stored, the concatenation puts the literal text null into the query.
        String url = MainActivity.STORE + "Api.php?id="+id;

        // Volley delivers the reply on the main thread, which is why the listener can update the
        // views directly.
        mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                JSONObject jsonobjectt;

                // getString throws for a missing key. A partial reply therefore stops before the
                // text view and preferences are updated, though earlier fields may already have
                // been assigned.
                try {
                    jsonobjectt = new JSONObject(response);
                    id = jsonobjectt.getString("id");
                    uuname = jsonobjectt.getString("uname");
                    pswd = jsonobjectt.getString("psw");
                    tokenn = jsonobjectt.getString("token");
                    urll = jsonobjectt.getString("url");

                    resultTextView.setText("id:" + id + "\n" +"uuname:" + uuname + "\n" +"pswd:****\n" +"tokenn:" + tokenn + "\n" +"urll:" + urll);

                    SharedPreferences.Editor editor = searchsp.edit();
                    editor.putString("id", id);

                    editor.putString("uuname", uuname);
                    editor.putString("tokenn", tokenn);
                    // Saved under urlltoken, the key Main3Activity reads as the base of its REST
                    // calls.
                    editor.putString("urlltoken", urll);

                    // commit writes synchronously, so the values are stored before Main3Activity
                    // can be opened from the search button.
                    editor.commit();

                    // Prefilling the boxes lets an unedited screen pass the equality check in
                    // sendAndRequestResponse.
                    ettoken.setText(tokenn);

                    eturl.setText(urll);


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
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

    /**
     * checks the entered token and url against the loaded ones
     */

    public void sendAndRequestResponse() {

        String token1 = ettoken.getText().toString().trim();
        String url12 = eturl.getText().toString().trim();

        // Both entries are trimmed before comparing, so surrounding spaces still match. For
        // example, "  abc " matches a loaded token "abc".
        if(token1.equals(tokenn) && url12.equals(urll)) {

            Intent intent = new Intent(this, Main3Activity.class);
            startActivity(intent);
        }else{
            Toast.makeText(getApplicationContext(), "token not match", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * sends the edited token and url to the server
     */

    public void submittoken() {
        // Token and URL are percent-encoded with Uri.encode so that characters such as & or /
        // don't break up the query. For example, a URL "a/b" is sent as "a%2Fb".
        String urlEditapi = MainActivity.STORE + "editapi.php?token="+Uri.encode(ettoken.getText().toString().trim())+"&url="+Uri.encode(eturl.getText().toString().trim())+"&id="+id;

        mStringRequest = new StringRequest(Request.Method.POST, urlEditapi, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Starting this activity again runs onCreate afresh, which posts to Api.php once
                // more and shows what the server now holds.
                Intent intent = new Intent(Main2Activity.this, Main2Activity.class);
                startActivity(intent);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "not updated", Toast.LENGTH_LONG).show();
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
