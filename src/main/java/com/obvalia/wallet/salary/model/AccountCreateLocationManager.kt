/*
 * Lazily created, process-wide holder for a list of account creation locations. Callers add
 * locations one at a time. Reads return a fresh ArrayList copy, so changing the returned list
 * never alters the stored list.
 */
package com.obvalia.wallet.salary.model

class AccountCreateLocationManager private constructor() {
    private val accountCreateLocations: ArrayList<AccountCreateLocation> = ArrayList()
    /**
     *  获取开户地
     */
    fun getAccountCreateLocations(): ArrayList<AccountCreateLocation> {
        return ArrayList(accountCreateLocations)
    }

    /**
     * 添加开户地
     */
    fun addAccountCreateLocation(location: AccountCreateLocation) {
        accountCreateLocations.add(location)
    }

    companion object {
        private var manager: AccountCreateLocationManager? = null
        fun instance(): AccountCreateLocationManager {
            if (manager == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each constructing a manager.
                synchronized(AccountCreateLocationManager::class.java) {
                    if (manager == null) {
                        manager = AccountCreateLocationManager()
                    }
                }
            }
            return manager!!
        }
    }

}
