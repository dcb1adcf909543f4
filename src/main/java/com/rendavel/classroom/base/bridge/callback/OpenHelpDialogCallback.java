/*
 * Single callback asking the host to show a help dialog.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface OpenHelpDialogCallback {
    void showHelpDialog();
}
