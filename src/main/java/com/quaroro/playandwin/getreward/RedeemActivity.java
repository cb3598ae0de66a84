/*
 * Lets the user redeem coins from the shared "Points" balance in preferences file "Key". onCreate
 * reads the balance once into TotalCoinInt, loads an interstitial behind a blocking progress
 * dialog, and changes the payment hint to match the selected radio button. Withdrawal checks the
 * input in order (details, amount text, number format, minimum, balance), then stores the reduced
 * balance and shows a success dialog. Leaving through onBackPressed shows the interstitial if it
 * is still held, while the on-screen back button bypasses that override.
 */
package com.quaroro.playandwin.getreward;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class RedeemActivity extends AppCompatActivity {

    int TotalCoinInt;
    /**
     * Requests below this amount are refused even when the balance covers them.
     */
    int MinRedeemLimit = 5000;

    TextView TotalCoins,MarqueeText;
    EditText PaymentMethod,TotalPointsRedeem;
    Button WithdrawalBtn;
    ImageButton BackBtn;
    SharedPreferences sharedPreferences;

    private InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    private RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        TotalCoins = findViewById(R.id.CoinsValue);
        MarqueeText = findViewById(R.id.Marqueetext);
        PaymentMethod = findViewById(R.id.EnterPaymetDetailsedit);
        TotalPointsRedeem = findViewById(R.id.TotalReedemCoinsedit);
        WithdrawalBtn = findViewById(R.id.Withdrawalbtn);
        BackBtn = findViewById(R.id.BackBtn);

        progressDialog = new ProgressDialog(this);

        radioGroup = findViewById(R.id.radioGroup);
        // No option starts checked, so the payment field keeps its layout hint until one is
        // chosen.
        radioGroup.clearCheck();

        AudienceNetworkAds.initialize(this);

        sharedPreferences = this.getSharedPreferences("Key", Context.MODE_PRIVATE);
        // Read once here; after that only Withdrawal changes it, updating the field and the stored
        // value together.
        TotalCoinInt = sharedPreferences.getInt("Points", 100);
        TotalCoins.setText(String.valueOf(TotalCoinInt));

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the superclass directly, so the interstitial in this class's onBackPressed
                // is skipped on this path.
                RedeemActivity.super.onBackPressed();
                finish();
            }
        });

        WithdrawalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Withdrawal();
            }
        });

        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        MarqueeText.setText(getResources().getString(R.string.redeemList));
        // A marquee TextView scrolls its text only while selected.
        MarqueeText.setSelected(true);
        LoadInterstitialAd();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the hint changes; Withdrawal neither reads nor stores the chosen option.
                switch (i){
                    case R.id.radioButton1:
                        PaymentMethod.setHint("Enter Free Fire ID");
                        break;
                    case R.id.radioButton2:
                        PaymentMethod.setHint("Enter Pubg ID");
                        break;
                    case R.id.radioButton3:
                        PaymentMethod.setHint("Enter Pubg LITE ID");
                        break;
                    case R.id.radioButton4:
                        PaymentMethod.setHint("Enter COD ID");
                        break;
                    case R.id.radioButton5:
                        PaymentMethod.setHint("Enter Paytm / UPI ID");
                        break;
                }
            }
        });
    }

    private void Withdrawal() {
        String PayDetails = PaymentMethod.getText().toString();
        String PointsToRedeem = TotalPointsRedeem.getText().toString();

        // Checks stop at the first failure, each with its own toast.
        if (PayDetails.isEmpty()) {
            Toast.makeText(this, "Enter Payment Details", Toast.LENGTH_SHORT).show();
        } else if (PointsToRedeem.isEmpty()) {

            Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();

        } else {
            int Points;
            try {
                // Non-numeric text, or a number beyond int range, lands here and gets the same
                // message as an empty amount.
                Points = Integer.parseInt(PointsToRedeem);
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Enter Amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // Example with balance 6000: a request of 4000 fails the minimum, 7000 fails the
            // balance check, and 5000 passes both.
            if (Points >= MinRedeemLimit) {

                if (Points <= TotalCoinInt) {

                    SuccessDialog();
                    // In the example this stores 1000; the toast below still shows 6000 because
                    // the field is reduced only after it.
                    sharedPreferences.edit().putInt("Points", (TotalCoinInt - Points)).apply();


                    Toast.makeText(this, "" + TotalCoinInt, Toast.LENGTH_SHORT).show();
                    TotalCoinInt = TotalCoinInt - Points;

                } else {
                    Toast.makeText(this, "You Don't Have Enough Coins", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(this, "Minimum Coin Redeem Is : " + MinRedeemLimit, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Redeem success dialog */
    private void SuccessDialog() {

        final Dialog CustomDialog = new Dialog(RedeemActivity.this);
        CustomDialog.setContentView(R.layout.payment_sucess_dialog);
        CustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button ok = CustomDialog.findViewById(R.id.ok);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OK goes through this class's onBackPressed, so the interstitial is shown if held
                // and the activity finishes.
                RedeemActivity.this.onBackPressed();
                CustomDialog.dismiss();

            }
        });

        CustomDialog.show();
    }

    @Override
    public void onBackPressed() {
        // The reference is null only after onError, so show is skipped for an ad that failed to
        // load.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
        super.onBackPressed();
        finish();
    }

    /**
     * Interstitial Ad
     */
    public void LoadInterstitialAd() {
        // The wait dialog cannot be cancelled and closes only in onAdLoaded or onError, so the
        // screen stays blocked until one fires.
        Progress();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_Video));
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Closes the wait and drops the ad so onBackPressed will not try to show it.
                progressDialog.dismiss();
                // Interstitial ad failed to load
                interstitialAd = null; }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                progressDialog.dismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // The listener goes in through the load config, so the callbacks above report on this
        // load.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    private void Progress() {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
