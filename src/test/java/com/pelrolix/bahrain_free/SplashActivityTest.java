/*
 * Checks that SplashActivity's delay is exactly one second. After 999 ms nothing has started; 1 ms
 * later FlagStart is started and the splash is finishing. Calling launchMainScreen again then
 * starts nothing, so the launch happens only once.
 */
package com.pelrolix.bahrain_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashOpensMainMenuOnceAfterOneSecond() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The paused looper advances 999 ms and then 1 ms, 1000 ms in total, which brackets the
        // delay from both sides.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(FlagStart.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A direct second call must not queue another start.
        splash.launchMainScreen();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
