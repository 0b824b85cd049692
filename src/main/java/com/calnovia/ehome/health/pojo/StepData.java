/*
 * Maps each step record to a row of the "step" table through LiteOrm annotations: an
 * auto-increment int id plus string columns for the step count and the day.
 */
package com.calnovia.ehome.health.pojo;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * step数据
 */
@Table("step")
public class StepData implements Serializable {

    /**
     * Assigned by the database on insert; a new object holds the int default 0 until then.
     */
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int id;

    @Column("step")
    private String step;
    /**
     * 当天的数据
     */
    @Column("today")
    private String today;

    public int getId() {
        return id;
    }

    public String getStep() {
        return step;
    }

    public String getToday() {
        return today;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
