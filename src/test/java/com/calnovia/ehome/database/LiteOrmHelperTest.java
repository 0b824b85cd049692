/*
 * Saves a step record, changes its step count and updates it, then queries by the day column. The
 * single match with the new count shows the update rewrote the saved row rather than adding a
 * second one. init opens the database before any save, update or query.
 */
package com.calnovia.ehome.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.calnovia.ehome.health.pojo.StepData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiteOrmHelperTest {

    @Test
    public void savedStepsAreFoundByDayAndUpdatedInPlace() {
        Application app = RuntimeEnvironment.getApplication();
        LiteOrmHelper.init(app, "ehome");

        StepData step = new StepData();
        step.setToday("2026-12-17");
        step.setStep("1200");
        LiteOrmHelper.save(step);

        step.setStep("3400");
        // The same object is passed again, so update must find the row that save created; a second
        // row here would make the size check fail.
        LiteOrmHelper.update(step);

        // query takes a column name and an array of values to match against it.
        List<StepData> found = LiteOrmHelper.query(StepData.class, "today", new String[]{"2026-12-17"});
        assertEquals(1, found.size());
        assertEquals("3400", found.get(0).getStep());
    }
}
