/*
 * The time of a scheduled trigger: a time-of-day string and an array of day strings, with value
 * equality over both.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import kd.bos.dataentity.entity.SimplePropertyAttribute;

/**
 * @ClassName TriggerTime
 * @Description 定时触发的时间: the time of day and the days (of the week or month, by loop type)
 */
public class TriggerTime implements Serializable {

    private static final long serialVersionUID = 1937470366404418716L;

    private String time = null;
    /**
     * Defaults to an empty array, not null. setDays stores the given array itself, so later
     * changes to that array show through.
     */
    private String[] days = new String[] {};

    @SimplePropertyAttribute(name = "time")
    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @SimplePropertyAttribute(name = "days")
    public String[] getDays() {
        return this.days;
    }

    public void setDays(String[] days) {
        this.days = days;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        TriggerTime that = (TriggerTime)o;
        // Arrays.equals and Arrays.hashCode work element by element. Plain Objects.equals would
        // compare array identity, so two equal schedules would differ.
        return Objects.equals(time, that.time) && Arrays.equals(days, that.days);
    }

    @Override
    public int hashCode() {
        return 31 * Objects.hashCode(time) + Arrays.hashCode(days);
    }
}
