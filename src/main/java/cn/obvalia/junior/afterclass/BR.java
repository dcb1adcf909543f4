/*
 * Holds three integer binding ids as public constants, set in a static block.
 */
package cn.obvalia.junior.afterclass;

public class BR {
    public static final int bindingIdThree;

    public static final int bindingIdFive;

    public static final int bindingIdEleven;

    static {
        bindingIdThree = 3;
        bindingIdFive = 5;
        bindingIdEleven = 11;
    }
}
