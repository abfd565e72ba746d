/*
 * Per-request context object whose cache map is the first-level cache used through
 * EnvCacheProvider.
 */
package org.ralberex.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.ralberex.dao.GeliUtils;

/**
 * 当前请求的环境：请求、响应、一级缓存，及应用的 bean
 */
public class Env {

	HttpServletRequest request;
	HttpServletResponse response;
	Map<String, Object> cache = new HashMap<String, Object>();

	Env(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public <T> T getBean(Class<T> type) {
		// Needs GeliUtils' application context to have been set by its bean.
		return GeliUtils.getApplicationContext().getBean(type);
	}
}
