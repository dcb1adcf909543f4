package com.obvalia.baselogic.base;

import com.obvalia.utils.helper.AppHelper;

/**
 * Without an app-specific creator the payment source is the app that places the order, i.e. its
 * mapped app type.
 */
public class DefaultPaySrcCreator implements PaySrcCreator {
    @Override
    public int create() {
        return AppHelper.getMappedAppType();
    }
}
