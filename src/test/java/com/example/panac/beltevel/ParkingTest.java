/*
 * Exercises the live parking list, the ended-parkings list, the row adapter's start, end and call
 * actions, and its fee calculation, all against the backend. Parkings are seeded through the app's
 * own save form and keyed to a garage; rows with end time "0" are live, and rows with both times
 * set count as ended. Unless a test signs in again, it runs at garage 3 with car prices 20 then 15
 * and bike prices 10 then 5. Fee cases take a start a given number of minutes before the adapter's
 * current clock value, so the expected prices do not depend on when the test runs.
 */
package com.example.panac.beltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.parkingkoi.employee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest extends Backend {
    // A customer's parking at a garage as the app posts it; start "0" is a booking made beforehand
    void park(String garedgeId, String mobile, String start, String end, String price, String token) {
        Map<String, String> form = new HashMap<>();
        // The mobile number doubles as the customer id and as the suffix of the car number, so
        // assertions can find a row by it.
        form.put("user_id", mobile);
        form.put("place_id", garedgeId);
        form.put("place_name", "Garage " + garedgeId);
        form.put("s_time", start);
        form.put("e_time", end);
        form.put("car_no", "DHA-" + mobile);
        form.put("type", "Car");
        form.put("price", price);
        form.put("discount", "0");
        form.put("user_name", "Customer " + mobile);
        form.put("token", token);
        form.put("added_by", "employee@staff.example");
        // Seeds through the endpoint the app saves to, so backend.parkings shows both the seeded
        // rows and the app's later changes to them.
        backend.answer("/car-parking/save-live-parking-listv2.php", form);
    }

    LiveParking openLiveParking(final int rows) throws Exception {
        final LiveParking activity = Robolectric.setupActivity(LiveParking.class);
        // Waits on the header text, which the screen fills in after its load.
        waitFor(() -> ("Live Vehicle :" + rows).equals(activity.total.getText().toString()));
        return activity;
    }

    int minutesAgo(int minutes) {
        // getCurrentTime is read as an integer clock value; subtracting gives a start that many
        // minutes earlier.
        return Integer.parseInt(new MyuserAdapter(new java.util.ArrayList<MainModel>(), RuntimeEnvironment.getApplication()).getCurrentTime()) - minutes;
    }

    @Test
    public void liveParkingListsTheGaredgesLiveVehiclesAndSearchesByToken() throws Exception {
        park("3", "01711000001", "600", "0", "0", "T1");
        park("3", "01711000002", "610", "0", "0", "T2");
        park("3", "01711000003", "500", "560", "40", "T3");
        park("4", "01711000004", "620", "0", "0", "T4");
        // Of the four seeds, only two are live at garage 3: one has ended and one belongs to
        // garage 4.
        LiveParking activity = openLiveParking(2);
        assertEquals(2, count(activity.recyclerView));
        // Opening the screen also starts the location service, which is the next started service.
        assertEquals(BackgroundLocationService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());

        // Searching for T2 narrows the list to the single row with that token.
        activity.token_edt.setText("T2");
        activity.search.performClick();
        assertEquals(1, count(activity.recyclerView));
        assertEquals("01711000002", ((TextView) row(activity.recyclerView, 0).findViewById(R.id.user_mobile)).getText().toString());

        // An empty search is refused with a toast.
        activity.token_edt.setText("");
        activity.search.performClick();
        assertEquals("Empty field", ShadowToast.getTextOfLatestToast());

        activity.back_live(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReplyLackingAFieldClosesTheProgressDialog() throws Exception {
        park("3", "01711000001", "600", "0", "0", "T1");
        backend.parkings.get(0).remove("token");
        final LiveParking live = Robolectric.setupActivity(LiveParking.class);
        waitFor(() -> !live.progressDialog.isShowing());
        park("3", "01711000002", "600", "660", "40", "T2");
        backend.parkings.get(1).remove("place_name");
        final ListActivity list = Robolectric.setupActivity(ListActivity.class);
        waitFor(() -> !list.progressDialog.isShowing());
    }

    @Test
    public void listActivityShowsEndedParkingsWithTheirTotal() throws Exception {
        park("3", "01711000001", "600", "660", "40", "T1");
        park("3", "01711000002", "610", "700", "25", "T2");
        park("3", "01711000003", "620", "0", "0", "T3");
        final ListActivity activity = Robolectric.setupActivity(ListActivity.class);
        // Only the two ended parkings count, and their prices, 40 plus 25, total 65.0.
        waitFor(() -> "Total Vehicle:2".equals(activity.total_no.getText().toString()));
        assertEquals("Total : 65.0 TK", activity.total.getText().toString());
        assertEquals(2, count(activity.recyclerView));
        activity.click_back(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startOnABookedRowPostsTheParkingAndTheRowShowsEnd() throws Exception {
        // A start of "0" with a blank token is a booking, which the row shows with a start button.
        park("3", "01711000005", "0", "0", "0", " ");
        final LiveParking activity = openLiveParking(1);
        // The network thread count before starting, compared again once the start's requests are
        // done.
        final int dispatchers = dispatchers();
        View item = row(activity.recyclerView, 0);
        assertEquals(View.VISIBLE, item.findViewById(R.id.start_btn).getVisibility());
        ((EditText) item.findViewById(R.id.vehicle_no_edt)).setText("DHA-55");
        ((EditText) item.findViewById(R.id.token_no_edt)).setText("T5");
        ((CheckBox) item.findViewById(R.id.ck_bike)).setChecked(true);
        item.findViewById(R.id.start_btn).performClick();
        // Checking bike on this car booking makes start refuse with the two-vehicle-types toast.
        assertEquals("You can't select two vehicle type", ShadowToast.getTextOfLatestToast());

        ((CheckBox) item.findViewById(R.id.ck_bike)).setChecked(false);
        item.findViewById(R.id.start_btn).performClick();
        // After a valid start, the row reloads showing end instead of start.
        waitFor(() -> count(activity.recyclerView) == 1 && row(activity.recyclerView, 0).findViewById(R.id.end_btn).getVisibility() == View.VISIBLE);
        // The start updates the one seeded parking rather than adding a new record.
        assertEquals(1, backend.parkings.size());
        Map<String, String> parking = backend.parkings.get(0);
        assertEquals("DHA-55", parking.get("car_no"));
        assertEquals("T5", parking.get("token"));
        assertEquals("Car", parking.get("type"));
        assertEquals("employee@staff.example", parking.get("added_by"));
        // The start time is set to a clock value and is no longer the booking marker "0".
        assertTrue(!parking.get("start_time").equals("0"));
        assertEquals("T5", ((EditText) row(activity.recyclerView, 0).findViewById(R.id.token_no_edt)).getText().toString());
        // The request queues used by start must stop their threads once done, so the count returns
        // to its earlier value.
        waitFor(() -> dispatchers() == dispatchers);
    }

    @Test
    public void startKeepsTheRowsWhenTheCustomersRowFailsToReload() throws Exception {
        park("3", "01711000005", "0", "0", "0", " ");
        park("3", "01711000008", "0", "0", "0", " ");
        final LiveParking activity = openLiveParking(2);
        View item = row(activity.recyclerView, 0);
        ((EditText) item.findViewById(R.id.vehicle_no_edt)).setText("DHA-55");
        ((EditText) item.findViewById(R.id.token_no_edt)).setText("T5");
        ((CheckBox) item.findViewById(R.id.ck_car)).setChecked(true);
        item.findViewById(R.id.start_btn).performClick();
        Map<String, String> customer = new HashMap<>();
        customer.put("id", "01711000005");
        customer.put("place_id", "3");
        // Polls the profile endpoint, up to 1000 times at 10 ms each, until the save is visible;
        // switching the proxy earlier would make the save itself fail.
        for (int i = 0; i < 1000 && !backend.answer("/car-parking/get-profile-by-id.php", customer).contains("DHA-55"); i++) {
            Thread.sleep(10);
        }
        // The parking is saved; the reload that follows meets a server that hangs up
        final ServerSocket hangingUp = new ServerSocket(0);
        new Thread(() -> {
            try {
                while (true) {
                    hangingUp.accept().close();
                }
            } catch (IOException closed) {
            }
        }).start();
        System.setProperty("http.proxyPort", String.valueOf(hangingUp.getLocalPort()));
        // The failed reload shows the error toast but leaves both rows in place, with row 0
        // already switched to end.
        waitFor(() -> "Something went wrong ! try later".equals(ShadowToast.getTextOfLatestToast()));
        // Closing the socket makes accept throw, which ends the accepting thread.
        hangingUp.close();
        assertEquals(2, count(activity.recyclerView));
        assertEquals(View.VISIBLE, row(activity.recyclerView, 0).findViewById(R.id.end_btn).getVisibility());
    }

    /**
     * Builds a car parking with only a type and times, which is enough for the adapter to bind a
     * row.
     */
    MainModel parking(String start, String end) {
        MainModel model = new MainModel();
        model.setVehicle_type("Car");
        model.setS_time(start);
        model.setE_time(end);
        return model;
    }

    @Test
    public void aRowShownForAnEndedParkingShowsTheTokenAgainForABooking() {
        ArrayList<MainModel> models = new ArrayList<>();
        models.add(parking("600", "660"));
        MyuserAdapter adapter = new MyuserAdapter(models, RuntimeEnvironment.getApplication());
        MyuserAdapter.MyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.token_no_edt).getVisibility());
        models.set(0, parking("0", "0"));
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.token_no_edt).getVisibility());
    }

    @Test
    public void endChargesTheFeeShowsDetailsAndOpensRequestService() throws Exception {
        // Started 30 minutes ago at garage 3, a car still pays the first two hours at 20 each, 40.
        park("3", "01711000006", String.valueOf(minutesAgo(30)), "0", "0", "T6");
        final LiveParking activity = openLiveParking(1);
        row(activity.recyclerView, 0).findViewById(R.id.end_btn).performClick();
        waitFor(() -> count(activity.recyclerView) == 0);

        // End stores the fee and an end time other than "0" on the server's record.
        assertEquals("40", backend.parkings.get(0).get("price"));
        assertTrue(!backend.parkings.get(0).get("end_time").equals("0"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Details", shadowOf(dialog).getTitle().toString());
        // The details dialog ends with the 0 percent discount and the cost of 40.
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("\nDiscout :0%\nCost :40 TK"));

        // Ending also opens RequestService with the customer's name, mobile, type and garage,
        // which that screen joins into one text.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RequestService.class.getName(), intent.getComponent().getClassName());
        RequestService requestService = Robolectric.buildActivity(RequestService.class, intent).setup().get();
        assertEquals("Name :Customer 01711000006\nMobile :01711000006\nType :Car\nGaredge :Garage 3",
                ((TextView) requestService.findViewById(R.id.details)).getText().toString());
    }

    @Test
    public void theCallAreaDialsTheCustomer() throws Exception {
        park("3", "01711000007", "600", "0", "0", "T7");
        LiveParking activity = openLiveParking(1);
        row(activity.recyclerView, 0).findViewById(R.id.call).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The call area opens the dialer with the mobile as a tel: URI rather than placing the
        // call.
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:01711000007", intent.getDataString());
    }

    @Test
    public void getCostFollowsTheGaredgesTariffGraceAndDiscount() {
        // getCost reads the garage from preferences, so each login below changes the tariff
        // without a new adapter.
        MyuserAdapter adapter = new MyuserAdapter(new java.util.ArrayList<MainModel>(), RuntimeEnvironment.getApplication());
        // Garage 5's own tariff: 40 (car) or 30 for three hours, then 15 or 10 an hour
        Backend.login("employee@staff.example", "5", "0");
        // 170 minutes stay within the three-hour price; 300 minutes add two hours at 15 for 70; a
        // bike adds two hours at 10 for 50.
        assertEquals("40", adapter.getCost(String.valueOf(minutesAgo(170)), "Car"));
        assertEquals("70", adapter.getCost(String.valueOf(minutesAgo(300)), "Car"));
        assertEquals("50", adapter.getCost(String.valueOf(minutesAgo(300)), "Bike"));
        // Elsewhere two hours at the first price, then the next; garages 7 and 17 round up after 8 minutes, others after 29
        Backend.login("employee@staff.example", "7", "0");
        // At garage 7, 129 minutes is 9 over two hours, past the 8-minute grace, so 40 plus one
        // hour at 15 gives 55; a bike parked 189 minutes is 69 over, rounded up to two hours, so
        // 20 plus 10.
        assertEquals("55", adapter.getCost(String.valueOf(minutesAgo(129)), "Car"));
        assertEquals("30", adapter.getCost(String.valueOf(minutesAgo(189)), "Bike"));
        Backend.login("employee@staff.example", "3", "0");
        // At garage 3, 9 minutes over stays at 40, while 30 over passes the 29-minute grace and
        // adds 15.
        assertEquals("40", adapter.getCost(String.valueOf(minutesAgo(129)), "Car"));
        assertEquals("55", adapter.getCost(String.valueOf(minutesAgo(150)), "Car"));
        // A parking that began 23 hours ago, before midnight: 40 for two hours and 15 for each of 21 more
        assertEquals("355", adapter.getCost(String.valueOf((minutesAgo(23 * 60) + 24 * 60) % (24 * 60)), "Car"));
        // The garage's discount is taken off in percent
        Backend.login("employee@staff.example", "3", "10");
        // 60 minutes still pay the two-hour 40, and 10 percent off leaves 36.
        assertEquals("36", adapter.getCost(String.valueOf(minutesAgo(60)), "Car"));
    }
}
