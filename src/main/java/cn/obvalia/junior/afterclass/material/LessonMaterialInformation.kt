/*
 * A holder for one lesson's parsed material: a textbook and a workbook, each with a name, a page
 * and a list of audios. The name and page setters are private, so fromJson is the code that sets
 * them. It fills textbook fields from "readBook*" keys and workbook fields from "workBook*" keys.
 */
package cn.obvalia.junior.afterclass.material

import org.json.JSONObject

class LessonMaterialInformation {
    var textbookName: String = ""
        private set

    var textbookPage: String = ""
        private set

    val textbookAudios = ArrayList<LessonMaterialAudio>()

    var workbookName: String = ""
        private set

    var workbookPage: String = ""
        private set

    val workbookAudios = ArrayList<LessonMaterialAudio>()

    companion object {
        fun fromJson(jsonData: JSONObject): LessonMaterialInformation {
            val materialInformation = LessonMaterialInformation()
            // optString turns a missing key into "", so these fields are never null.
            materialInformation.textbookName = jsonData.optString("readBookName")
            materialInformation.textbookPage = jsonData.optString("readBookPage")
            val textbookAudioArray = jsonData.optJSONArray("readBookAudio")
            if (textbookAudioArray != null && textbookAudioArray.length() > 0) {
                for (i in 0 until textbookAudioArray.length()) {
                    // Entries that are not JSON objects are skipped, so the list can be shorter
                    // than the array. For example, [{"name":"a","url":"u"}, 5] gives one audio.
                    textbookAudioArray.optJSONObject(i)?.apply {
                        materialInformation.textbookAudios.add(
                            LessonMaterialAudio(
                                optString("name"),
                                optString("url")
                            )
                        )
                    }
                }
            }
            materialInformation.workbookName = jsonData.optString("workBookName")
            materialInformation.workbookPage = jsonData.optString("workBookPage")
            val workdookAudioArray = jsonData.optJSONArray("workBookAudio")
            if (workdookAudioArray != null && workdookAudioArray.length() > 0) {
                for (i in 0 until workdookAudioArray.length()) {
                    workdookAudioArray.optJSONObject(i)?.apply {
                        materialInformation.workbookAudios.add(
                            LessonMaterialAudio(
                                optString("name"),
                                optString("url")
                            )
                        )
                    }
                }
            }
            return materialInformation
        }
    }

    /**
     * audioTitle comes from "name" and audioUrl from "url"; either is "" when its key is missing.
     */
    data class LessonMaterialAudio(
        val audioTitle: String, val audioUrl: String
    )
}
