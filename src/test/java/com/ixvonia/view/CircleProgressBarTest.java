/*
 * Builds the progress bar from an attribute set that holds only its start-degree attribute, set to
 * 45, and checks that the getter returns 45, showing that the view reads that attribute at the
 * index its styleable defines.
 */
package com.ixvonia.view;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;

import com.nnccom.opendoor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {

    @Test
    public void attributesAreReadAtTheIndexesTheViewExpects() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.progress_start_degree, "45")
                .build();

        CircleProgressBar bar = new CircleProgressBar(RuntimeEnvironment.getApplication(), attrs);

        assertEquals(45, bar.getStartDegree());
    }
}
