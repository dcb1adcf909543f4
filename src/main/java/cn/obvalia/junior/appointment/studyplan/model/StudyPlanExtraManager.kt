package cn.obvalia.junior.appointment.studyplan.model

/**
 * Extras a study-plan booking was opened with (the install link, the source and the teacher's
 * audio), kept for the study-plan pages that follow.
 */
object StudyPlanExtraManager {
    var installUrl: String? = null
        private set
    var source: Int = 0
        private set
    var audio: String? = null
        private set

    fun setExtra(installUrl: String?, source: Int, audio: String?) {
        this.installUrl = installUrl
        this.source = source
        this.audio = audio
    }
}
