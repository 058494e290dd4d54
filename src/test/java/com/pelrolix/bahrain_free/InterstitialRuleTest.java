/*
 * Sets AdManager's lastInterstitialTime directly and calls allowInterstitial to check the
 * 60-second gap it applies. A last show 59 s ago keeps interstitialAllowed false, and 61 s ago
 * sets it true.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads2.AdManager;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRuleTest {

    @Test
    public void leavingAScreenAllowsTheNextInterstitialOnly60sAfterTheLast() {
        AdManager ads = AdManager.getInstance(Robolectric.buildActivity(Activity.class).get());
        ads.lastInterstitialTime = System.currentTimeMillis() - 59000;
        ads.allowInterstitial();
        assertFalse(ads.interstitialAllowed);

        // Moving the timestamp 2 s further back makes 61 s elapsed, just past the 60 s gap.
        ads.lastInterstitialTime -= 2000;
        ads.allowInterstitial();
        assertTrue(ads.interstitialAllowed);
    }
}
