/*
 * Shows the parking records for the garage stored in shared preferences, along with the sum of
 * their prices and their count. onCreate wires the RecyclerView to an adapter over mainModels,
 * reads the garage id and starts a POST request. The Volley listener then parses the JSON array
 * reply on the main thread, appends one MainModel per entry, updates both totals and attaches a
 * new adapter over the same list. The progress dialog is shown before the request and is cancelled
 * on success, on a JSON parse error and on a network error.
 */
package com.example.panac.beltevel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.panac.beltevel.model.GaredgeModel;
import com.parkingkoi.employee.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    /**
     * Backing list for both the adapter built in onCreate and the one built after the reply;
     * entries are only ever appended to it.
     */
    ArrayList<MainModel> mainModels=new ArrayList<>();
    TextView total,total_no;
    MyuserAdapter myuserAdapter;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().hide();
        // Not cancelable, so the user cannot dismiss it while the request is pending; each reply
        // path cancels it.
        progressDialog =new ProgressDialog(this);
        progressDialog.setTitle("Loading......");
        progressDialog.setCancelable(false);
        total= findViewById(R.id.total);
        total_no= findViewById(R.id.total_no);
        recyclerView= findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myuserAdapter =new MyuserAdapter(mainModels,this);
        recyclerView.setAdapter(myuserAdapter);
        // The garage id is read from SharePrefClass and is sent as the value of the user_id form
        // field.
        GaredgeModel garedgeModel=new SharePrefClass(this).getGaredge();
        String garedge_id=garedgeModel.getGaredge_id();
        getparkingStatus(garedge_id);

    }
    /**
     * Posts the id and fills the list from the reply; an exception other than JSONException, such
     * as a price that Double.parseDouble rejects, is not caught by this listener.
     */
    private void getparkingStatus(final String userId){
        progressDialog.show();

        StringRequest stringRequest =new StringRequest(Request.Method.POST, "http://service.example/car-parking/history_admin.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("length",response);
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            // Running sum of every entry's price; for example, prices "50" and
                            // "30.5" give 80.5, shown as "Total : 80.5 TK".
                            double total_price=0;

                            // An empty array hides the list, while the totals below still show 0.0
                            // and 0.
                            if(jsonArray.length()==0){
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                recyclerView.setVisibility(View.VISIBLE);
                                for(int i=0;i<jsonArray.length();i++){
                                    // The cast requires each element to be a JSON object;
                                    // getString throws JSONException when a listed key is absent,
                                    // which skips the totals and adapter update but keeps entries
                                    // already appended.
                                    JSONObject object= (JSONObject) jsonArray.get(i);

                                    String price=object.getString("price");

                                    total_price=total_price+Double.parseDouble(price);

                                    MainModel mainModel =new MainModel();
                                    mainModel.setPrice(price);

                                    mainModel.setUserName(object.getString("user_name"));
                                    mainModel.setUser_id(object.getString("user_id"));
                                    mainModel.setCar_no(object.getString("car_no"));
                                    mainModel.setDiscount(object.getString("discount"));
                                    mainModel.setS_time(object.getString("start_time"));
                                    mainModel.setE_time(object.getString("end_time"));
                                    mainModel.setParking_id(object.getString("id"));
                                    mainModel.setVehicle_type(object.getString("type"));
                                    mainModel.setPlace_id(object.getString("place_id"));
                                    mainModel.setPlace_name(object.getString("place_name"));
                                    mainModels.add(mainModel);
                                }
                            }
                            total.setText("Total : "+ String.valueOf(total_price)+" TK");
                            total_no.setText("Total Vehicle:"+String.valueOf(jsonArray.length()));
                            // A new adapter over the same list is attached so the view rebinds to
                            // every entry, including the ones just added.
                            myuserAdapter =new MyuserAdapter(mainModels,ListActivity.this);
                            recyclerView.setAdapter(myuserAdapter);
                            myuserAdapter.notifyDataSetChanged();

                            progressDialog.cancel();


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only close the dialog; the list and totals keep their
                // previous state.
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError{

                Map<String,String> params=new HashMap<>();
                params.put("user_id",userId);

                return params;
            }
        };

        // Caching is off so each opening of the screen fetches current records instead of a cached
        // reply.
        stringRequest.setShouldCache(false);

        // The request runs on the queue returned by OneRequestQueue, and Volley delivers both
        // listeners on the main thread.
        RequestQueue requestQueue= OneRequestQueue.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * The public signature with a View parameter matches what a layout onClick attribute calls;
     * finishing returns to the previous screen.
     */
    public void click_back(View view){
        finish();
    }
}
