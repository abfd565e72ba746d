/*
 * Contract for a cache addressed by string keys, with single and batch reads plus set and delete.
 */
package org.ralberex.annotation;

/*
 * 所有的缓存通过key值来获取数据。
 */
public interface CacheSecondLevel {
	public Object get(String cacheKey);

	public Object[] gets(String[] cacheKeys);

	public void set(String cacheKey, Object value);

	public void delete(String cacheKey);
}
