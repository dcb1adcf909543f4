package cn.obvalia.junior.appointment.selectteacher.interfaces

/**
 * A tab page that is given its tab holder, so it can switch to another tab.
 */
interface TableJumpUser {
    fun setTableJump(tableJump: TableJump?)
}
