package com.melmebex.utility;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TBUiUtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpAndPixelsConvertByScreenDensity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(30f, TBUiUtils.convertDpToPixel(10f, context), 0.01f);
        assertEquals(10f, TBUiUtils.convertPixelsToDp(30f, context), 0.01f);
    }
}
