package com.rendavel.spoken;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The build's resource package reaches Robolectric: a string of src/main/res, through R. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesHostTest {
    @Test
    public void appResourcesLoad() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Spoken", app.getString(R.string.app_name));
    }
}
