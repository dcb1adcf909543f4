package com.obvalia.baselogic.fragment

/**
 * mActivity实现了该功能，
 * 则所有fragment都会默认使用该 mFragmentTransactor
 * 实现该类的Activity
 */
interface FragmentTransactorOwner {

    /**
     * 获取类似FragmentManager的转发器，
     */
    val fragmentTransactor: FragmentTransactor?
}
