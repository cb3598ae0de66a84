/*
 * Runs the app's home screen. It wires six buttons to one click handler, refills the daily
 * scratch-card allowance and re-enables the bonus when the stored date differs from today, and
 * routes buttons through a screen code to the scratch, games or redeem screens. All counters live
 * in the private preferences file "Key", which RedeemActivity also reads for the "Points" balance.
 * onCreate must set today's date before PutScratch runs, because PutScratch saves that date as the
 * next reset marker. Collecting the bonus adds a random table amount to "Points" and clears the
 * bonus flag, so later taps show the collected dialog and then try a rewarded video.
 */
package com.quaroro.playandwin.getreward;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Daily allowance written for both silver and gold cards on each new day, and the fallback
     * when a stored count is missing.
     */
    private final int DefaultScratch = 30;
    String bonus_point;
    SharedPreferences Preference;
    ProgressDialog progressDialog;
    public Button SilverButton,GoldButton, BonusButton, ShareButton, GameButton,RedeemButton;
    private AdView BannerAdView;
    private InterstitialAd interstitialAd;
    /**
     * SilverCard and GoldCard mirror the stored card counts; Screen holds the code (1 silver, 2
     * gold, 3 games, 4 redeem) that onClick sets and OpenActivity reads.
     */
    private int SilverCard,GoldCard,Screen;
    public String date;
    public boolean PreValue, BonusDialog;

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        SilverButton = findViewById(R.id.SilverBtn);
        GoldButton = findViewById(R.id.GoldBtn);
        GameButton = findViewById(R.id.GameBtn);
        BonusButton = findViewById(R.id.BonusBtn);
        ShareButton = findViewById(R.id.ShareBtn);
        RedeemButton = findViewById(R.id.RedeemBtn);

        /** Click Listner */
        SilverButton.setOnClickListener(this);
        GoldButton.setOnClickListener(this);
        GameButton.setOnClickListener(this);
        BonusButton.setOnClickListener(this);
        ShareButton.setOnClickListener(this);
        RedeemButton.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        /** Initialize FAN Ads*/
        AudienceNetworkAds.initialize(this);

        /** SharedPreferences */
        Preference = this.getSharedPreferences("Key", Context.MODE_PRIVATE);

        /** Banner */
        BannerAdView = new AdView(this, getResources().getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(BannerAdView);
        BannerAdView.loadAd();

        /** Getting stored Scratch and Bonus flags from preferences */
        PreValue = Preference.getBoolean("FireStoreScratch", true);
        BonusDialog = Preference.getBoolean("Bonus", true);

        /**  Bonus Points*/
        String[] bonus_contents = {"10", "15", "20", "26", "30", "18"};
        int numberInt = (int) (Math.random() * 5);
        bonus_point = bonus_contents[numberInt];
        // This default text never equals a ddMMyyyy string, so a first launch takes the reset
        // branch below.
        String LocalDate = Preference.getString("SaveDate", "date is not saved");

        //** Get Date */
        Calendar calendar = Calendar.getInstance();
        // A day-level format without separators: two launches on the same calendar day give equal
        // strings, so the comparison below fails only on the first launch of a new day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("ddMMyyyy");
        date = simpleDateFormat.format(calendar.getTime());
        // Same day: restore the remaining card counts. New day or first run: PutScratch refills
        // both counts to 30, and the bonus flag is re-enabled in memory and in preferences.
        if (date.equals(LocalDate)) {
            SilverCard = Preference.getInt("SilverCard", DefaultScratch);
            GoldCard = Preference.getInt("GoldCard", DefaultScratch);
            } else {
                PutScratch();
                Preference.edit().putBoolean("Bonus", true).apply();
                BonusDialog = true;
            }

        /** Unity Ads */
        UnityAds.initialize(this, getResources().getString(R.string.Unity_Game_ID), false);
        // Only the error callback acts, showing the SDK message as a toast; ready, start and
        // finish events are ignored, so finishing a video changes no points here.
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });

        /** Check Interne */
        if (!Connection()) {
            // With no active network the retry dialog is shown, but the rest of onCreate still
            // runs.
            Toast.makeText(this, "Check Your Connection", Toast.LENGTH_SHORT).show();
            CheckInternet();
        }

        // The status bar color call exists only from Lollipop on; older devices keep the theme
        // default.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /** Network Connection Checker*/
    private boolean Connection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // A non-null active network means some network is connected, not that the internet is
        // reachable.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /** Device Internet Checker*/
    @SuppressLint("SetTextI18n")
    private void CheckInternet() {
        Dialog CheckInternet = new Dialog(this);
        CheckInternet.setContentView(R.layout.no_internet_dialog);
        // Outside taps cannot close it, so the user has to use retry; back can still cancel it
        // because a Dialog is cancelable by default.
        CheckInternet.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(CheckInternet.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button retry = CheckInternet.findViewById(R.id.retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap re-checks; the dialog closes only once a network is active, otherwise
                // it stays open with a toast.
                if (Connection()) {
                    CheckInternet.dismiss();
                    Toast.makeText(MainActivity.this, "Device Is Now Online", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "Check Your Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        CheckInternet.show();
    }

    @Override
    public void onClick(View v) {
        // Scratch, games and redeem buttons only set Screen and delegate to OpenActivity; bonus
        // and share act directly.
        switch (v.getId()) {

            case R.id.SilverBtn:
                Screen = 1;
                OpenActivity();
                break;

            case R.id.GoldBtn:
                Screen = 2;
                OpenActivity();
                break;

            case R.id.GameBtn:
                Screen = 3;
                OpenActivity();
                break;

            case R.id.BonusBtn:
                // Example: a new day makes onCreate set BonusDialog true, so the first tap shows
                // the reward; once it is dismissed the flag is false and later taps show the
                // collected dialog.
                if (BonusDialog) {
                    ShowBonusDialog();
                } else {
                    BonusCollected();
                }
                break;

            case R.id.ShareBtn:
                watch_and_share();
                break;

            case R.id.RedeemBtn:
                Screen = 4;
                OpenActivity();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void BonusCollected() {
        Dialog BonusCollected = new Dialog(this);
        BonusCollected.setContentView(R.layout.bonus_collected);
        BonusCollected.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(BonusCollected.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button Close;
        Close = BonusCollected.findViewById(R.id.Close);
        Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BonusCollected.dismiss();
                // Closing the collected dialog only tries a rewarded video; no points are added on
                // this path.
                LoadUnity();
            }
        });
        BonusCollected.show();
    }

    /** Put Default Scratch*/
    private void PutScratch() {
        // Counts and date are written as separate apply calls, and the fields are updated too, so
        // OpenActivity's fallbacks match the stored values.
        Preference.edit().putInt("SilverCard", DefaultScratch).apply();
        Preference.edit().putInt("GoldCard", DefaultScratch).apply();
        GoldCard = DefaultScratch;
        SilverCard = DefaultScratch;
        // Relies on onCreate having set date; the saved value is what the next launch compares
        // against.
        Preference.edit().putString("SaveDate", date).apply();
    }

    /** Share Button*/
    public void watch_and_share() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String UsrMsg = getResources().getString(R.string.shareText);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Scratch And Win");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, UsrMsg);
        // The chooser lets the user pick the target app for the plain-text message from resources.
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    /** Daily bonus points dialog */
    @SuppressLint("SetTextI18n")
    private void ShowBonusDialog() {
        final Dialog Main_dialog = new Dialog(this);
        // bonus_point comes from the numeric table in onCreate, so parseInt gets a digit string;
        // the amount stays the same for this activity instance if the dialog is reopened.
        int x = Integer.parseInt(bonus_point);
        Main_dialog.setContentView(R.layout.custom_dialog);
        Main_dialog.setCanceledOnTouchOutside(false);
        TextView dig_point = Main_dialog.findViewById(R.id.DialogPoint);
        Button dismis = Main_dialog.findViewById(R.id.dismiss_dialog);
        dig_point.setText("\ud83c\udf15  "+ x);
        Objects.requireNonNull(Main_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dismis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Adds to the stored balance, which defaults to 10 when absent. Example: bonus 20
                // with 100 stored gives 120; with nothing stored it gives 30.
                int NewPoints = x + Preference.getInt("Points", 10);

                Preference.edit().putInt("Points",NewPoints).apply();  // Update my pre points

                // Clearing the flag both in memory and in preferences keeps the bonus to once per
                // day across restarts, until the date check in onCreate resets it.
                BonusDialog = false;
                Preference.edit().putBoolean("Bonus", false).apply();  // Disable Bonus Button

                Main_dialog.dismiss();
            }
        });
        Main_dialog.show();
    }

    /** Unity Ads */
    private void LoadUnity() {
        // The load is requested, then ShowUnity shows the video only if the placement already
        // reports ready at that moment; otherwise this tap shows nothing.
        UnityAds.load(getResources().getString(R.string.Unity_Video_id));
        ShowUnity();
    }

    /** To show ad after loading */
    private void ShowUnity() {
        if (UnityAds.isReady(getResources().getString(R.string.Unity_Video_id))) {
            UnityAds.show(MainActivity.this, getResources().getString(R.string.Unity_Video_id));
        }
    }

    /** Progress Dialog */
    private void Progress() {
        // Shows a non-cancelable wait dialog on the shared progressDialog instance.
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** To Open All Acitivty*/
        private void OpenActivity() {

            switch (Screen){

                case 1:
                    Intent intent = new Intent(MainActivity.this, ScratchActivity.class);
                    // The stored count wins; the field, set by onCreate or PutScratch, is used
                    // only when the key is absent.
                    intent.putExtra("Scratch", Preference.getInt("SilverCard", SilverCard));
                    // ScratchType tells ScratchActivity which card was picked: true for silver,
                    // false for gold.
                    intent.putExtra("ScratchType", true);
                    startActivity(intent);
                    break;

                case 2:
                    Intent intent1 = new Intent(MainActivity.this, ScratchActivity.class);
                    intent1.putExtra("Scratch", Preference.getInt("GoldCard", GoldCard));
                    intent1.putExtra("ScratchType", false);
                    startActivity(intent1);
                    break;

                case 3:
                    startActivity(new Intent(this, GamesActivity.class));
                    break;

                case 4:
                    startActivity(new Intent(this, RedeemActivity.class));
                    break;

            }
        }

}
