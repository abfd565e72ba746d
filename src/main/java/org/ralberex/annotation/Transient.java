package org.ralberex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only fields may carry this. Leaving cache out gives true, the cached-for-display case.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {

	/**
	 * doc:
	 *   true   不需要被ORM，但是需要缓存用来显示
	 *   false  即不需要被ORM(select insert update)，也不需要缓存
	 * impl:
	 *   true   不需要被ORM(select insert update)，但是需要缓存用来显示
	 *   false  不需要被ORM(select insert update)，也不需要缓存
	 */
	boolean cache() default true;
}
