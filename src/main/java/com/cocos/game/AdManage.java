/*
 * Manages Google Mobile Ads banners and interstitials for one activity through a lazily created
 * singleton. init must run first with an AppActivity, because every static entry point casts the
 * stored context to it and posts its work to the UI thread. Banners use two slots, each an AdView
 * that loadBannerAd wraps in a bottom-aligned FrameLayout on first show; later shows and hides
 * only toggle that layout's visibility. Interstitials use four static slots: loadInterstitialAd
 * fills them, and showInterstitialAd's callbacks empty them after dismissal or failure. Shows are
 * throttled by a shared counter and cooldown timestamp.
 */
package com.cocos.game;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManage {

    private static final String AD_BANNER_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
    private static final String AD_VIDEO_ID = "ca-app-pub-3940256099942544/5224354917";
    private static final String APP_ID = "ca-app-pub-3940256099942544~3347511713";
    private static boolean isVideoClose;
    private static boolean isVideoRewarded;
    private static AdManage mInstance;
    /**
     * Four interstitial slots, indexed in step with interstitialIdx; a null entry means nothing is
     * loaded, and it is the only state in which loadInterstitialAd requests an ad.
     */
    public static InterstitialAd[] mInterstitialAd = {null, null,null,null};
    private FrameLayout[] bannerLayout = {null, null};
    private AdView[] mAdView = {null, null};
    /**
     * Earliest time in milliseconds when the next interstitial may show; starting at minus 30
     * seconds lets the first call pass the check at once.
     */
    public long showLastTime = -30*1000;
    public int showCount = 0;

    public static String[] interstitialIdx = {
            "YOUR_INTERSTITIAL_AD_UNIT_ID_1",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_2",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_3",
            "YOUR_INTERSTITIAL_AD_UNIT_ID_4"
    };
    private Context mainActivity = null;
    public int times = 0;

    private AdSize getAdSize(){
        Display display = ((AppActivity)mainActivity).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to density-independent units for the adaptive size, e.g. 1080
        // px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mainActivity,adWidth);
    }

    /**
     * The instance holds no context until init runs, so calling any static entry point earlier
     * fails on the cast of mainActivity.
     */
    public static AdManage getInstance() {
        if (mInstance == null) {
            mInstance = new AdManage();
        }
        return mInstance;
    }

    public static void hideBannerAd(int bannerId) {
        ((AppActivity)AdManage.getInstance().mainActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The low part of bannerId selects the slot and any value from 256 up also forces
                // a reload before hiding, e.g. 257 gives slot 1 with 257 >> 8 = 1, so it reloads.
                FrameLayout layout = AdManage.getInstance().bannerLayout[bannerId % 8];
                if (layout != null) {
                    if ((bannerId >> 8) > 0) {
                        AdManage.getInstance().reloadBannerAd(bannerId % 8);
                    }
                    layout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public static void loadInterstitialAd(int idx) {
        AppActivity activity = (AppActivity) AdManage.getInstance().mainActivity;
        // A loaded but unshown ad is kept, so repeated calls do not issue duplicate requests for
        // the same slot.
        if (mInterstitialAd[idx] != null) {
            return;
        }
        String id =interstitialIdx[idx];
        activity.runOnUiThread(()->{
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(activity, id, adRequest,
                    new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd[idx] = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mInterstitialAd[idx] = null;
                        }
                    });
        });
    }

    public static void showBannerAd(int index) {
        ((AppActivity)AdManage.getInstance().mainActivity).runOnUiThread(() -> {
            // A null layout means the slot has not been built since init or since onDestroy
            // cleared it.
            FrameLayout layout = AdManage.getInstance().bannerLayout[index];
            if (layout == null) {
                AdManage.getInstance().loadBannerAd(index, true);
            } else {
                layout.setVisibility(View.VISIBLE);
                layout.requestLayout();
            }

        });
    }

    public static void showInterstitialAd(int idx) {
        if (mInterstitialAd[idx] == null) {
            return;
        }
        AppActivity activity = (AppActivity) AdManage.getInstance().mainActivity;

        activity.runOnUiThread(() -> {
            mInterstitialAd[idx].setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Emptying the slot on dismissal or failure is what lets the next
                    // loadInterstitialAd request a fresh ad.
                    mInterstitialAd[idx] = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    mInterstitialAd[idx] = null;
                }


            });

            long now = System.currentTimeMillis();

            // At most 10 shows, each followed by a growing cooldown
            if (now > AdManage.getInstance().showLastTime) {
                if (AdManage.getInstance().showCount++ < 10) {
                    // The comparison uses the count before incrementing, so only values 0 to 9
                    // pass. Cooldowns after successive shows are 20000 + 10000 * (count - 2):
                    // 10000 ms after the first show, 20000 ms after the second, 100000 ms after
                    // the tenth. A call refused by the cap leaves the loaded ad in its slot.
                    AdManage.getInstance().showLastTime = now + 20000 + (10000 * (AdManage.getInstance().showCount-2));
                    mInterstitialAd[idx].show(activity);
                }
            }
        });
    }

    public static boolean videoCloseListener() {
       return false;
    }
    public static boolean videoRewardedListener() {
        return false;
    }


    public void init(Context context) {
        // Stored before getAdSize, which reads it; the AdViews built here are neither loaded nor
        // attached until loadBannerAd runs.
        mainActivity = context;
        MobileAds.initialize(mainActivity,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                }
        );

        mAdView[0] = new AdView(mainActivity);
        mAdView[0].setAdSize(getAdSize());
        mAdView[0].setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        mAdView[1] = new AdView(mainActivity);
        mAdView[1].setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView[1].setAdUnitId("YOUR_MEDIUM_RECTANGLE_AD_UNIT_ID");
    }

    /**
     * A view can have only one parent, so this runs once per slot after each init; showBannerAd
     * calls it only while the slot's layout is null.
     */
    public void loadBannerAd(int index,boolean req) {
        bannerLayout[index] = new FrameLayout(mainActivity);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Uses the AdView that init created for this slot, so init must have run.
        bannerLayout[index].addView(mAdView[index]);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.BOTTOM;
        ((AppActivity) mainActivity).addContentView(bannerLayout[index], params);
        // The request is made after the view is attached to the content view, so the ad fills the
        // bottom-aligned, full-width layout.
        mAdView[index].loadAd(builder.build());
        bannerLayout[index].setVisibility(View.VISIBLE);
    }


    public void onDestroy(){
        // Releases the banners and the activity; the next init builds them again.
        for (int i = 0; i < mAdView.length; i++) {
            if (mAdView[i] != null) {
                mAdView[i].destroy();
            }
            // Clearing the layout sends the next showBannerAd back through loadBannerAd instead of
            // only toggling visibility.
            mAdView[i] = null;
            bannerLayout[i] = null;
        }
        mainActivity = null;
    }

    public void onPause(){
        // The null checks cover lifecycle calls that arrive before init or after onDestroy.
        if (mAdView[0] != null) {
            mAdView[0].pause();
        }
        if (mAdView[1] != null) {
            mAdView[1].pause();
        }
    }


    public void onResume(){
        if (mAdView[0] != null) {
            mAdView[0].resume();
        }
        if (mAdView[1] != null) {
            mAdView[1].resume();
        }
    }

    public void reloadBannerAd(int index) {
        // Issues a new request on the existing AdView without rebuilding its layout; the slot's
        // AdView must exist, so this needs init.
        AdRequest.Builder builder = new AdRequest.Builder();
        mAdView[index].loadAd(builder.build());
    }
}
