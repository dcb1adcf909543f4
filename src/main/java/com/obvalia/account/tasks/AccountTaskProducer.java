/*
 * Factory that returns the package-private AccountTaskImp behind the AccountTask interface.
 */
package com.obvalia.account.tasks;

import com.obvalia.account.AccountTask;

public class AccountTaskProducer {

    public static AccountTask create(boolean guestEnabled) {
        return new AccountTaskImp(guestEnabled);
    }

}
