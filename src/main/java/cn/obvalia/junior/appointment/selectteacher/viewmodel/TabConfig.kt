package cn.obvalia.junior.appointment.selectteacher.viewmodel

/**
 * Tabs of the teacher selection: which tab comes first (the server's default option, 1 = hot
 * teachers first) and whether the preferred-teachers tab is shown.
 */
class TabConfig(private var defaultOption: Int, private var hasPreferredTeachers: Boolean) {

    fun setDefaultOption(defaultOption: Int) {
        this.defaultOption = defaultOption
    }

    fun setHasPreferredTeachers(hasPreferredTeachers: Boolean) {
        this.hasPreferredTeachers = hasPreferredTeachers
    }

    fun isPreferredEnabled(): Boolean = hasPreferredTeachers

    fun getTabType(): Int = defaultOption
}
