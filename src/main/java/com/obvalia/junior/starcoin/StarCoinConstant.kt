/*
 * Declares an empty StarCoinConstant object with no members.
 */
package com.obvalia.junior.starcoin

object StarCoinConstant
