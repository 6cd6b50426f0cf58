/*
 * Shows the comment thread of one task and lets permitted users move the task through its states
 * or add comments. The task id, starting status and owner's email arrive as intent extras, and the
 * signed-in email comes from SharePrefClass. Each action goes through addTask, a Volley POST; once
 * the server answers, getComment reloads the whole thread into the RecyclerView through
 * CommentAdapter. The status field acts as a small state machine: "0" before the start, "1"
 * started, "2" ended and "3" marked not completed. The buttons move it forward only from the
 * states they check.
 */
package com.example.panac.beltevel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.example.panac.beltevel.model.CommentModel;
import com.parkingkoi.employee.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    TextView start, end,notcomplite;
    EditText edt_comment;
    Button ok;
    RecyclerView recyclerView;
    CommentAdapter adapter;
    String taskID;
    /**
     * Shared with every CommentAdapter created here; getComment clears and refills this same list.
     */
    ArrayList<CommentModel> commentModels = new ArrayList<>();
    /**
     * Task state code, replaced in onCreate by the "status" extra. The click handlers read it and
     * advance it.
     */
    String status = "0";
    String email_str;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        getSupportActionBar().hide();
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading......");
        // The dialog cannot be cancelled, so the user waits until a response or error listener
        // dismisses it.
        progressDialog.setCancelable(false);
        start = findViewById(R.id.start);
        end = findViewById(R.id.end);
        notcomplite=findViewById(R.id.not_complite);
        edt_comment = findViewById(R.id.edt_comment);
        ok = findViewById(R.id.ok);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(commentModels, this);
        recyclerView.setAdapter(adapter);
        taskID = getIntent().getStringExtra("task_id");

        // The extra must be present, because every click handler calls equals on this value.
        status = getIntent().getStringExtra("status");
        // Loads the thread right away, before the check below decides which controls are shown.
        getComment(taskID);

        SharePrefClass sharePrefClass=new SharePrefClass(this);
        // The signed-in user's email. It is sent as the author of every action and compared with
        // the task owner's email.
        email_str=sharePrefClass.getEmail();
        String email = getIntent().getStringExtra("email");

        Log.e("email",email);
        // Only the listed accounts and the task owner may change the task
        if (email_str.equalsIgnoreCase("manager1@staff.example") || email_str.equalsIgnoreCase("manager2@staff.example") || email_str.equalsIgnoreCase("manager3@mail.example")||email_str.equalsIgnoreCase("manager4@staff.example")||email.equalsIgnoreCase(email_str)) {
            start.setVisibility(View.VISIBLE);
            end.setVisibility(View.VISIBLE);
            notcomplite.setVisibility(View.VISIBLE);
            edt_comment.setVisibility(View.VISIBLE);
            ok.setVisibility(View.VISIBLE);
        } else {
            start.setVisibility(View.GONE);
            end.setVisibility(View.GONE);
            notcomplite.setVisibility(View.GONE);
            edt_comment.setVisibility(View.GONE);
            ok.setVisibility(View.GONE);
        }


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start works only from "0". It posts a message with the current time and date,
                // and sends status "1".
                if (status.equals("0")) {
                    addTask(email_str, "Job started at " + getTime() + "," + getDate(), taskID, getTime(), getDate(), "1");
                    // The local status advances as soon as the request is queued, before the
                    // server answers. A second tap therefore shows the toast even if the upload
                    // did not succeed.
                    status = "1";
                } else {
                    toast("Allready started");
                }

            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // End moves "1" to "2". From "3" it reports the task as not completed; from "0" or
                // "2" it asks the user to start first.
                if (status.equals("1")) {
                    addTask(email_str, "Job End at " + getTime() + "," + getDate(), taskID, getTime(), getDate(), "2");
                    status = "2";
                } else if(status.equals("3")){
                    toast("Marked as not comlite");
                }else {
                    toast("Start task first");
                }

            }
        });

        notcomplite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not completed can be reached only from "1"; when the status is "3", a tap does
                // nothing.
                if(status.equals("0")){
                    toast("Start first");
                }else if(status.equals("2")){
                    toast("Allready complited");
                }else if(status.equals("1")){
                    addTask(email_str, "JOB NOT COMPLITED", taskID, getTime(), getDate(), "3");
                    status="3";
                }

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = edt_comment.getText().toString();
                // An empty field only produces a toast. A comment is always sent with status "1"
                // and leaves the local status unchanged.
                if (!comment.isEmpty()) {
                    addTask(email_str, comment, taskID, getTime(), getDate(), "1");

                } else {
                    toast("Write something to comment.");
                }
            }
        });
    }

    /**
     * Posts one entry as form fields (author, text, task id, time, date and status code) with
     * caching turned off. On success it reloads the thread with getComment for the activity's
     * taskID. On error it only hides the dialog, so the user sees no message.
     */
    void addTask(final String email, final String comment, final String task_id, final String time, final String date, final String status) {
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "http://backend.example/car-parking/add-comment-task.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.cancel();
                toast("comment add");
                getComment(taskID);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("comment", comment);
                param.put("task_id", task_id);
                param.put("email", email);
                param.put("time", time);
                param.put("date", date);
                param.put("status", status);
                return param;
            }
        };
        request.setShouldCache(false);
        RequestQueue queue = OneRequestQueue.newRequestQueue(this);
        queue.add(request);
    }

    void toast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears the list and shows the dialog before the POST, so the old thread disappears while
     * loading. The dialog is dismissed on every path, including a parse error.
     */
    void getComment(final String taskId) {
        recyclerView.removeAllViews();
        commentModels.clear();
            progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, "http://backend.example/car-parking/get-comment-task.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {


                try {
                    // Expects the body to be a JSON array of objects; an empty array hides the
                    // list.
                    JSONArray jsonArray = new JSONArray(s);
                    if (jsonArray.length() == 0) {
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            CommentModel commentModel = new CommentModel();
                            // Each key is read exactly as the server spells it. getString throws
                            // JSONException when a key is missing, which ends the loop and leaves
                            // the entries parsed so far in the list.
                            commentModel.setName(jsonObject.getString("name"));
                            commentModel.setTask_id(jsonObject.getString("taks_id"));
                            commentModel.setDate(jsonObject.getString("date"));
                            commentModel.setTime(jsonObject.getString("time"));
                            commentModel.setImage(jsonObject.getString("iamge"));
                            commentModel.setComment(jsonObject.getString("comment"));

                            commentModels.add(commentModel);
                        }
                    }
                    // Reversed so that the last element of the server's array appears first.
                    Collections.reverse(commentModels);
                    Log.e("response",String.valueOf(commentModels.size()));
                    // A fresh adapter over the same list is attached on every load.
                    adapter = new CommentAdapter(commentModels, CommentActivity.this);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    progressDialog.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                        progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("task_id", taskId);
                return param;
            }
        };
        request.setShouldCache(false);
        RequestQueue queue = OneRequestQueue.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * The date is formatted as a two-digit day, an abbreviated month name and a four-digit year
     * joined by hyphens, in the device's default locale.
     */
    String getDate() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        String formattedDate = formatter.format(currentTime);
        return formattedDate;
    }

    /**
     * The time uses a 12-hour clock with an AM/PM marker, such as "03:07 PM". It is sent as its
     * own field and is also written into the start and end messages.
     */
    String getTime() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatterTime = new SimpleDateFormat("hh:mm a");
        String formattedTime = formatterTime.format(currentTime);
        return formattedTime;
    }
    /**
     * Takes a View so it can serve as a click handler; it closes this screen.
     */
    public void click_back(View view) {
        finish();
    }
}
