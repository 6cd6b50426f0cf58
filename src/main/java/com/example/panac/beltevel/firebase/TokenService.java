/*
 * Each time Firebase reports a token refresh, this stores the new instance ID token under key
 * "token" in the private "login" shared preferences.
 */
package com.example.panac.beltevel.firebase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class TokenService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {

        String token = FirebaseInstanceId.getInstance().getToken();
        Log.w("notification","token refreshed");
        SharedPreferences preferences=getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=preferences.edit();
        edit.putString("token",token);
         // commit writes synchronously, so the token is saved before onTokenRefresh returns.
         edit.commit();
    }

}
