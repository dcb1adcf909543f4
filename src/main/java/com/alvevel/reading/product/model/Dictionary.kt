/*
 * Looks a word up through the /dictionary/query HTTP task and reports the outcome to an optional
 * listener. A successful response has its data.ent.info object parsed into a
 * DictionaryQueryResult, and any other response passes its error message to onQueryFailed.
 */
package com.alvevel.reading.product.model

import com.obvalia.talk.baseservice.query.HttpTaskBuilder

/**
 * 词典相关业务
 * 主要用于查询单词
 **/
class Dictionary {
    companion object {
        /**
         * A null listener still sends the request, and its outcome is then dropped.
         */
        fun query(word: String, finished: OnQureyFinished?) {
            HttpTaskBuilder("/dictionary/query")
                    .putParam("q", word)
                    .setListener {
                        val result = it.result
                        if (result.success) {
                            finished?.onQueryFinished(
                                    DictionaryQueryResult().parse(
                                            it.result.data.optJSONObject("ent").optJSONObject("info")
                                    )
                            )
                        } else {
                            finished?.onQueryFailed(result.errorMessage)
                        }
                    }
                    .build()
        }
    }


    interface OnQureyFinished {
        fun onQueryFinished(resultObj: DictionaryQueryResult)
        fun onQueryFailed(errorMessage: String?)
    }

}
