package com.obvalia.baselogic.fragment

import com.obvalia.log.Param

/**
 * fragment 暴露的接口，用于框架的调用
 */
interface BaseExportMethodFragment {

    /**
     * fragment 暴露的方法的唯一接口
     * 注意，除非时公有库，否则并不要假设fragment的存在
     */
    fun runFragmentMethod(param: Param): Boolean
}
