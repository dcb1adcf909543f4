/*
 * Holds the compile-time event id string for the wallet as EVENT_ID_WALLET.
 */
package com.obvalia.wallet.wallet.model

class Constants {
    companion object {
        const val EVENT_ID_WALLET = "my_wallet"
    }
}
