/*
 * Runtime field annotation carrying a target class, a field path string and a suggest flag that
 * defaults to false.
 */
package org.ralberex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * 对obj参数进行验证，如果field值对应的obj为空或者不存在，则抛错；
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Refer {
	/**
	 * 要验证的对象
	 */
	Class type();

	/**
	 * 要验证的字段
	 */
	String fieldPath();

	boolean suggest() default false;

}
