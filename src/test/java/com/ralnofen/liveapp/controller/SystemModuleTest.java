/*
 * Checks SystemModule three ways: it reports configuration changes as orientation events, it turns
 * activity.finish() into a finishCalled event while exit is disabled, and it sets the requested
 * screen orientation. rotate feeds a changed configuration through the Robolectric controller so
 * the activity sees a real configuration change.
 */
package com.ralnofen.liveapp.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.ralnofen.liveapp.RunningApp;

import org.junit.Test;

public class SystemModuleTest extends RunningApp {

    private void rotate(int orientation) {
        // Copies the current configuration and changes only its orientation, so the change reaches
        // the activity with every other field as before.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void sendsOrientationChanges() throws Exception {
        rotate(Configuration.ORIENTATION_LANDSCAPE);
        rotate(Configuration.ORIENTATION_PORTRAIT);
        // Events are read in order: the first rotation gives "landscape", the second "portrait".
        assertEquals("landscape", events("orientation", null).get(0).get("orientationChange"));
        assertEquals("portrait", events("orientation", null).get(1).get("orientationChange"));
    }

    @Test
    public void finishTellsJsAndKeepsTheActivityWhileExitIsDisabled() throws Exception {
        SystemModule module = reactContext.getNativeModule(SystemModule.class);
        // The finally block turns exit back on even when an assertion fails, so the later finish
        // runs with exit enabled.
        try {
            module.disableSystemViewExit(true);
            activity.finish();
            assertEquals(1, events("finishCalled", null).size());
            assertFalse(activity.isFinishing());
        } finally {
            module.disableSystemViewExit(false);
        }
        // With exit enabled again, finish still sends a second finishCalled event and this time
        // really finishes the activity.
        activity.finish();
        assertEquals(2, events("finishCalled", null).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setsThePortraitOrLandscapeOrientation() {
        SystemModule module = reactContext.getNativeModule(SystemModule.class);
        module.setPortrait(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        module.setPortrait(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // no activity attached: nothing to turn
        controller.pause().stop().destroy();
        module.setPortrait(true);
        // The landscape request from setPortrait(false) stays in place, since the call after
        // destruction changes nothing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
