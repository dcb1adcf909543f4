// Stand-in for the MSA OAID SDK (com.bun): loading its native part does nothing here.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
