/*
 * Groups two listener interfaces, both without methods, inside a class with no other members.
 */
package com.rendavel.onlineclass.dialog;

public class NewSDAlertDialog {

    public interface SDAlertDlgClickListener {

    }

    public interface OnBlankClickedListener {

    }
}
