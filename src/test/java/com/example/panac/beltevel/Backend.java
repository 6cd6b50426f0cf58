/*
 * Base class for the screen tests. Before each test it starts a BackendServer on a free port,
 * routes HTTP through it as a proxy and writes a signed-in employee into preferences; after each
 * test it stops the server. The static helpers let a test change the sign-in, pump the main looper
 * until Volley's answers arrive, count live network threads, and lay out list rows so they can be
 * read.
 */
package com.example.panac.beltevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

/** Starts the backend stand-in, points the JVM's HTTP proxy at it and signs an employee in at garage 3. */
abstract class Backend {
    BackendServer backend;

    @Before
    public void startBackend() throws IOException {
        // Port 0 lets the system pick a free port, which is then read back through getPort.
        backend = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        login("employee@staff.example", "3", "0");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // What the sign-in screen, which is not part of this code, keeps
    static void login(String email, String garedgeId, String discount) {
        // commit writes synchronously, so an activity built right afterwards sees the new garage
        // and prices.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("email", email)
                .putString("garedge_id", garedgeId)
                .putString("garedge_name", "Garage " + garedgeId)
                .putString("car_price_fst_two", "20")
                .putString("car_price_next_two", "15")
                .putString("bike_price_fst_two", "10")
                .putString("bike_price_next_two", "5")
                .putString("discount", discount)
                .commit();
    }

    // Idles the main looper, where Volley delivers its answers, until the condition holds
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs up to 200 rounds of 50 ms, about ten seconds, before the final assert fails the
        // test.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    // Volley's network threads alive now, over every queue
    static int dispatchers() {
        int alive = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                alive++;
            }
        }
        return alive;
    }

    static int count(RecyclerView recyclerView) {
        return recyclerView.getAdapter().getItemCount();
    }

    static View row(RecyclerView recyclerView, int position) {
        // A RecyclerView creates holders only on layout; the 4000-pixel height leaves room for
        // several rows, and a position that was not laid out would give a null holder.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
