/*
 * Robolectric tests of AdManage's static banner and interstitial calls, driven through AppActivity
 * against the stub ad SDK, whose AdView counts loads and records pause and destroy. Each test
 * resets AdManage's statics, then builds and resumes a fresh activity, which hands itself to
 * AdManage. Banners are read as FrameLayout children of the activity's content view, each wrapping
 * its AdView. Interstitial checks read the static slot array and the instance's showCount and
 * showLastTime directly.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The w400dp qualifier fixes the screen at 400 dp wide, the width the adaptive banner is expected
 * to take.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xxhdpi")
public class AdManageTest {
    private ActivityController<AppActivity> controller;
    private ViewGroup content;

    @Before
    public void start() throws Exception {
        // AdManage keeps its state in statics, which outlive a test here.
        Field instance = AdManage.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Null works as the target object because the field is static; the slots are emptied too,
        // so an ad loaded by one test is not found by the next.
        instance.set(null, null);
        Arrays.fill(AdManage.mInterstitialAd, null);
        // setup() runs create, start and resume, so AppActivity.onCreate has already passed the
        // activity to AdManage.init before any test body runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        content = controller.get().findViewById(android.R.id.content);
    }

    /**
     * Child i of the content view is the container of the i-th banner shown; these tests show slot
     * 0 before slot 1, so index and slot agree.
     */
    private FrameLayout banner(int i) {
        return (FrameLayout) content.getChildAt(i);
    }

    private AdView adView(int i) {
        return (AdView) banner(i).getChildAt(0);
    }

    @Test
    public void showBannerAdAddsBottomBannerSizedFromScreen() {
        AdManage.showBannerAd(0);
        assertEquals(1, content.getChildCount());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner(0).getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner(0).getVisibility());
        assertEquals(400, adView(0).getAdSize().getWidth());
        assertEquals(50, adView(0).getAdSize().getHeight());
        // Width 400 comes from the screen, height 50 from the stub's adaptive size, and the ad was
        // requested once.
        assertEquals(1, adView(0).loadCount);

        AdManage.showBannerAd(1);
        assertEquals(2, content.getChildCount());
        // Slot 1 gets the fixed 300 by 250 medium rectangle instead of a screen-sized banner.
        assertEquals(300, adView(1).getAdSize().getWidth());
        assertEquals(250, adView(1).getAdSize().getHeight());

        AdManage.hideBannerAd(0);
        AdManage.showBannerAd(0);
        // Showing after a hide reuses the existing container: still two children, visible again,
        // and no second load.
        assertEquals(2, content.getChildCount());
        assertEquals(View.VISIBLE, banner(0).getVisibility());
        assertEquals(1, adView(0).loadCount);
    }

    @Test
    public void hideBannerAdHidesAndReloadsFrom256() {
        AdManage.hideBannerAd(0);
        // Hiding a slot never shown adds no view.
        assertEquals(0, content.getChildCount());

        AdManage.showBannerAd(0);
        AdManage.hideBannerAd(0);
        assertEquals(View.INVISIBLE, banner(0).getVisibility());
        assertEquals(1, adView(0).loadCount);

        AdManage.showBannerAd(0);
        // Hiding with 256 rather than 0 also hides, but requests a new ad, raising the count from
        // 1 to 2.
        AdManage.hideBannerAd(256);
        assertEquals(View.INVISIBLE, banner(0).getVisibility());
        assertEquals(2, adView(0).loadCount);
    }

    @Test
    public void loadInterstitialAdFillsSlotOnce() {
        AdManage.loadInterstitialAd(0);
        Object ad = AdManage.mInterstitialAd[0];
        assertNotNull(ad);
        AdManage.loadInterstitialAd(0);
        // A second load while the slot is filled keeps the same ad object.
        assertSame(ad, AdManage.mInterstitialAd[0]);

        String id = AdManage.interstitialIdx[1];
        AdManage.interstitialIdx[1] = "";
        try {
            // An empty unit id makes the stub's load fail, so the slot stays null; finally
            // restores the id because the array is shared static state.
            AdManage.loadInterstitialAd(1);
            assertNull(AdManage.mInterstitialAd[1]);
        } finally {
            AdManage.interstitialIdx[1] = id;
        }
    }

    @Test
    public void showInterstitialAdKeepsCooldownAndLimit() {
        AdManage manage = AdManage.getInstance();
        AdManage.showInterstitialAd(0);
        // With no ad loaded, showing does nothing and the count stays 0.
        assertEquals(0, manage.showCount);

        AdManage.loadInterstitialAd(0);
        AdManage.showInterstitialAd(0);
        assertEquals(1, manage.showCount);
        // A shown ad counts once and leaves its slot empty.
        assertNull(AdManage.mInterstitialAd[0]);

        AdManage.loadInterstitialAd(0);
        AdManage.showInterstitialAd(0);
        // Showing again right away is refused, as showLastTime was just set, so the freshly loaded
        // ad stays in the slot.
        assertNotNull(AdManage.mInterstitialAd[0]);

        for (int i = 2; i <= 10; i++) {
            // Zeroing showLastTime lifts the cooldown; these nine rounds take the count from 1 to
            // 10, each ad shown and removed.
            manage.showLastTime = 0;
            AdManage.loadInterstitialAd(0);
            AdManage.showInterstitialAd(0);
            assertNull(AdManage.mInterstitialAd[0]);
        }
        manage.showLastTime = 0;
        AdManage.loadInterstitialAd(0);
        AdManage.showInterstitialAd(0);
        // An eleventh show is refused even with the cooldown cleared, so shows stop at ten.
        assertNotNull(AdManage.mInterstitialAd[0]);
    }

    @Test
    public void pauseResumeAndDestroyReachBothBanners() throws Exception {
        AdManage.showBannerAd(0);
        AdManage.showBannerAd(1);
        // Pausing the activity reaches each stub AdView through AppActivity.onPause and AdManage.
        controller.pause();
        assertTrue(adView(0).paused);
        assertTrue(adView(1).paused);
        controller.resume();
        assertFalse(adView(0).paused);
        assertFalse(adView(1).paused);

        // Destroy runs AdManage.onDestroy before Activity.onDestroy; both banners are destroyed
        // and AdManage's reference to the activity is dropped.
        controller.pause().stop().destroy();
        assertTrue(adView(0).destroyed);
        assertTrue(adView(1).destroyed);
        assertNull(field("mainActivity"));

        // A second activity, built after the first is gone, still gets a banner in its own content
        // view.
        content = Robolectric.buildActivity(AppActivity.class).setup().get().findViewById(android.R.id.content);
        AdManage.showBannerAd(0);
        assertEquals(1, content.getChildCount());
    }

    /**
     * Reads a private field of the current AdManage instance by reflection.
     */
    private Object field(String name) throws Exception {
        Field field = AdManage.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(AdManage.getInstance());
    }
}
