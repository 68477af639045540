/*
 * Checks how SafeAreaHelper turns a display cutout's safe insets into paddings: each padding is an
 * inset divided by the screen's long side, and the inset at the device's natural top, chosen by
 * rotation, becomes the top padding. With no activity the update reports false.
 */
package com.sydatec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Insets;
import android.view.Surface;
import android.view.View;

import com.veldevel.sysw.HostSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaHelperTest {

    @Before
    public void setUp() {
        // Clears UnityPlayer.currentActivity among the other static state, which
        // noActivityGivesFalse relies on.
        HostSupport.reset();
    }

    /** The game's screen, with a cutout whose safe insets are left 40, top 10, right 20, bottom 30 px. */
    private static View screenWithCutout() {
        Activity activity = HostSupport.startGranted().get();
        HostSupport.giveCutout(activity, Insets.of(40, 10, 20, 30));
        return activity.getWindow().getDecorView();
    }

    @Test
    public void cutoutDepthIsAFractionOfTheLongSide() {
        View decorView = screenWithCutout();
        // Paddings are fractions of the long side, so 10 px becomes 10 / longSide whichever way
        // the screen is held.
        float longSide = Math.max(decorView.getWidth(), decorView.getHeight());

        assertTrue(SafeAreaHelper.updateCutoutRect());
        // At rotation 0 only the top inset of 10 px counts; left 40, right 20 and bottom 30 all
        // give zero paddings.
        assertEquals(10 / longSide, SafeAreaHelper.getPaddingTop(), 1e-6f);
        assertEquals(0f, SafeAreaHelper.getPaddingRight(), 0f);
        assertEquals(0f, SafeAreaHelper.getPaddingButtom(), 0f);
        assertEquals(0f, SafeAreaHelper.getPaddingLeft(), 0f);
    }

    @Test
    public void rotationPicksTheEdgeTheNaturalTopSitsAt() {
        View decorView = screenWithCutout();
        float longSide = Math.max(decorView.getWidth(), decorView.getHeight());
        // Turned by 90 the natural top lies at the left edge (40), by 180 at the bottom (30), by
        // 270 at the right (20); each one becomes the top padding.
        int[][] rotationAndInset = {{Surface.ROTATION_90, 40}, {Surface.ROTATION_180, 30}, {Surface.ROTATION_270, 20}};
        for (int[] pair : rotationAndInset) {
            shadowOf(decorView.getDisplay()).setRotation(pair[0]);
            assertTrue(SafeAreaHelper.updateCutoutRect());
            assertEquals("rotation " + pair[0], pair[1] / longSide, SafeAreaHelper.getPaddingTop(), 1e-6f);
        }
    }

    @Test
    public void noActivityGivesFalse() {
        // No activity was started, so there is no screen to measure.
        assertFalse(SafeAreaHelper.updateCutoutRect());
    }
}
