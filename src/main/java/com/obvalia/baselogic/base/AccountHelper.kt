package com.obvalia.baselogic.base

import com.obvalia.account.AccountImpl
import com.obvalia.account.AccountTask

/**
 * Shortcut to the signed-in account (guest until someone logs in) and its request task.
 */
object AccountHelper {

    /** Whether the account layer runs against the debug setup; set by BaseApp at start. */
    @JvmStatic
    var debugMode: Boolean = false

    @JvmStatic
    fun getAccount2(): AccountImpl = AccountImpl.getCurrentInstance()

    val account2: AccountImpl
        @JvmName("account2Property") get() = getAccount2()

    @JvmStatic
    fun getAccount(): AccountImpl = getAccount2()

    @JvmStatic
    fun instance(): AccountImpl = getAccount2()

    @JvmStatic
    fun getAccountTask(): AccountTask = getAccount2().task
}
