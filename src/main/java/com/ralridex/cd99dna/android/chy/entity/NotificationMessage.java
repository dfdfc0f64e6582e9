/*
 * Holds the title, content, time and id of a message as text, plus an action kept both as a String
 * and as an Action object.
 */
package com.ralridex.cd99dna.android.chy.entity;

import java.io.Serializable;

public class NotificationMessage implements Serializable
{
    private static final long serialVersionUID = 8825930961231765750L;
    private String Title;
    private String Content;
    private String Time;
    private String MessageId;
    /**
     * Independent of ActionBean: setting one never updates the other, so both must be set when
     * both are needed.
     */
    private String Action;
    /**
     * The accessors name this type with its full package name; it is the Action class, not the
     * String field above, and because this class is Serializable a non-null value must also be
     * serializable when an instance is written.
     */
    private Action ActionBean;

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public com.ralridex.cd99dna.android.chy.entity.Action getActionBean() {
        return ActionBean;
    }

    public void setActionBean(com.ralridex.cd99dna.android.chy.entity.Action actionBean) {
        ActionBean = actionBean;
    }

    public String getContent()
    {
        return Content;
    }

    public String getMessageId()
    {
        return MessageId;
    }

    public String getTime()
    {
        return Time;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String content)
    {
        Content = content;
    }

    public void setMessageId(String messageId)
    {
        MessageId = messageId;
    }

    public void setTime(String time)
    {
        Time = time;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
