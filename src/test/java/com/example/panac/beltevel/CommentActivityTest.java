/*
 * Drives the task comment screen against the backend. Comments are seeded by posting the same form
 * the app posts, and the activity is opened for task 9 with a given status and owner email. Each
 * check waits until the list, or the server's stored comments, reach an expected count. The tests
 * cover ordering and posting, the start, end and not-complete status moves with their refusals,
 * and which sign-ins see the controls.
 */
package com.example.panac.beltevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.parkingkoi.employee.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends Backend {
    void comment(String email, String comment) {
        Map<String, String> form = new HashMap<>();
        form.put("comment", comment);
        form.put("task_id", "9");
        form.put("email", email);
        form.put("time", "10:00 AM");
        form.put("date", "18-Dec-2026");
        form.put("status", "1");
        // Seeds through the same endpoint the screen posts to, so backend.comments holds seeded
        // and posted comments together, in posting order.
        backend.answer("/car-parking/add-comment-task.php", form);
    }

    CommentActivity open(String status, String ownerEmail, final int comments) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("task_id", "9").putExtra("status", status).putExtra("email", ownerEmail);
        // setup runs the lifecycle through resume, which starts the load; the wait then pumps the
        // looper until the list shows the expected count.
        final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        waitFor(() -> count(activity.recyclerView) == comments);
        return activity;
    }

    void click(final CommentActivity activity, int id, final int comments) throws Exception {
        activity.findViewById(id).performClick();
        // Waiting on both counts ensures the post reached the server and the screen reloaded
        // afterwards.
        waitFor(() -> backend.comments.size() == comments && count(activity.recyclerView) == comments);
    }

    @Test
    public void listsTheTasksCommentsNewestFirstAndPostsOne() throws Exception {
        comment("manager1@staff.example", "first");
        comment("employee@staff.example", "second");
        CommentActivity activity = open("1", "employee@staff.example", 2);
        // With two seeded comments, the later one, "second", sits at position 0.
        View newest = row(activity.recyclerView, 0);
        assertEquals("second", ((TextView) newest.findViewById(R.id.comment)).getText().toString());
        assertEquals("18-Dec-2026", ((TextView) newest.findViewById(R.id.date)).getText().toString());
        assertEquals("10:00 AM", ((TextView) newest.findViewById(R.id.time)).getText().toString());
        // The image loads asynchronously, so the looper is advanced in 100 ms steps, up to 50
        // times, until a drawable is set.
        for (int i = 0; i < 50 && ((ImageView) newest.findViewById(R.id.image)).getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(((ImageView) newest.findViewById(R.id.image)).getDrawable());

        // An empty comment is refused with a toast and adds nothing to the server.
        activity.edt_comment.setText("");
        activity.ok.performClick();
        assertEquals("Write something to comment.", ShadowToast.getTextOfLatestToast());

        activity.edt_comment.setText("third");
        click(activity, R.id.ok, 3);
        assertEquals("third", ((TextView) row(activity.recyclerView, 0).findViewById(R.id.comment)).getText().toString());
        // The third stored comment carries the signed-in email as its author.
        assertEquals("employee@staff.example", backend.comments.get(2).get("email"));
    }

    @Test
    public void startEndAndNotCompleteMoveTheTaskInOrder() throws Exception {
        // Status 0 means not started: end and not-complete are each refused, with different
        // toasts, until start succeeds.
        CommentActivity activity = open("0", "employee@staff.example", 0);
        activity.end.performClick();
        assertEquals("Start task first", ShadowToast.getTextOfLatestToast());
        activity.notcomplite.performClick();
        assertEquals("Start first", ShadowToast.getTextOfLatestToast());
        // Start posts a comment with status 1 and a generated "Job started at" text; end then
        // posts status 2.
        click(activity, R.id.start, 1);
        assertEquals("1", backend.comments.get(0).get("status"));
        assertTrue(backend.comments.get(0).get("comment").startsWith("Job started at "));
        activity.start.performClick();
        assertEquals("Allready started", ShadowToast.getTextOfLatestToast());
        click(activity, R.id.end, 2);
        assertEquals("2", backend.comments.get(1).get("status"));
        // After end, not-complete is refused, so the screen tracks the new status without being
        // reopened.
        activity.notcomplite.performClick();
        assertEquals("Allready complited", ShadowToast.getTextOfLatestToast());

        // Reopening with status 1 and two comments tests not-complete on a started task: it posts
        // status 3, after which end is refused.
        activity = open("1", "employee@staff.example", 2);
        click(activity, R.id.not_complite, 3);
        assertEquals("JOB NOT COMPLITED", backend.comments.get(2).get("comment"));
        assertEquals("3", backend.comments.get(2).get("status"));
        activity.end.performClick();
        assertEquals("Marked as not comlite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyManagersAndTheTasksOwnerSeeTheControls() throws Exception {
        assertEquals(View.VISIBLE, open("0", "employee@staff.example", 0).ok.getVisibility());
        // A manager signed in at garage 3 sees start on someone else's task, while the driver's
        // sign-in sees none of the five controls.
        Backend.login("Manager3@mail.example", "3", "0");
        assertEquals(View.VISIBLE, open("0", "employee@staff.example", 0).start.getVisibility());
        Backend.login("driver@staff.example", "3", "0");
        CommentActivity activity = open("0", "employee@staff.example", 0);
        for (View control : new View[]{activity.start, activity.end, activity.notcomplite, activity.edt_comment, activity.ok}) {
            assertEquals(View.GONE, control.getVisibility());
        }
        // Called with null as no view is needed; the only effect checked is that the screen
        // finishes.
        activity.click_back(null);
        assertTrue(activity.isFinishing());
    }
}
