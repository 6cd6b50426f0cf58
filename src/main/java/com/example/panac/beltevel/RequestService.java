/*
 * Shows one customer's details in a single text view, read from the launching intent's name,
 * mobile, type and g_name extras; back simply finishes the screen.
 */
package com.example.panac.beltevel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.parkingkoi.employee.R;

public class RequestService extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_service);
        getSupportActionBar().hide();

        TextView details = findViewById(R.id.details);
        // Extras are not checked, so string concatenation writes the word null in place of any
        // that are missing.
        details.setText("Name :" + getIntent().getStringExtra("name")
                + "\nMobile :" + getIntent().getStringExtra("mobile")
                + "\nType :" + getIntent().getStringExtra("type")
                + "\nGaredge :" + getIntent().getStringExtra("g_name"));
    }

    public void click_back(View view) {
        finish();
    }
}
