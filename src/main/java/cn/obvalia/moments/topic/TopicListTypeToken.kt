/*
 * Captures the generic type List<Topic> so Gson can deserialize topic lists.
 */
package cn.obvalia.moments.topic

import cn.obvalia.moments.model.Topic

import com.google.gson.reflect.TypeToken

class TopicListTypeToken : TypeToken<List<Topic>>()
