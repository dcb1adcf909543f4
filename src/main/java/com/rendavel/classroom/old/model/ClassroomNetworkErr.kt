/*
 * Describes a failed network call by its error source, message and klapi, and serializes it into
 * JSON with the source given as its integer code.
 */
package com.rendavel.classroom.old.model

import org.json.JSONObject

class ClassroomNetworkErr(type: NetworkErrType, message: String?, klapi: String) {

    val type: NetworkErrType
    val message: String?
    val klapi: String

    init {
        this.type = type
        this.message = message
        this.klapi = klapi
    }

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("errortype", type.value())
        // message may be null, and JSONObject.put with a null value removes the key, so the msg
        // field is then absent.
        json.put("msg", message)
        json.put("klapi", klapi)
        return json
    }

    enum class NetworkErrType constructor(private val mValue: Int) {

        //服务器返回的错误
        RendaVelServerErr(1),

        //声网返回的错误
        AgoraErr(2);

        /**
         * Returns the stored code, for example 2 for AgoraErr.
         */
        fun value(): Int {
            return mValue
        }

        companion object {
            /**
             * Codes with no matching entry fall back to RendaVelServerErr rather than throwing.
             */
            fun fromValue(value: Int): NetworkErrType {
                for (v in values()) {
                    if (v.value() == value) {
                        return v
                    }
                }
                return RendaVelServerErr
            }
        }
    }
}
