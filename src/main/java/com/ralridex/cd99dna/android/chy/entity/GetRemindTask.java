/*
 * Carries a status code, a message and a list of TaskList entries, exposed both as public fields
 * and through getters and setters over those same fields.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;
import java.util.List;

public class GetRemindTask implements Serializable {

    public String RtnCode;
    public String RtnMsg;

    public List<TaskList> TaskList;

    public String getRtnCode() {
        return RtnCode;
    }

    public void setRtnCode(String rtnCode) {
        RtnCode = rtnCode;
    }

    public String getRtnMsg() {
        return RtnMsg;
    }

    public void setRtnMsg(String rtnMsg) {
        RtnMsg = rtnMsg;
    }

    /**
     * The fully qualified name refers to the TaskList type, the same one used in the field's
     * declaration.
     */
    public List<com.ralridex.cd99dna.android.chy.entity.TaskList> getTaskList() {
        return TaskList;
    }

    public void setTaskList(List<com.ralridex.cd99dna.android.chy.entity.TaskList> taskList) {
        TaskList = taskList;
    }
}
