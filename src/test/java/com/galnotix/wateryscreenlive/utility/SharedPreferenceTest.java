/*
 * Checks the defaults that a first read stores. It also checks that values set through one
 * SharedPreference are read back by a new one, so they live in the preferences, not in the
 * instance. Robolectric gives each test a fresh application, so each test starts without saved
 * values.
 */
package com.galnotix.wateryscreenlive.utility;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstRunSeedsResetValuesAndSavedValuesSurviveANewInstance() {
        SettingsHolder first = new SharedPreference(context).getHolder();
        assertEquals(1, first.vdoRes);
        assertEquals(2, first.frameRate);
        assertEquals(0, first.effectNo);
        assertTrue(first.lastUpdatedsec > 0);

        first.vdoRes = 3;
        first.frameRate = 0;
        first.hue = 70;
        new SharedPreference(context).setHolder(first);
        SettingsHolder read = new SharedPreference(context).getHolder();
        assertEquals(3, read.vdoRes);
        assertEquals(0, read.frameRate);
        assertEquals(70, read.hue);
    }

    @Test
    public void licenseReadsFalseUntilSet() {
        // The license flag reads false before setLicense and true from a new instance after it.
        assertFalse(new SharedPreference(context).getLicense());
        new SharedPreference(context).setLicense();
        assertTrue(new SharedPreference(context).getLicense());
    }
}
