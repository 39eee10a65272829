/*
 * Wraps the invite list in one field. Each nested InvitedList gives a friend's nickname and when
 * they were invited, kept as a String that nothing here parses.
 */
package com.ys.resemble.entity;

import java.util.List;

/** The users the user invited. */
public class ExtensionRecordEntry {
    private List<InvitedList> invited_list;

    public List<InvitedList> getInvited_list() {
        return invited_list;
    }

    public static class InvitedList {
        private String nickname;
        private String invited_at;

        public String getNickname() {
            return nickname;
        }

        public String getInvited_at() {
            return invited_at;
        }
    }
}
