/*
 * Wraps one purchase or group-buy entry with its start time, an untyped payload stored as given,
 * and a mutable fold flag that starts true. The natural order sorts items by start time, newest
 * first.
 */
package com.obvalia.course.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PurchaseItem implements Serializable , Comparable<PurchaseItem> {

    public enum PurchaseType {
        kPurchase,
        kGroupBuy,
    }

    private final PurchaseType mType;
    private final long mStartTime;
    private final Object object;
    private boolean isFold = true;

    public PurchaseItem(PurchaseType type, long startTime, Object object) {
        this.mType = type;
        this.mStartTime = startTime;
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public PurchaseType getType() {
        return mType;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }

    @Override
    public int compareTo(@NonNull PurchaseItem o) {
        // Takes the sign of the other item's start minus this one's. For example, starts of 100
        // against 200 give 1, so the later item sorts ahead.
        long result = o.getStartTime() - getStartTime();
        return (int) Math.signum(result);
    }
}
