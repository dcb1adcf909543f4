/*
 * Asks the host to show a report dialog for a sender id and a receiver id.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface OpenReportDialogCallback {
    void showReportDialog(long senderId, long receiverId);
}
