/*
 * Converts cache entities to and from JSON bytes with a Gson instance that formats dates as
 * year-month-day hour:minute:second. deserialize wraps the caller's type in a RealEntity
 * parameterized type so Gson can fill the generic payload. It returns null when parsing fails.
 */
package com.obvalia.task_cache.converter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obvalia.task_cache.entity.RealEntity;
import com.obvalia.task_cache.util.Utilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GsonConverter<T> implements IConverter<T> {

    private Gson gson;

    public GsonConverter() {
        final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        GsonBuilder builder = new GsonBuilder();
        builder.setDateFormat(DATE_FORMAT);
        gson = builder.create();
    }

    /**
     * Builds a top-level type with no owner, so that a type argument of User resolves as
     * RealEntity<User> rather than as a raw RealEntity.
     */
    private ParameterizedType createParameterizedType(final Class rawType, final Type... typeArguments) {
        return new ParameterizedType() {
            @Override public Type getRawType() {
                return rawType;
            }

            @Override public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override public Type getOwnerType() {
                return null;
            }
        };
    }

    @Override
    public byte[] serialize(RealEntity<T> entity) {
        String json = gson.toJson(entity);
        // getBytes uses the platform default charset, and deserialize decodes with the same
        // default, so both must run under one charset.
        return json.getBytes();
    }

    @Override
    public RealEntity<T> deserialize(byte[] data, Type type) {
        Utilities.checkNotNull(type, "type is null.");

        String json = new String(data);
        ParameterizedType realType = createParameterizedType(RealEntity.class, type);
        RealEntity<T> entity = null;
        try {
            // Any parsing exception is caught here, and callers receive null and must handle it.
            entity = gson.fromJson(json, realType);
        } catch (Exception e) {
            // unparseable data yields null
        }
        return entity;
    }
}
