/*
 * Gates entry to MainActivity on first launch. While the Splash preference is false, the privacy
 * layout stays visible and the user must tap Next, which stores Splash as true and opens
 * MainActivity. On later launches the layout is hidden and MainActivity starts after a 2.5 second
 * delay. The privacy text opens a dialog whose Reject button ends the process.
 */
package com.quaroro.playandwin.getreward;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        TextView Privacy = findViewById(R.id.PrivacyText);
        Button NextBtn = findViewById(R.id.NextBtn);
        linearLayout = findViewById(R.id.privacy);

        Privacy.setOnClickListener(this);
        NextBtn.setOnClickListener(this);

        // Reads the same Key preferences file the scratch screen uses; a missing value defaults to
        // false, meaning a first run.
        boolean Splash_Key = getSharedPreferences("Key", Context.MODE_PRIVATE).getBoolean("Splash", false);
        if (Splash_Key) {
            linearLayout.setVisibility(View.GONE);
            SplashEnable();
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // The activity is the click listener for both the Next button and the privacy text, so the
        // view id selects the action.
        switch (view.getId()) {
            case (R.id.NextBtn):
                // Saving Splash before leaving makes every later launch take the timed path in
                // SplashEnable.
                getSharedPreferences("Key", Context.MODE_PRIVATE).edit().putBoolean("Splash", true).apply();
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                break;
            case (R.id.PrivacyText):
                PrivacyDialog();
                break;

        }
    }

    /**
     * Accept only closes the dialog and records nothing; Reject finishes the activity and ends the
     * process with System.exit(0).
     */
    private void PrivacyDialog() {
        final Dialog PrivacyDialog = new Dialog(this);
        PrivacyDialog.setContentView(R.layout.privacypolicy);
        PrivacyDialog.setCanceledOnTouchOutside(false);
        Button Accept = PrivacyDialog.findViewById(R.id.Accept);
        Button Reject = PrivacyDialog.findViewById(R.id.Reject);
        Objects.requireNonNull(PrivacyDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                System.exit(0);
            }
        });

        Accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyDialog.dismiss();
            }
        });
        PrivacyDialog.show();
    }


    private void SplashEnable() {
        // The Handler is created on the UI thread and posts back to it; after 2500 ms it opens
        // MainActivity and finishes, so back does not return to the splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }
        }, 2500);
    }
}
