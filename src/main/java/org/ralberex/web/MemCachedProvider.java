/*
 * Second-level cache that passes each call straight to a MemCachedClient; set stores values
 * without an expiry argument.
 */
package org.ralberex.web;

import com.whalin.MemCached.MemCachedClient;

import org.ralberex.annotation.CacheSecondLevel;

/**
 * 二级缓存：memcached
 */
public class MemCachedProvider implements CacheSecondLevel {

	MemCachedClient memCachedClient;

	public void setMemCachedClient(MemCachedClient memCachedClient) {
		this.memCachedClient = memCachedClient;
	}

	@Override
	public Object get(String cacheKey) {
		return memCachedClient.get(cacheKey);
	}

	@Override
	public Object[] gets(String[] cacheKeys) {
		return memCachedClient.getMultiArray(cacheKeys);
	}

	@Override
	public void set(String cacheKey, Object value) {
		memCachedClient.set(cacheKey, value);
	}

	@Override
	public void delete(String cacheKey) {
		memCachedClient.delete(cacheKey);
	}
}
