/*
 * Declares a singleton object in which no constants are defined.
 */
package cn.obvalia.junior.afterclass

object Constants
