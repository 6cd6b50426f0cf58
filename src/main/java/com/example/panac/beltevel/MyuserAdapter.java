/*
 * Backs a RecyclerView of parking rows, each a MainModel, and moves each row through three states
 * read from its start and end times: not started, running and finished. The Start button posts a
 * new live parking and writes the returned parking id and the typed details into the row. It then
 * fetches the user's profile, which replaces the whole list with one rebuilt row. The End button
 * prices the stay with getCost from the stored start minute, the current minute and the garage
 * rates in SharePrefClass, posts the end, shows a summary dialog, removes the row and opens
 * RequestService. Times are passed as strings of minutes since midnight, and each request is a
 * form-encoded Volley POST added to the queue from OneRequestQueue.
 */
package com.example.panac.beltevel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.panac.beltevel.model.GaredgeModel;
import com.gdacciaro.iOSDialog.iOSDialog;
import com.gdacciaro.iOSDialog.iOSDialogBuilder;
import com.gdacciaro.iOSDialog.iOSDialogClickListener;
import com.parkingkoi.employee.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyuserAdapter extends RecyclerView.Adapter<MyuserAdapter.MyViewHolder> {

    private List<MainModel> list = new ArrayList<>();
    private Context context;
    /**
     * Shared by startParking, getProfile and end: startParking and end each create a new dialog,
     * while getProfile shows again whichever one was created last.
     */
    ProgressDialog progressDialog;
    /**
     * Set to true once a start request succeeds.
     */
    Boolean ck = false;
    SharePrefClass sharePrefClass;
    /**
     * Holds the discount string from the last getCost call; end reads its own copy from the garage
     * instead.
     */
    String discount;
    /**
     * Garage ids are compared as strings with GaredgeModel.getGaredge_id(): BTI and twin tower get
     * the 8-minute rounding in getCost, and Shamoli gets fixed rates.
     */
    String GAREDGEID_BTI = "7";
    String GAREDGEID_SHAMOLI = "5";
    String GAREDGEID_TWINTOWER ="17";

    /**
     * Keeps the caller's list object rather than a copy, so the setters, clear and remove calls
     * made here change that same list.
     */
    public MyuserAdapter(List<MainModel> list, Context context) {
        this.list = list;
        this.context = context;
        sharePrefClass = new SharePrefClass(context);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.start_item, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MainModel mainModel = list.get(position);

        final String user_mobile = mainModel.getUser_id();
        String user_name = mainModel.getUserName();
        String start_time = mainModel.getS_time();
        String end_time = mainModel.getE_time();
        String car_no = mainModel.getCar_no();
        String type = mainModel.getVehicle_type();
        String cost = mainModel.getPrice();

        holder.name.setText(user_name);
        holder.v_no.setText(car_no);
        holder.user_mobile.setText(mainModel.getUser_id());

        // The other two boxes are unchecked before the matching one is checked, because a recycled
        // holder may still show another row's checks. A type other than these three exact,
        // case-sensitive strings changes no box.
        if (type.equals("Bike")) {
            click_ck_bike(holder);
            holder.bike.setChecked(true);
        } else if (type.equals("Car")) {
            click_ck_car(holder);
            holder.car.setChecked(true);
        } else if (type.equals("Cycle")) {
            click_ck_cycle(holder);
            holder.cycle.setChecked(true);
        }

        // gettime parses these strings as integers, so a non-numeric start or end time throws
        // NumberFormatException during binding.
        holder.start_txt.setText("Start at -" + gettime(start_time));
        holder.end_txt.setText("End at -" + gettime(end_time));
        holder.cost_txt.setText("Cost :" + cost + "" + "Tk");
        holder.token.setText(mainModel.getToken());

        // Both times "0" means the parking is not started: the fields stay editable and only the
        // Start button and token are shown.
        if (start_time.equals("0") && end_time.equals("0")) {

            focusableAllView(holder);
            holder.start_txt.setVisibility(View.GONE);
            holder.end_txt.setVisibility(View.GONE);
            holder.end.setVisibility(View.GONE);
            holder.start.setVisibility(View.VISIBLE);
            holder.cost_txt.setVisibility(View.GONE);
            holder.token.setVisibility(View.VISIBLE);

        } else if (!start_time.equals("0") && end_time.equals("0")) {

            // A start time with end "0" means the parking is running: the fields are read-only and
            // only End is offered.
            unFocusable(holder);

            holder.start.setVisibility(View.GONE);
            holder.end.setVisibility(View.VISIBLE);
            holder.start_txt.setVisibility(View.VISIBLE);
            holder.end_txt.setVisibility(View.GONE);
            holder.cost_txt.setVisibility(View.GONE);
            holder.token.setVisibility(View.VISIBLE);
        } else {

            // Both times set means the parking is finished: the times and cost are shown, and no
            // button or token is shown.
            unFocusable(holder);
            holder.start.setVisibility(View.GONE);
            holder.end.setVisibility(View.GONE);
            holder.start_txt.setVisibility(View.VISIBLE);
            holder.end_txt.setVisibility(View.VISIBLE);
            holder.cost_txt.setVisibility(View.VISIBLE);
            holder.token.setVisibility(View.GONE);

        }

        holder.end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row is read again at click time using the index from the last bind. Each
                // list change here is followed by notifyDataSetChanged, which rebinds and
                // refreshes that index.
                MainModel model = list.get(position);
                String id = model.getParking_id();
                Log.e("parking_id", id);

                // The parking id comes from the start response, so a row whose id is empty does
                // nothing when End is tapped.
                if (!id.isEmpty()) {
                    // The cost is computed at the moment of the click, from the row's stored start
                    // minute and vehicle type.
                    end("http://lot-service.example/car-parking/end-adminv2.php", id, getCost(model.getS_time(),model.getVehicle_type()), model.getS_time(), position,model.getUserName(),model.getUser_id(),model.getCar_no(),model.getVehicle_type());
                }

            }
        });

        holder.start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values come from the on-screen fields, not from the model, so edits typed
                // into the row are what get sent.
                String v_no = holder.v_no.getText().toString();
                String vTyp = " ";
                // i ends up as the number of checked boxes. Exactly 1 proceeds, 0 asks for a type,
                // and 2 or more is rejected.
                int i = 0;
                String uname = holder.name.getText().toString();
                String token = holder.token.getText().toString();

                if (holder.car.isChecked()) {
                    vTyp = "Car";
                    i = 1;
                }

                if (holder.bike.isChecked()) {
                    vTyp = "Bike";
                    i++;
                }

                if (holder.cycle.isChecked()) {
                    vTyp = "Cycle";
                    i++;
                }

                if (i == 1) {
                    if (!v_no.isEmpty() && !vTyp.isEmpty() && !uname.isEmpty() && !token.isEmpty()) {
                        startParking(user_mobile, v_no, vTyp, uname, position, token);
                    } else {
                        toast(" Type vehicle no and select type");
                    }
                } else if (i == 0) {
                    toast(" Type vehicle no and select type");
                } else {
                    toast("You can't select two vehicle type");
                }
            }
        });

        holder.call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the user's number filled in; it does not
                // place the call.
                String uri = "tel:" + mainModel.getUser_id();

                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));

                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private EditText name;
        Button end;
        Button start;
        private EditText v_no, token;
        TextView start_txt;
        TextView end_txt;
        CheckBox car;
        CheckBox bike;
        CheckBox cycle;
        TextView cost_txt;
        LinearLayout call;
        TextView user_mobile;


        /**
         * Views are looked up once per holder and reused each time the holder is bound.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.user_name_edt);
            end = itemView.findViewById(R.id.end_btn);
            start = itemView.findViewById(R.id.start_btn);
            v_no = itemView.findViewById(R.id.vehicle_no_edt);
            start_txt = itemView.findViewById(R.id.s_time_tv);
            car = itemView.findViewById(R.id.ck_car);
            bike = itemView.findViewById(R.id.ck_bike);
            cycle = itemView.findViewById(R.id.ck_cycle);
            end_txt = itemView.findViewById(R.id.e_time_tv);
            cost_txt = itemView.findViewById(R.id.cost_tv);
            token = itemView.findViewById(R.id.token_no_edt);
            call = itemView.findViewById(R.id.call);
            user_mobile = itemView.findViewById(R.id.user_mobile);

            // Tapping a box clears the other two, which keeps the choice exclusive. Tapping the
            // checked box again leaves none checked, and the Start handler then reports it as
            // unselected.
            car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bike.setChecked(false);
                    cycle.setChecked(false);
                }
            });

            bike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    car.setChecked(false);
                    cycle.setChecked(false);
                }
            });

            cycle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bike.setChecked(false);
                    car.setChecked(false);
                }
            });

        }
    }

    void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Text fields are switched with focusable and check boxes with clickable; unFocusable reverses
     * exactly the same six views.
     */
    void focusableAllView(MyViewHolder myViewHolder) {
        myViewHolder.name.setFocusable(true);
        myViewHolder.v_no.setFocusable(true);
        myViewHolder.car.setClickable(true);
        myViewHolder.bike.setClickable(true);
        myViewHolder.cycle.setClickable(true);
        myViewHolder.token.setFocusable(true);


    }

    void unFocusable(MyViewHolder myViewHolder) {
        myViewHolder.name.setFocusable(false);
        myViewHolder.v_no.setFocusable(false);
        myViewHolder.car.setClickable(false);
        myViewHolder.bike.setClickable(false);
        myViewHolder.cycle.setClickable(false);
        myViewHolder.token.setFocusable(false);
    }

    /**
     * Each click_ck_* method clears the two other boxes, and the caller then checks the chosen
     * one.
     */
    void click_ck_car(MyViewHolder myViewHolder) {
        myViewHolder.bike.setChecked(false);
        myViewHolder.cycle.setChecked(false);
    }

    void click_ck_bike(MyViewHolder myViewHolder) {
        myViewHolder.cycle.setChecked(false);
        myViewHolder.car.setChecked(false);
    }

    void click_ck_cycle(MyViewHolder myViewHolder) {
        myViewHolder.bike.setChecked(false);
        myViewHolder.car.setChecked(false);
    }

    /**
     * Called from the Start handler only after exactly one type is checked and the text fields are
     * non-empty. A successful reply updates the row and then chains into getProfile.
     */
    void startParking(final String user_id, final String car_no, final String v_type, final String user_name, final int position, final String token) {

        // The garage is read again from preferences on each call, so the id and name sent are the
        // current ones.
        final GaredgeModel garedgeModel = new SharePrefClass(context).getGaredge();

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading......");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final String addedBy = sharePrefClass.getEmail();
        final String place_id = garedgeModel.getGaredge_id();
        final String place_name = garedgeModel.getGaredge_name();
        final String s_time = getCurrentTime();


        String url = "http://lot-service.example/car-parking/save-live-parking-listv2.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response", response);

                // The raw response body is stored as the row's parking id, which End later sends
                // back to the server.
                list.get(position).setS_time(getCurrentTime());
                list.get(position).setCar_no(car_no);
                list.get(position).setUserName(user_name);
                list.get(position).setParking_id(response);
                list.get(position).setVehicle_type(v_type);
                list.get(position).setToken(token);

                notifyDataSetChanged();
                progressDialog.cancel();

                parking_id_temp = response;
                ck = true;

                // The profile reply replaces the whole list, so the row edits above last only
                // until it arrives.
                getProfile(user_id, place_id);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.cancel();

                Toast.makeText(context, "Something went wrong ! try later", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // e_time and price are sent as "0", which onBindViewHolder reads as the running
                // state.
                Map<String, String> params = new HashMap<>();

                params.put("user_id", user_id);
                params.put("place_id", place_id);
                params.put("place_name", place_name);
                params.put("s_time", s_time);
                params.put("e_time", "0");
                params.put("car_no", car_no);
                params.put("type", v_type);
                params.put("price", "0");
                params.put("discount", "0");
                params.put("user_name", user_name);
                params.put("token", token);
                params.put("added_by", addedBy);


                return params;
            }
        };

        // With no caching and a retry count of 0, Volley does not resend this POST on its own
        // after a failure.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = OneRequestQueue.newRequestQueue(context);

        requestQueue.add(stringRequest);

    }

    // Minutes elapsed since midnight
    String getCurrentTime() {

        // For example, 14:35 gives 14 * 60 + 35 = 875.
        Calendar calendar = Calendar.getInstance();
        int Current_time_index = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        return String.valueOf(Current_time_index);

    }

    /**
     * Receives the parking id returned by the last successful start.
     */
    String parking_id_temp;

    /**
     * Returns the fee in whole Tk as a string. startTime and the current time are minutes since
     * midnight, and v is the vehicle type, where anything other than "Car" is priced at the bike
     * rate.
     */
    public String getCost(final String startTime, String v) {

        final GaredgeModel garedgeModel = new SharePrefClass(context).getGaredge();

        // Garage prices are stored as strings; a non-numeric value throws NumberFormatException
        // here.
        int place_cost_car_2 = Integer.parseInt(garedgeModel.getCar_price_fst_two());
        int place_cost_car_next = Integer.parseInt(garedgeModel.getCar_price_next_two());
        int place_cost_bike = Integer.parseInt(garedgeModel.getBike_price_fst_two());
        int place_cost_bike_next_2 = Integer.parseInt(garedgeModel.getBike_price_next_two());

        String place_id = garedgeModel.getGaredge_id();

        discount = garedgeModel.getDiscount();

        // The discount is a whole percentage applied at the end.
        int dis = Integer.parseInt(discount);


        // Example of the midnight case: start 1380 (23:00) and end 60 (01:00) give (60 - 1380 +
        // 1440) % 1440 = 120, which is 2 hours.
        int start = Integer.parseInt(startTime);

        int end = Integer.parseInt(getCurrentTime());


        int cost = 0;

        // A parking that began before midnight ends the next day
        int end_temp = (end - start + 24 * 60) % (24 * 60);

        // Example: start 600 and end 820 give 220 minutes, which is hour 3 and remain_m 40.
        int hour = end_temp / 60;
        int remain_m = end_temp % 60;


        Log.e("startTime", String.valueOf(start));
        Log.e("endTime", String.valueOf(end));
        Log.e("hour", String.valueOf(hour) + "," + String.valueOf(remain_m) + "," + String.valueOf(dis) + "," + String.valueOf(place_cost_car_2) + "," + place_id);

        // Round a started hour up once its minutes pass the garage's grace period
        if (place_id.equals(GAREDGEID_TWINTOWER)||place_id.equals(GAREDGEID_BTI)) {

            // With the 8-minute rule, 2 h 9 min bills as 3 hours and 2 h 8 min as 2.
            hour = (remain_m > 8) ? hour + 1 : hour;

        } else {

            // Other garages round up only after 29 minutes, so 220 minutes (3 h 40) bills as 4
            // hours.
            hour = (remain_m >  29) ? hour + 1 : hour;

        }

        // Shamoli ignores the stored prices: up to 3 hours costs a flat 40 for a car or 30
        // otherwise, then 15 or 10 for each further hour. Example: 4 hours for a car costs 40 + 1
        // * 15 = 55.
        if (place_id.equals(GAREDGEID_SHAMOLI)) {

            if(hour<=3){

                 if (v.equals("Car")) {

                     cost = 40;

                 }else {
                     cost = 30;
                 }

            }else {

                if (v.equals("Car")) {

                    cost = 40 +(hour-3)*15;

                }else {

                    cost =30 +(hour-3)*10;
                }

            }

        }else {
            // For other garages the first-two-hours price is doubled for up to 2 hours, and each
            // hour after that adds the next-hours price. Example with car prices 20 and 30: 4
            // hours costs 20 * 2 + 2 * 30 = 100.
            if (hour <= 2) {

                if (v.equals("Car")) {

                    cost = place_cost_car_2 * 2;

                }else {
                    cost = place_cost_bike * 2;
                }

            } else {

                if (v.equals("Car")) {

                    cost = (place_cost_car_2 * 2) + (hour - 2) * place_cost_car_next;


                }else {
                    cost = (place_cost_bike * 2) + (hour - 2) * place_cost_bike_next_2;

                }

            }

        }






        // The percentage is taken with integer division, which truncates: a 10 percent discount on
        // 55 gives 550 / 100 = 5 off, so the cost is 50.
        if (dis != 0) {


            int dis_c = dis * cost;
            dis_c = dis_c / 100;

            cost = cost - dis_c;

        }

        String co = String.valueOf(cost);

        Log.e("cost_pay", co);

        return co;
    }

    /**
     * Must run after progressDialog has been created by startParking or end, because it shows that
     * same dialog. When the reply arrives, the adapter's list holds only the one row built from
     * it.
     */
    void getProfile(final String user_id, final String place_id) {

        final GaredgeModel garedgeModel = new SharePrefClass(context).getGaredge();
        progressDialog.show();

        String url = "http://lot-service.example/car-parking/get-profile-by-id.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // These defaults stay when the reply is not a JSON array or is empty; the garage
                // id and name are the fallback place values.
                String price = "0";
                String user_name = "";
                String user_id_ = user_id;
                String vehicle_no = " ";
                String discount = "0";
                String s_time = "0";
                String e_time = "0";
                String type = " ";
                String place_id_ = garedgeModel.getGaredge_id();
                String place_name_ = garedgeModel.getGaredge_name();
                String id = "";
                String token = " ";

                Log.e("response", response);

                if (response.equals(null)) {

                } else {
                    try {

                        JSONArray jsonArray = new JSONArray(response);

                        // Each element overwrites the same locals, so when the array has several
                        // entries the last one decides the row.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                            price = jsonObject.getString("price");
                            user_name = jsonObject.getString("user_name");
                            user_id_ = jsonObject.getString("user_id");
                            vehicle_no = jsonObject.getString("car_no");
                            discount = jsonObject.getString("discount");
                            s_time = jsonObject.getString("start_time");
                            e_time = jsonObject.getString("end_time");
                            id = jsonObject.getString("id");
                            type = jsonObject.getString("type");
                            place_id_ = jsonObject.getString("place_id");
                            place_name_ = jsonObject.getString("place_name");
                            token = jsonObject.getString("token");

                            // The user id sent in the request replaces whatever user_id the server
                            // returned.
                            user_id_ = user_id;

                            // When "num" is present it replaces the car_no value read above as the
                            // vehicle number.
                            if (jsonObject.has("num")) {

                                vehicle_no = jsonObject.getString("num");
                                type = jsonObject.getString("type");

                            }


                        }
                    } catch (JSONException e) {
                        // If parsing fails partway, the values assigned before the failure are
                        // kept and the row is still built below.
                        e.printStackTrace();
                    }
                }

                MainModel mainModel = new MainModel();
                mainModel.setPrice(price);
                mainModel.setUserName(user_name);
                mainModel.setUser_id(user_id_);
                mainModel.setCar_no(vehicle_no);
                mainModel.setDiscount(discount);
                mainModel.setS_time(s_time);
                mainModel.setE_time(e_time);
                mainModel.setParking_id(" ");
                mainModel.setVehicle_type(type);
                mainModel.setPlace_id(place_id_);
                mainModel.setPlace_name(place_name_);
                // This later call decides the parking id, so the row gets the server's id, or ""
                // when nothing was parsed.
                mainModel.setParking_id(id);
                mainModel.setToken(token);

                // The list is cleared first, so after this reply the screen shows only this one
                // row.
                list.clear();
                list.add(mainModel);

                notifyDataSetChanged();
                progressDialog.cancel();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
                Toast.makeText(context, "Something went wrong ! try later", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The user id is sent under the key "id".
                params.put("id", user_id);
                params.put("place_id", place_id);

                return params;
            }
        };


        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = OneRequestQueue.newRequestQueue(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts a vehicle number and type for an id. A success reply is only logged and the list is
     * left alone; a failure shows a toast.
     */
    void saveVehicleNo(final String id, final String no, final String type) {
        String url = "http://lot-service.example/car-parking/save-vehicle-no-admin.php";

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(context, "Something went wrong ! try later", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> parms = new HashMap<>();
                parms.put("id", id);
                parms.put("no", no);
                parms.put("type", type);

                return parms;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = OneRequestQueue.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }

    /**
     * Turns minutes since midnight into hours:minutes without zero padding, so 545 becomes "9:5".
     * A non-numeric string throws NumberFormatException.
     */
    public String gettime(String time) {

        int t = Integer.parseInt(time);

        int hour = t / 60;
        int remain_m = t % 60;

        String str = "";

        str = str + String.valueOf(hour) + ":" + String.valueOf(remain_m);

        return str;
    }

    /**
     * Shows a modal details dialog that cannot be dismissed by tapping outside it; the single ok
     * button only closes it.
     */
    public void showExit(String msg) {

        new iOSDialogBuilder(context)
                .setTitle("Details")
                .setSubtitle(msg)
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("ok", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build().show();
    }


    /**
     * price is already computed by the caller through getCost. position must still point at the
     * same row when the reply arrives, because the success handler reads and removes that index.
     */
    public void end(String url, final String parking_id, final String price, final String s_time, final int position, final String user_name, final String user_id, final String v_no, final String type) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Loading......");
        progressDialog.setCancelable(false);
        progressDialog.show();


        final GaredgeModel garedgeModel = new SharePrefClass(context).getGaredge();

        final String place_id = garedgeModel.getGaredge_id();
        final String place_name = garedgeModel.getGaredge_name();
        // The end minute sent is fixed here, when the request is built.
        final String e_time = getCurrentTime();
        // The discount is sent to the server as stored and shown in the summary with a percent
        // sign.
        final String discount = garedgeModel.getDiscount();
        final String garedgeName = garedgeModel.getGaredge_name();

        final String addedBy = sharePrefClass.getEmail();


        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("response", response);

                progressDialog.cancel();
                // The summary reads the row's start time before the row is removed below, and it
                // takes a fresh current time for display.
                showExit("Start time :" + gettime(list.get(position).getS_time()) + "\nEnd Time :" + gettime(getCurrentTime()) + "\nDiscout :" + discount + "%" + "\nCost :" + price + " TK");
                // Removing the row and calling notifyDataSetChanged rebinds the rows below it with
                // new indices.
                list.remove(position);
                notifyDataSetChanged();

                // Passes the user's name, mobile, vehicle type and garage name to RequestService,
                // which is opened with startActivity.
                Intent intent = new Intent(context, RequestService.class);
                intent.putExtra("name", user_name);
                intent.putExtra("mobile", user_id);
                intent.putExtra("type", type);
                intent.putExtra("g_name", garedgeName);

                context.startActivity(intent);



            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failure only closes the dialog; the row stays, so End can be tapped again.
                progressDialog.cancel();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", user_id);
                params.put("place_id", place_id);
                params.put("place_name", place_name);
                params.put("s_time", s_time);
                params.put("e_time", e_time);
                params.put("car_no", v_no);
                params.put("type", type);
                params.put("price", price);
                params.put("discount", discount);
                params.put("user_name", user_name);
                params.put("parking_id", parking_id);
                params.put("added_by", addedBy);
                return params;
            }
        };

        // No cache or retry settings are changed on this request, so Volley's defaults for
        // StringRequest apply.
        RequestQueue requestQueue = OneRequestQueue.newRequestQueue(context);
        requestQueue.add(stringRequest);

    }


}
