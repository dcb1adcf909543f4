package com.obvalia.talk.baseservice.service

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * Offers the study diary share once a day, served at
 * "/junior_afterclass/service/CheckStudyDiaryShare". checkShare is another name for
 * shareStudyDiary.
 */
interface CheckStudyDiaryShareService : IProvider {
    fun shareStudyDiary()

    fun checkShare() {
        shareStudyDiary()
    }
}
