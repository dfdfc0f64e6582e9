/*
 * Holds point names and plan times as two lists plus one remind time, exposed as public fields and
 * through accessors over the same fields.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

public class TaskList implements Serializable {

    public List<String> PointNames;
    /**
     * Nothing ties its length or order to PointNames, so pairing the two by index depends on
     * whoever fills both.
     */
    public List<String> PlanTimes;
    public String RemindTime;

    public List<String> getPointNames() {
        return PointNames;
    }

    public void setPointNames(List<String> pointNames) {
        PointNames = pointNames;
    }

    public List<String> getPlanTimes() {
        return PlanTimes;
    }

    public void setPlanTimes(List<String> planTimes) {
        PlanTimes = planTimes;
    }

    public String getRemindTime() {
        return RemindTime;
    }

    public void setRemindTime(String remindTime) {
        RemindTime = remindTime;
    }
}
