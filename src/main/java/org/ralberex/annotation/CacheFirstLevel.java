/*
 * Contract for a per-request key-value cache held in DAO memory, with get, set and delete by key.
 */
package org.ralberex.annotation;

/**
 *  当前请求开始，到请求结束期间，存在Dao内存中的cache。
 */
public interface CacheFirstLevel {

    public Object get(String cacheKey);
    
    public void set(String cacheKey , Object value);
    
    public void delete(String cacheKey);
    
    
}
