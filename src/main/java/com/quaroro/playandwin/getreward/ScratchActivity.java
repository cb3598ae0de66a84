/*
 * Runs a scratch-card screen where each full reveal of the ScratchView spends one card from the
 * count passed in the launching intent. The remaining count is saved under SilverCard or GoldCard,
 * and a dialog opens whose button adds the card's shown value to the stored Points total. The same
 * reveal handler paces ads with AdCounter, choosing a Unity video or a Facebook interstitial. Once
 * the count reaches zero, a reveal leads to a rating prompt or a share dialog instead.
 * ScratchAgain then picks the next card's value from one of two string tables, and the mask is
 * redrawn for the next scratch. State lives in fields plus the Key shared preferences.
 */
package com.quaroro.playandwin.getreward;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public class ScratchActivity extends AppCompatActivity {

    /**
     * Shown by Progress while an interstitial loads, and dismissed only from that ad listener's
     * onError or onAdLoaded.
     */
    public ProgressDialog progressDialog;
    private TextView LeftScratchText, TotalPoints, ScratchCardPoints;
    private ScratchView scratchView;
    private ImageButton BackBtn, QurekaBtn;
    /**
     * Starts at 1 and is incremented on each reveal that spends a card, so reveals leaving it even
     * trigger an ad (see onRevealed).
     */
    private int AdCounter = 1;
    /**
     * ScratchCard is the number of cards left and is decremented per reveal; TotalIntPoints is the
     * points total read once in onCreate and used only by ScratchAgain to pick a value table.
     */
    private int ScratchCard, TotalIntPoints;
    private InterstitialAd interstitialAd;
    /**
     * True saves the remaining count under SilverCard, false under GoldCard.
     */
    private boolean ScratchCardType;
    /**
     * Mirrors the Rate preference; RatingDialog clears both, after which the out-of-cards path
     * switches to the share dialog.
     */
    private boolean RateUs;
    private AdView BannerAdView;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch);


        LeftScratchText = findViewById(R.id.leftscratchtext);
        TotalPoints = findViewById(R.id.showpointstext);
        scratchView = findViewById(R.id.scatchcard);
        ScratchCardPoints = findViewById(R.id.ScratchCardReward);
        BackBtn = findViewById(R.id.BackBtn);
        QurekaBtn = findViewById(R.id.Qureka);

        progressDialog = new ProgressDialog(this);

        AudienceNetworkAds.initialize(this);
        // Interstitial loading starts at once, so the progress dialog covers the screen until this
        // first ad loads or fails.
        LoadInterstitialAd();
        BannerAdView = new AdView(this, getResources().getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(BannerAdView);
        BannerAdView.loadAd();


        Intent data = getIntent();
        // When the extras are absent, the screen starts with 15 cards of the silver type.
        ScratchCard = data.getIntExtra("Scratch", 15);
        ScratchCardType = data.getBooleanExtra("ScratchType", true);

        sharedPreferences = getSharedPreferences("Key", Context.MODE_PRIVATE);
        RateUs = sharedPreferences.getBoolean("Rate", true);
        // 100 is the starting balance when no Points value has been saved yet.
        TotalIntPoints = sharedPreferences.getInt("Points", 100);

        LeftScratchText.setText(getResources().getString(R.string.Left_Scratch_Card) + ScratchCard);
        TotalPoints.setText(String.valueOf(TotalIntPoints));

        UnityAds.initialize(this, getResources().getString(R.string.Unity_Game_ID), false);
        UnityAds.setListener(new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                // Only errors reach the user; the ready, start and finish callbacks are empty, so
                // finishing a Unity video grants nothing here.
                Toast.makeText(ScratchActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });



        scratchView.setRevealListener(new ScratchView.IRevealListener() {
            @Override
            public void onRevealed(ScratchView scratchView) {
                // With no cards left nothing is credited, and the card stays revealed until a
                // button in the rating or share dialog calls mask.
                if (ScratchCard <= 0) {
                    Toast.makeText(ScratchActivity.this, "Today Scratch Card Ended", Toast.LENGTH_SHORT).show();
                    if (RateUs) {
                        RatingDialog();
                    } else {
                        watch_and_share();
                        LoadUnity();
                    }
                } else {
                    // The decrement is saved before the reward dialog opens, so leaving the screen
                    // at this point still costs the card.
                    ScratchCard--;
                    AdCounter++;
                    if (ScratchCardType) {
                        sharedPreferences.edit().putInt("SilverCard", ScratchCard).apply();
                    } else {
                        sharedPreferences.edit().putInt("GoldCard", ScratchCard).apply();
                    }
                    ShowMainDialog();
                    // Example: the 1st reveal makes the counter 2 and loads an interstitial, the
                    // 2nd makes it 3 and shows nothing, and the 5th makes it 6 and tries Unity;
                    // counters 6, 12, 18 and 24 go to Unity, and other even counters go to the
                    // interstitial.
                    if (AdCounter % 2 == 0) {
                        if (AdCounter == 24 || AdCounter == 18 || AdCounter == 12 || AdCounter == 6) {
                            LoadUnity();
                        } else {
                            LoadInterstitialAd();
                        }
                    }
                }
            }

            @Override
            public void onRevealPercentChangedListener(ScratchView scratchView, float v) {

            }
        });

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the superclass back handling directly, bypassing any override in this
                // class, then finishes.
                ScratchActivity.super.onBackPressed();
                ScratchActivity.this.finish();
            }
        });

        QurekaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ChromeTab();
            }
        });


        // Set StatusBar Color //
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The bar-background flag is needed for setStatusBarColor to take effect, and clearing
            // translucency lets the solid color show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Opens the QurekaLite URL in a Custom Tab pinned to one browser package; if launching throws,
     * the GameZopID URL is opened with a plain ACTION_VIEW intent instead.
     */
    private void ChromeTab() {
        try {
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse(getResources().getString(R.string.QurekaLite)));
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getResources().getString(R.string.GameZopID)));
            startActivity(intent);
        }
    }

    /**
     * Shows the value currently held in ScratchCardPoints; tapping outside does not close the
     * dialog, so its button is the path that credits points and readies the next card.
     */
    private void ShowMainDialog() {
        final Dialog Main_dialog = new Dialog(this);
        Main_dialog.setContentView(R.layout.custom_dialog);
        Main_dialog.setCanceledOnTouchOutside(false);
        TextView GetPoints = Main_dialog.findViewById(R.id.DialogPoint);
        Button GetThePoint = Main_dialog.findViewById(R.id.dismiss_dialog);
        GetPoints.setText("\ud83c\udf15  " + ScratchCardPoints.getText().toString());
        Objects.requireNonNull(Main_dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        GetThePoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both TextViews are parsed as ints, so each must hold a plain integer; e.g. a
                // card of 7 plus a shown total of 120 gives 127, which is saved and displayed.
                int TotalNewPoints = Integer.parseInt(ScratchCardPoints.getText().toString()) + Integer.parseInt(TotalPoints.getText().toString());
                sharedPreferences.edit().putInt("Points", TotalNewPoints).apply();
                TotalPoints.setText(String.valueOf(TotalNewPoints));
                // Re-covers the card; ScratchAgain below then sets the hidden value for the next
                // scratch.
                scratchView.mask();
                LeftScratchText.setText((getResources().getString(R.string.Left_Scratch_Card)) + ScratchCard);
                ScratchAgain();
                Main_dialog.dismiss();
            }
        });
        Main_dialog.show();
    }

    /**
     * When offline it warns and opens the no-internet dialog, but it does not return early, so a
     * value is picked either way.
     */
    private void ScratchAgain() {
        if (!connection()){
            Toast.makeText(this, "Check Your Connection", Toast.LENGTH_SHORT).show();
            CheckInternet();
        }
        String[] earn;
        String[] silverCard = {"5", "1", "2", "1", "3", "0", "4", "6", "2", "0"};
        String[] goldCard = {"4", "6", "9", "5", "7", "15", "20", "13", "1", "11"};
        // Compares against the total loaded in onCreate: at 2550 or more the smaller silverCard
        // table is used, otherwise goldCard.
        if (TotalIntPoints >= 2550) {
            earn = silverCard;
        } else {
            earn = goldCard;
        }
        // Math.random() lies in [0,1), so multiplying by 9 and truncating yields an index from 0
        // to 8; e.g. 0.95 gives 8.
        int rand = (int) (Math.random() * 9.0);
        ScratchCardPoints.setText(earn[rand]);
    }

    /**
     * Returns true whenever getActiveNetworkInfo reports any network.
     */
    private boolean connection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    /**
     * The retry button dismisses this dialog only once connection() reports a network; otherwise
     * it leaves the dialog up and shows a toast.
     */
    private void CheckInternet() {
        final Dialog CheckInternet = new Dialog(this);
        CheckInternet.setContentView(R.layout.no_internet_dialog);
        CheckInternet.setCanceledOnTouchOutside(false);
        Objects.requireNonNull(CheckInternet.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button reload = CheckInternet.findViewById(R.id.retry);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connection()) {
                    CheckInternet.dismiss();
                    Toast.makeText(ScratchActivity.this, "Device Is Now Online", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ScratchActivity.this, "Check Your Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        CheckInternet.show();
    }


    /**
     * Shown when no cards are left and the rating was already given; both buttons re-mask the
     * card, and share sends the shareText resource through a chooser.
     */
    public void watch_and_share() {
        final Dialog Watch_dialog = new Dialog(this);
        Watch_dialog.setContentView(R.layout.watch_and_share);
        Watch_dialog.setCanceledOnTouchOutside(false);
        Button shareBTN = Watch_dialog.findViewById(R.id.share);
        Button cancelBTN = Watch_dialog.findViewById(R.id.cancel);
        Watch_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        shareBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scratchView.mask();
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareText = getResources().getString(R.string.shareText);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Scratch And Win");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                Watch_dialog.dismiss();
            }
        });

        cancelBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scratchView.mask();
                Watch_dialog.dismiss();
            }
        });
        Watch_dialog.show();
    }

    /**
     * Tapping rate clears Rate in preferences and in RateUs, so later out-of-card reveals go to
     * watch_and_share; it then opens the store page for this app's package name.
     */
    public void RatingDialog() {
        final Dialog Rate = new Dialog(this);
        Rate.setContentView(R.layout.rating_layout);
        Button Rateus = Rate.findViewById(R.id.rateus);
        Rate.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Rateus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharedPreferences.edit().putBoolean("Rate", false).apply();
                RateUs = false;
                scratchView.mask();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                startActivity(intent);
                Rate.dismiss();
            }
        });
        Rate.show();
    }

    /**
     * Readiness is checked right after the load request, so unless the Unity_Video_id placement is
     * already loaded, the Facebook interstitial is used instead.
     */
    private void LoadUnity() {
        UnityAds.load(getResources().getString(R.string.Unity_Video_id));
        ShowUnity();
    }

    private void ShowUnity() {
        if (UnityAds.isReady(getResources().getString(R.string.Unity_Video_id))) {
            UnityAds.show(this, getResources().getString(R.string.Unity_Video_id));
        } else {
            LoadInterstitialAd();
        }
    }

    /**
     * Each call replaces the interstitialAd field with a new ad and shows it as soon as it loads,
     * so the ad appears on load rather than on demand; the progress dialog stays up until load or
     * error.
     */
    public void LoadInterstitialAd() {

        Progress();
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.FB_Video));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
                progressDialog.dismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * The second setProgressStyle overrides the first and leaves a spinner; since the dialog
     * cannot be cancelled, the listener in LoadInterstitialAd must dismiss it.
     */
    private void Progress() {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
