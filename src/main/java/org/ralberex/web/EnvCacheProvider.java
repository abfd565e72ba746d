/*
 * First-level cache kept in the map of the current Env. Outside a request, EnvUtils returns a
 * fresh Env on each call, so nothing set there is ever found again.
 */
package org.ralberex.web;

import org.ralberex.annotation.CacheFirstLevel;
import org.ralberex.annotation.CacheListener;

/**
 * 一级缓存：存在 当前请求 的 Env 中，请求结束即失效
 */
public class EnvCacheProvider implements CacheFirstLevel, CacheListener {

	@Override
	public Object get(String cacheKey) {
		return EnvUtils.getEnv().cache.get(cacheKey);
	}

	@Override
	public void set(String cacheKey, Object value) {
		EnvUtils.getEnv().cache.put(cacheKey, value);
	}

	@Override
	public void delete(String cacheKey) {
		EnvUtils.getEnv().cache.remove(cacheKey);
	}

	@Override
	public void read(String key) {
	}

	@Override
	public void update(String key) {
	}

	@Override
	public void end() {
		EnvUtils.getEnv().cache.clear();
	}
}
