/*
 * Drives the message screen against the backend in its two modes. Extra a set to "o" opens the
 * thread with another person, named by the email and name extras; "m" opens the signed-in user's
 * own thread. Messages are seeded through the same form the app posts, and each open waits until
 * the progress dialog has closed and the list shows the expected count.
 */
package com.example.panac.beltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.parkingkoi.employee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessageTest extends Backend {
    void message(String email, String message, String getEmail) {
        Map<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("message", message);
        form.put("get_email", getEmail);
        // email is the sender and get_email the thread's recipient; backend.messages keeps them in
        // posting order.
        backend.answer("/car-parking/add_message_admin.php", form);
    }

    Message open(Intent intent, final int messages) throws Exception {
        final Message activity = Robolectric.buildActivity(Message.class, intent).setup().get();
        waitFor(() -> !activity.progressDialog.isShowing() && count(activity.recyclerView) == messages);
        return activity;
    }

    String from(Message activity, int position) {
        // The sender label is read from the view whose id is time.
        return ((TextView) row(activity.recyclerView, position).findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void theOtherSidesThreadLoadsAndSends() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Message.class)
                .putExtra("a", "o").putExtra("email", "driver@staff.example").putExtra("name", "Driver");
        final Message activity = open(intent, 0);
        // With no messages the empty view shows, yet the input stays visible so that a first
        // message can be written.
        assertEquals(View.VISIBLE, activity.empty.getVisibility());
        assertEquals(View.VISIBLE, activity.edt_comment.getVisibility());

        activity.ok.performClick();
        assertEquals("Write something to comment.", ShadowToast.getTextOfLatestToast());

        activity.edt_comment.setText("Come to gate 2");
        // A send posts the signed-in email as sender and the extra's email as recipient, then
        // reloads the list, which hides the empty view.
        activity.ok.performClick();
        waitFor(() -> count(activity.recyclerView) == 1);
        assertEquals(View.GONE, activity.empty.getVisibility());
        assertEquals("employee@staff.example", backend.messages.get(0).get("email"));
        assertEquals("driver@staff.example", backend.messages.get(0).get("get_email"));
        assertEquals("Come to gate 2", ((TextView) row(activity.recyclerView, 0).findViewById(R.id.comment)).getText().toString());
        activity.click_back_message(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onesOwnThreadHidesTheInputWhenEmptyAndSendsToOneself() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Message.class).putExtra("a", "m");
        // In one's own thread the input is hidden while there are no messages; once one exists a
        // reply can be sent, and it is addressed back to the signed-in email.
        assertEquals(View.GONE, open(intent, 0).edt_comment.getVisibility());

        message("employee@staff.example", "Shift ends at 6?", "employee@staff.example");
        final Message activity = open(intent, 1);
        activity.edt_comment.setText("Yes");
        activity.ok.performClick();
        waitFor(() -> count(activity.recyclerView) == 2);
        assertEquals("employee@staff.example", backend.messages.get(1).get("get_email"));
    }

    @Test
    public void sendersAreYouTheGivenNameOrTheAdmin() throws Exception {
        message("employee@staff.example", "question", "employee@staff.example");
        message("admin@staff.example", "answer", "employee@staff.example");
        Message own = open(new Intent(RuntimeEnvironment.getApplication(), Message.class).putExtra("a", "m"), 2);
        // One's own messages are labelled You, and the admin's reply carries the admin's display
        // name.
        assertEquals("You", from(own, 0));
        assertEquals("Jordan Miles", from(own, 1));

        // Signed in as admin, the other person's messages take the name extra, while the admin's
        // own messages still show the admin's display name rather than You.
        Backend.login("admin@staff.example", "3", "0");
        Message other = open(new Intent(RuntimeEnvironment.getApplication(), Message.class)
                .putExtra("a", "o").putExtra("email", "employee@staff.example").putExtra("name", "Employee"), 2);
        assertEquals("Employee", from(other, 0));
        assertEquals("Jordan Miles", from(other, 1));
    }
}
