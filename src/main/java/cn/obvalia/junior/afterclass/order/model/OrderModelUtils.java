/*
 * Declares a final class with no members, so it holds no behavior.
 */
package cn.obvalia.junior.afterclass.order.model;

public final class OrderModelUtils {
}
