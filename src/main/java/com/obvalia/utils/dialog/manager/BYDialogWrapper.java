package com.obvalia.utils.dialog.manager;

import com.obvalia.utils.dialog.BYBaseDialog;

/**
 * A queued dialog: the builder that shows it when its turn comes.
 */
public class BYDialogWrapper {
    private final BYBaseDialog.BaseBuilder builder;

    public BYDialogWrapper(BYBaseDialog.BaseBuilder builder) {
        this.builder = builder;
    }

    public BYBaseDialog.BaseBuilder getBuilder() {
        return builder;
    }
}
