package cn.obvalia.junior.appointment.selectteacher.interfaces

/**
 * A page holding tabs that a child page may switch.
 */
interface TableJump {
    fun setCurrentTab(position: Int)
}
