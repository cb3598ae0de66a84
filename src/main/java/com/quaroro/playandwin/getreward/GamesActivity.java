/*
 * Shows a two-column grid of browser games and one featured game button, and credits the player
 * with coins for time spent away playing. A tap on any entry starts a 25-second countdown, shows
 * the interstitial ad if one exists, and opens the game link in a custom tab. If that launch
 * throws, it falls back to a plain view intent. The countdown re-rolls a coin amount every second
 * and, when it runs out, adds that amount to the "Points" integer in the "Key" preferences.
 * onResume cancels and clears any running countdown, reloads the ad and re-reads the balance, so
 * coins are credited only when the player stays away for the full 25 seconds.
 */
package com.quaroro.playandwin.getreward;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

public class GamesActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_games);

        // The "Key" preferences file holds the coin balance under "Points" and the tips opt-out
        // under "GameDialog".
        sharedPreferences=getSharedPreferences("Key",Context.MODE_PRIVATE);

        TotalPointText=findViewById(R.id.TotalPoints);
        BackBtn=findViewById(R.id.BackBtn);
        GameBtn=findViewById(R.id.GameZop);

        // The ad SDK must be initialized before LoadInterstitialAd builds an ad in onResume, which
        // runs after onCreate.
        AudienceNetworkAds.initialize(this);
        progressDialog=new ProgressDialog(this);

        TopSitesRecycler=findViewById(R.id.TopSitesRecyclerView);
        TopSitesRecycler.setHasFixedSize(true);
        topSitesModelList=new ArrayList<>();
        // Two columns, so the 24 entries added by PutTopSites fill twelve rows.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        TopSitesRecycler.setLayoutManager(gridLayoutManager);
        PutTopSites();

            // A missing key defaults to true, so the tips dialog appears on every launch until the
            // player checks the opt-out box in TipsDialog.
            DialogShow=sharedPreferences.getBoolean("GameDialog",true);
            if (DialogShow)
            {
                TipsDialog();
            }

        BackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        GameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The countdown starts before the link opens; if one already exists this call
                // cancels it instead (see startTimer).
                startTimer();

                // The ad display sits inside the try, so an exception from show() also sends
                // control to the view-intent fallback.
                try {
                        if (interstitialAd!=null)
                        {
                            interstitialAd.show();
                        }

                     CustomTabsIntent customTabsIntent=new CustomTabsIntent.Builder().build();
                        // Pinning the package makes the launch throw when that browser is not
                        // installed, and the catch then falls back to a generic ACTION_VIEW
                        // intent.
                        customTabsIntent.intent.setPackage("com.android.chrome");
                        customTabsIntent.launchUrl(GamesActivity.this,Uri.parse(getResources()
                                .getString(R.string.GameZopID)));
                }
                catch (Exception e)
                {
                    // Hands the same link to whatever app handles the URL; if none does,
                    // startActivity throws and nothing here catches it.
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(getResources().getString(R.string.GameZopID)));
                    startActivity(intent);
                }
            }
        });

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            Window window=getWindow();
            // setStatusBarColor only takes effect when the window draws system bar backgrounds and
            // the status bar is not translucent, hence the flag changes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Each entry pairs a game URL with a title and a thumbnail drawable, and the list order is the
     * grid order. The adapter is attached only after every entry is added.
     */
    private void PutTopSites()
    {
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/Hk2yhp7cCH?id=GAMEZOP_PARTNER_ID&lang=en",
                "Tic Tac Tie",R.drawable.tictac));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/H1Hgyn6XqAS?id=GAMEZOP_PARTNER_ID&lang=en",
                "Carrom King",R.drawable.carrom));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/HkRMTzJDck7?id=GAMEZOP_PARTNER_ID&lang=en",
                "RollOut Ball",R.drawable.roll));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/B1fSpMkP51m?id=GAMEZOP_PARTNER_ID&lang=en",
                "Bottle Shoot",R.drawable.bottol));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/rJJMVIa8p-x?id=GAMEZOP_PARTNER_ID&lang=en",
                "Sticky Goo",R.drawable.sticky));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/NyM_JGWcx?id=GAMEZOP_PARTNER_ID&lang=en",
                "2048",R.drawable.number));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/B1JBaM1D9y7?id=GAMEZOP_PARTNER_ID&lang=en",
                "Colour Chase",R.drawable.g));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/HJT46GkPcy7?id=GAMEZOP_PARTNER_ID&lang=en",
                "Stake Ball",R.drawable.stake));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/HJskh679Cr?id=GAMEZOP_PARTNER_ID&lang=en",
                "Enchanted Water",R.drawable.a));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/B1gBpzJwqJQ?id=GAMEZOP_PARTNER_ID&lang=en",
                "Pirate Hunt",R.drawable.b));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/rkxMV8TI6Wg?id=GAMEZOP_PARTNER_ID&lang=en",
                "Zombies Can't Jump",R.drawable.c));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/ryN9EGAQa?id=GAMEZOP_PARTNER_ID&lang=en",
                "Slap Fest ",R.drawable.d));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/SyXuN7W1F?id=GAMEZOP_PARTNER_ID&lang=en",
                "Rocket Man",R.drawable.e));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/ry6bwfUt_Jg?id=GAMEZOP_PARTNER_ID&lang=en",
                "Savage Revenge",R.drawable.f));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/S1kGWUim8Ux?id=GAMEZOP_PARTNER_ID&lang=en",
                "Shadow Run",R.drawable.g));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/rJXlRtBWd4?id=GAMEZOP_PARTNER_ID&lang=en",
                "Pumpkin Smash",R.drawable.h));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/N1tgz_kzW5x?id=GAMEZOP_PARTNER_ID&lang=en",
                "Aliens Attack",R.drawable.i));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/rkwCYBZuV?id=GAMEZOP_PARTNER_ID&lang=en",
                "Furious Speed",R.drawable.j));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/S1_V6GyP5ym?id=GAMEZOP_PARTNER_ID&lang=en",
                "BasketBall",R.drawable.k));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/4JcZiV3XWql?id=GAMEZOP_PARTNER_ID&lang=en",
                "Rafting Adventure",R.drawable.l));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/BkdJhTX50B?id=GAMEZOP_PARTNER_ID&lang=en",
                "Bolling Star",R.drawable.m));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/BkzmafyPqJm?id=GAMEZOP_PARTNER_ID&lang=en",
                "Cricket League",R.drawable.n));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/SkJf58Ouf0?id=GAMEZOP_PARTNER_ID&lang=en",
                "Dribble Kings",R.drawable.o));
        topSitesModelList.add(new TopSitesModel("https://www.gamezop.com/g/HJY4pfJP9JQ?id=GAMEZOP_PARTNER_ID&lang=en",
                "Be CareFully",R.drawable.p));

        topSitesAdapter=new TopSitesAdapter(this,topSitesModelList);
        TopSitesRecycler.setAdapter(topSitesAdapter);

        // Same flow as the featured button: start the countdown, show the ad if present, then open
        // the tapped link with the same fallback.
        topSitesAdapter.setOnAdapterClick(new TopSitesAdapter.OnAdapterClick() {
            @Override
            public void onItemClick(String Link)
            {
                startTimer();
                try {
                    if (interstitialAd!=null)
                    {
                        interstitialAd.show();
                    }

                    CustomTabsIntent tabsIntent=new CustomTabsIntent.Builder().build();
                    tabsIntent.intent.setPackage("com.android.chrome");
                    tabsIntent.launchUrl(GamesActivity.this, Uri.parse(Link));
                }
                catch (Exception e)
                {
                    Intent intent=new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(Link));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        // Returning here before the countdown ends cancels it, so onFinish never runs and a visit
        // shorter than 25 seconds earns nothing.
        if (cTimer!=null)
        {
            cTimer.cancel();
            cTimer=null;
        }

        // Every resume builds a new ad, replaces the previous one in the field, and shows the
        // blocking progress dialog again.
        LoadInterstitialAd();
        // Refreshes TotalIntPoints, which BonusGamePoints later adds to, so the shown and cached
        // balance match what is stored.
        GetUpdatePoint();
        super.onResume();
    }

    /**
     * Starts a 25-second countdown with one-second ticks when none exists. When one already exists
     * it is cancelled but the field stays set, so further calls keep cancelling until onResume
     * clears it.
     */
    private void startTimer()
    {
        if (cTimer==null)
        {
            cTimer=new CountDownTimer(25000,1000)
            {
                @Override
                public void onTick(long l) {
                    // Re-rolls GamePoints on every tick, so the credited amount is whatever the
                    // last tick picked.
                    CoinsStore();
                }

                @Override
                public void onFinish()
                {
                    // Credits the last rolled amount, then clears the field so the next tap can
                    // start a fresh countdown.
                    BonusGamePoints();
                    cTimer=null;
                }
            }.start();
        }
        else
        {
            cTimer.cancel();
        }
    }

    private void GetUpdatePoint()
    {
        // The balance defaults to 100 when no "Points" value has been stored yet.
        TotalIntPoints=sharedPreferences.getInt("Points", 100);
        TotalPointText.setText(String.valueOf(TotalIntPoints));
    }

    private void BonusGamePoints()
    {
        // Adds to the balance cached at the last onResume rather than a fresh read. For example, a
        // cached 100 and a rolled "17" store 117.
        int UpdatePoints=Integer.parseInt(GamePoints)+TotalIntPoints;
        sharedPreferences.edit().putInt("Points",UpdatePoints).apply();

        Toast toast=Toast.makeText(getApplicationContext(),GamePoints
                +" Game Coin Added",Toast.LENGTH_LONG);
        // Places the toast at the top centre, offset 200 pixels down.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,200);
        toast.show();
    }

    // Picks a random reward from the smaller table once the player has many points
    private void CoinsStore()
    {
        // Parallel tables of coin amounts kept as strings; BonusGamePoints parses the chosen one
        // with Integer.parseInt.
        String[] GamePointsHigh={"4","1","2","1","3","0"};
        String[] GamePointsLow={"10","17","8","15","9","8"};

        // Math.random() lies in [0,1), so the cast yields an index from 0 to 4.
        RandomPrizeIndex = (int) (Math.random() * 5);
        // At 1850 coins or more the amount comes from the first table, whose entries at indices 0
        // to 4 are 1 to 4 coins. Below that it comes from the second table, 8 to 17 coins. For
        // example, 1900 coins with index 2 gives "2", while 500 coins with index 1 gives "17".
        if (TotalIntPoints>=1850)
        {
            GamePoints=GamePointsHigh[RandomPrizeIndex];
        }
        else {
            GamePoints = GamePointsLow[RandomPrizeIndex];
        }
    }

    /**
     * Builds the tips dialog from the tips layout on a transparent window background.
     */
    public void TipsDialog()
    {
        final Dialog Success = new Dialog(this);
        Success.setContentView(R.layout.tips);
        Success.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button PositiveBtn = Success.findViewById(R.id.ok);
        final RadioButton DoNot= Success.findViewById(R.id.DoNotShow);

        PositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only a checked opt-out box stores false; otherwise the dialog just closes and
                // shows again on the next onCreate.
                if (DoNot.isChecked())
                {
                    sharedPreferences.edit().putBoolean("GameDialog",false).apply();
                }
                Success.dismiss();
            }
        });

        Success.show();
    }

    /**
     * Shows the progress dialog first, then starts an asynchronous interstitial load whose
     * callbacks close that dialog.
     */
    public void LoadInterstitialAd()
    {
        Progress();

        // The placement ID comes from the FB_Video string resource.
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.FB_Video));

        InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The progress dialog cannot be cancelled, so this callback and onAdLoaded are its
                // only exits. A load that never reports back leaves it on screen.
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                progressDialog.dismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // The listener is attached through the load config; loadAd returns at once and results
        // arrive through the callbacks above.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    private void Progress()
    {
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The later style call wins, so the dialog shows a spinner.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    ImageButton BackBtn;

    ImageButton GameBtn;

    /**
     * TotalIntPoints caches the stored balance as of the last onResume; RandomPrizeIndex holds the
     * last roll from CoinsStore.
     */
    int GetPoints,TotalIntPoints,RandomPrizeIndex;

    /**
     * Holds the last rolled coin amount as a decimal string; it is null until the first tick of a
     * countdown.
     */
    String GamePoints;
    SharedPreferences sharedPreferences;
    private InterstitialAd interstitialAd;
    ProgressDialog progressDialog;
    TextView TotalPointText;
    /**
     * Non-null while a countdown exists; onFinish and onResume set it back to null.
     */
    CountDownTimer cTimer=null;
    RecyclerView TopSitesRecycler;
    TopSitesAdapter topSitesAdapter;
    List<TopSitesModel> topSitesModelList;
    private boolean DialogShow;
}
