/*
 * Finds or creates the Env bound to the current servlet request, keyed by a request attribute.
 */
package org.ralberex.web;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 取得 当前请求 的 Env
 */
public class EnvUtils {

	static final String ENV = "__GELI_ENV__";

	/**
	 * 每个请求一个，首次使用时创建；请求之外 返回 请求、响应 为空的 Env
	 */
	public static Env getEnv() {
		RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
		// Absent or non-servlet request attributes yield a throwaway Env, so its cache lasts for
		// that one call only.
		if (!(attributes instanceof ServletRequestAttributes))
			return new Env(null, null);
		HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
		Env env = (Env) request.getAttribute(ENV);
		if (env == null) {
			env = new Env(request, ((ServletRequestAttributes) attributes).getResponse());
			// Stored on the request so later calls during the same request share one Env and its
			// cache.
			request.setAttribute(ENV, env);
		}
		return env;
	}
}
