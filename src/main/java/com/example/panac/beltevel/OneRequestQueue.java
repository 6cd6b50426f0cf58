package com.example.panac.beltevel;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

// A Volley queue for one request: its threads stop once that request has finished
public class OneRequestQueue {

    public static RequestQueue newRequestQueue(Context context) {
        final RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.stop();
            }
        });
        return queue;
    }
}
