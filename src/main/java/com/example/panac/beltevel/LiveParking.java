/*
 * Lists the vehicles currently parked at the stored garage and lets the user filter them by token.
 * onCreate binds the views, attaches an adapter over mainModels, reads the garage id and requests
 * the live cars. The reply handler appends one MainModel per JSON entry, including its token, and
 * shows the count. The search button passes the typed text to searchToken, which builds a separate
 * filtered list and attaches a new adapter over it, leaving mainModels intact so a later search
 * runs over the full set again.
 */
package com.example.panac.beltevel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class LiveParking extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the anonymous listeners use it because inside them this
     * refers to the listener.
     */
    Context context;
    RecyclerView recyclerView;
    /**
     * Full set of live entries from the fetch; searchToken reads it but never changes it.
     */
    ArrayList<MainModel> mainModels=new ArrayList<>();
    TextView total;

    MyuserAdapter myuserAdapter;

    ProgressDialog progressDialog;
    EditText token_edt;
    ImageView search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_parking);
        getSupportActionBar().hide();

        context=this;
        token_edt= findViewById(R.id.token_no);
        search= findViewById(R.id.search_btn);
        recyclerView= findViewById(R.id.recycler);
        total=findViewById(R.id.total);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        myuserAdapter =new MyuserAdapter(mainModels,context);
        recyclerView.setAdapter(myuserAdapter);
        progressDialog =new ProgressDialog(this);
        progressDialog.setTitle("Loading......");
        // Not cancelable so the list cannot be used before the reply arrives; each of the three
        // reply paths cancels it.
        progressDialog.setCancelable(false);
        // The garage id from shared preferences is sent as the user_id form field.
        GaredgeModel garedgeModel=new SharePrefClass(context).getGaredge();

        String garedge_id=garedgeModel.getGaredge_id();

        getparkingStatus(garedge_id);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is rejected here; whitespace-only input passes and is
                // trimmed in searchToken, so it matches only tokens that are blank after trimming.
                String input = token_edt.getText().toString();
                if (!input.isEmpty()) {
                    searchToken(input);
                } else {
                    toast("Empty field");
                }
            }
        });
    }
    /**
     * Same request pattern as the history list, with an extra token field per entry; the price is
     * stored but not summed.
     */
    private void getparkingStatus(final String userId){
        progressDialog.show();

        StringRequest stringRequest =new StringRequest(Request.Method.POST, "http://service.example/car-parking/get-admin-live-cars.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("length",response);

                        try {
                            JSONArray jsonArray=new JSONArray(response);

                            // An empty reply hides the list and the count below shows "Live
                            // Vehicle :0".
                            if(jsonArray.length()==0){
                                recyclerView.setVisibility(View.GONE);
                            }else {
                                recyclerView.setVisibility(View.VISIBLE);

                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject object= (JSONObject) jsonArray.get(i);


                                    // Price is kept as text and nothing here parses it.
                                    String price=object.getString("price");



                                    MainModel mainModel =new MainModel();
                                    mainModel.setPrice(price);

                                    mainModel.setUserName(object.getString("user_name"));
                                    mainModel.setUser_id(object.getString("user_id"));
                                    mainModel.setCar_no(object.getString("car_no"));
                                    mainModel.setDiscount(object.getString("discount"));
                                    // start_time, end_time and type are trimmed before storing,
                                    // unlike the other fields.
                                    mainModel.setS_time(object.getString("start_time").trim());
                                    mainModel.setE_time(object.getString("end_time").trim());
                                    mainModel.setParking_id(object.getString("id"));
                                    mainModel.setVehicle_type(object.getString("type").trim());
                                    mainModel.setPlace_id(object.getString("place_id"));
                                    mainModel.setPlace_name(object.getString("place_name"));
                                    // The token is the value searchToken compares the typed input
                                    // against.
                                    mainModel.setToken(object.getString("token"));


                                    mainModels.add(mainModel);
                                }


                            }
                            // The count comes from the reply length; for example, three entries
                            // show "Live Vehicle :3".
                            total.setText("Live Vehicle :"+String.valueOf(jsonArray.length()));
                            myuserAdapter =new MyuserAdapter(mainModels,context);
                            recyclerView.setAdapter(myuserAdapter);
                            myuserAdapter.notifyDataSetChanged();
                            progressDialog.cancel();
                            GpsTracker gpsTracker=new GpsTracker(context);


                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only close the dialog, leaving the list as it was.
                progressDialog.cancel();
            }
        }) {
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {

                Map<String,String> params=new HashMap<>();
                params.put("user_id",userId);

                return params;
            }
        };

        // Caching is off so each fetch reflects the cars parked at that moment.
        stringRequest.setShouldCache(false);

        RequestQueue requestQueue= OneRequestQueue.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Short toast shown with the activity context, usable from the anonymous click listener.
     */
    void toast(String message) {
        Toast.makeText(context,
                message,
                Toast.LENGTH_SHORT).show();
    }
    /**
     * Public with a View parameter, matching the signature a layout onClick attribute calls.
     */
    public void back_live(View view){
        finish();
    }

    /**
     * Keeps every live entry whose trimmed token equals the trimmed input exactly and
     * case-sensitively; for example, input " A12 " matches a token "A12" but not "a12". With no
     * live entries it only shows "No data found".
     */
    void searchToken(String token){

        if(mainModels.isEmpty()==false){
            recyclerView.removeAllViews();
            // A separate list keeps the full mainModels available; if nothing matches, the adapter
            // receives an empty list and no rows are shown.
            ArrayList<MainModel> filter_model=new ArrayList<>();
            for (int i=0;i<mainModels.size();i++){
                // Logs each comparison, pairing the stored token with the typed input.
                Log.e("token",mainModels.get(i).getToken()+"input:"+token);
                if(mainModels.get(i).getToken().trim().equals(token.trim())){
                    filter_model.add(mainModels.get(i));
                }
            }
            myuserAdapter =new MyuserAdapter(filter_model,context);
            recyclerView.setAdapter(myuserAdapter);
            myuserAdapter.notifyDataSetChanged();

        }else {
            toast("No data found");
        }
    }
}
