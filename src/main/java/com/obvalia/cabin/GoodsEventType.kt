/*
 * Event kinds for goods changes; the fragment reloads on GoodsSetSuccess.
 */
package com.obvalia.cabin

enum class GoodsEventType {
    GoodsSelected,
    GoodsUnSelected,
    GoodsSetSuccess,
    GoodsUsingIds,
}
