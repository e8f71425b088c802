/*
 * Carries an unread flag, a message type and an open flag; the three-argument constructor takes
 * them in the order open, type, unread.
 */
package com.solvano.lib.view;

public class HaveMessageEvent {
    public boolean hasUnread;
    public String msgType;
    public boolean isOpenMessageActivity;
    public HaveMessageEvent() {
    }
    public HaveMessageEvent(boolean open,String type,boolean haveMessage){
        isOpenMessageActivity = open;
        msgType = type;
        hasUnread = haveMessage;
    }
}
