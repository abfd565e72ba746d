/*
 * Around advice that times JdbcTemplate query and update calls, logging their arguments and the
 * elapsed milliseconds at debug level.
 */
package org.ralberex.web;

import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 * JDBC执行监控：记录 JdbcTemplate 每次查询、更新 的 SQL、参数 与 耗时
 */
@Aspect
public class AopSqlMonitor {

	static final Log log = LogFactory.getLog(AopSqlMonitor.class);

	@Around("execution(* org.springframework.jdbc.core.JdbcTemplate.query*(..)) || execution(* org.springframework.jdbc.core.JdbcTemplate.update(..))")
	public Object monitor(ProceedingJoinPoint joinPoint) throws Throwable {
		long start = System.currentTimeMillis();
		try {
			return joinPoint.proceed();
		} finally {
			// Logged in finally, so failing statements are recorded too; deepToString expands the
			// params array, giving output such as [sql, mapper, [-2]].
			log.debug(Arrays.deepToString(joinPoint.getArgs()) + " " + (System.currentTimeMillis() - start) + "ms");
		}
	}
}
