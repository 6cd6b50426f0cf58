/*
 * Shows one message thread loaded from a server and lets the user post new messages to it. The "a"
 * intent extra picks the mode: when it is "m", the thread is keyed by the email held in
 * SharePrefClass; otherwise it is keyed by the "email" extra, and the "name" extra labels that
 * party's rows. getMessages empties the shared list, posts the key, parses the returned JSON array
 * into MessageModel objects and rebuilds the adapter. sendMessage posts one message and, on any
 * successful response, reloads the thread through getMessages. Both requests share progressDialog:
 * it is shown when a request starts and cancelled in each response and error path.
 */
package com.example.panac.beltevel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.panac.beltevel.model.MessageModel;
import com.parkingkoi.employee.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message extends AppCompatActivity {

    EditText edt_comment;
    Button ok;
    String email_str;
    TextView empty;
    /**
     * The adapter is given this same list, and getMessages clears and refills it in place.
     */
    ArrayList<MessageModel> messageModels=new ArrayList<>();
    RecyclerView recyclerView;
    MessageAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * name and email_intent keep these defaults in "m" mode; otherwise onCreate overwrites them
     * after the first adapter has been built.
     */
    String name="";
    String email_intent=" ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        getSupportActionBar().hide();

        edt_comment=findViewById(R.id.edt_comment);
        ok=findViewById(R.id.ok);
        recyclerView=findViewById(R.id.recycler);
        empty=findViewById(R.id.empty);

        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle("Loading......");
        // The dialog cannot be dismissed by the user, so it stays up until a response or error
        // listener cancels it.
        progressDialog.setCancelable(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // This first adapter gets the default name "" and email_intent " " because the intent
        // values are assigned below; getMessages replaces it once a response is parsed.
        adapter=new MessageAdapter(this,messageModels,getIntent().getStringExtra("a"),name,email_intent);
        recyclerView.setAdapter(adapter);

        email_str=new SharePrefClass(Message.this).getEmail();
        if(getIntent().getStringExtra("a").equals("m")){
            getMessages(email_str);
        }else {
            getMessages(getIntent().getStringExtra("email"));
            name=getIntent().getStringExtra("name");
            email_intent=getIntent().getStringExtra("email");
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message=edt_comment.getText().toString();
                if(!message.isEmpty()){
                    String email;
                    if(getIntent().getStringExtra("a").equals("m")){
                        email=email_str;
                        // In "m" mode both the sender and get_email are the stored email: with a
                        // stored "a@x", the call is sendMessage("a@x", text, "a@x").
                        sendMessage(email,message,email_str);
                    }else {
                        email=getIntent().getStringExtra("email");
                        name=getIntent().getStringExtra("name");
                        // Otherwise the stored email is the sender and the "email" extra is the
                        // receiver: with a stored "a@x" and an extra "b@x", the call posts
                        // email=a@x, get_email=b@x.
                        sendMessage(email_str,message,email);
                    }
                }else {
                    toast("Write something to comment.");
                }
            }
        });
    }

    /**
     * Posts email, message and get_email as form fields; the values are final so the anonymous
     * getParams can read them when Volley builds the body.
     */
    void sendMessage(final String email, final String message, final String get_email){
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "http://api.example/car-parking/add_message_admin.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response body is not inspected; any success reloads the thread with
                        // the same key that onCreate used for this mode.
                        progressDialog.cancel();
                        String email=new SharePrefClass(Message.this).getEmail();
                        if(getIntent().getStringExtra("a").equals("m")){
                            getMessages(email);
                        }else {
                            getMessages(getIntent().getStringExtra("email"));
                            name=getIntent().getStringExtra("name");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is only dismissed; nothing is retried or reported, and the
                // typed text stays in the field.
                progressDialog.cancel();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> MyData=new HashMap<>();
                MyData.put("email",email);
                MyData.put("message",message);
                MyData.put("get_email",get_email);
                return MyData;
            }
        };

        // Caching is turned off so each reload reaches the server instead of replaying an earlier
        // response.
        stringRequest.setShouldCache(false);
        RequestQueue requestQueue= OneRequestQueue.newRequestQueue(Message.this);
        requestQueue.add(stringRequest);
    }
    void toast(String message){
        Toast.makeText(Message.this,message,Toast.LENGTH_SHORT).show();
    }



    public void click_back_message(View view) {
        finish();
    }

    void getMessages(final String email){
        // The list is emptied before the request is sent, so until a parsable response arrives the
        // adapter works over an empty list.
        recyclerView.removeAllViews();
        messageModels.clear();
        progressDialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "http://api.example/car-parking/get-message-admin.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            // An empty array swaps the list for the empty label; in "m" mode it
                            // also hides the input and button, so no message can be posted from
                            // that mode while the thread is empty.
                            if(jsonArray.length()==0){
                                recyclerView.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                                if(getIntent().getStringExtra("a").equals("m")) {
                                    edt_comment.setVisibility(View.GONE);
                                    ok.setVisibility(View.GONE);
                                }
                            }else {
                                // A non-empty array restores every view that the empty branch may
                                // have hidden on an earlier load.
                                empty.setVisibility(View.GONE);
                                edt_comment.setVisibility(View.VISIBLE);
                                ok.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                for (int i=0;i<jsonArray.length();i++){

                                    // Each element must be an object with string keys email,
                                    // message and get_email; a missing key throws JSONException,
                                    // which leaves the rows added so far in the list without
                                    // rebuilding the adapter.
                                    JSONObject jsonObject=(JSONObject)jsonArray.get(i);
                                    MessageModel model=new MessageModel();
                                    model.setEmail(jsonObject.getString("email"));
                                    model.setMessage(jsonObject.getString("message"));
                                    model.setGetEmail(jsonObject.getString("get_email"));
                                    messageModels.add(model);
                                }
                            }

                            // A fresh adapter is built on each load, so it picks up the name and
                            // email_intent values current at response time rather than those from
                            // onCreate.
                            adapter=new MessageAdapter(Message.this,messageModels,getIntent().getStringExtra("a"),name,email_intent);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                             progressDialog.cancel();

                        } catch (JSONException e) {
                            // On a parse failure only the dialog is dismissed; visibility and the
                            // adapter stay as they were.
                            e.printStackTrace();
                            progressDialog.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> MyData=new HashMap<>();
                MyData.put("email",email);
                return MyData;
            }
        };

        stringRequest.setShouldCache(false);
        RequestQueue requestQueue= OneRequestQueue.newRequestQueue(Message.this);
        requestQueue.add(stringRequest);
    }
}
