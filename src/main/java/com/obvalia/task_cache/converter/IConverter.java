package com.obvalia.task_cache.converter;

import com.obvalia.task_cache.entity.RealEntity;

import java.lang.reflect.Type;

/**
 * deserialize takes the payload type T itself; GsonConverter wraps it in RealEntity.
 */
public interface IConverter<T> {

    /**
     * 序列化对象
     *
     * @param obj 实体对象
     * @return 字节数组
     */
    byte[] serialize(RealEntity<T> obj);

    /**
     * 反序列化对象
     * @param bytes 字节数组
     * @param type 对象被解析成的类型
     * @return 实体对象
     */
    RealEntity<T> deserialize(byte[] bytes, Type type);
}
