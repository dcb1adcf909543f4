package com.obvalia.account;

/**
 * Events the account posts on the event bus around logout.
 */
public enum AccountEventType {
    /** Posted before the account data is cleared, while it can still be read. */
    kBeforeLoggedOut,
    /** Posted after the account was logged out. */
    kLoggedOut,
}
