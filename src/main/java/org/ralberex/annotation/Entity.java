package org.ralberex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 被注解类型 映射到 数据库表
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Entity {
	/**
	 * 数据库表名
	 */
	String tableName();

	/**
	 * 是否记录 创建、更新、删除 日志
	 */
	boolean logChange() default false;

	/**
	 * 是否使用二级缓存
	 */
	boolean secondLevelCache() default true;
}
