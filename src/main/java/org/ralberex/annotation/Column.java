/*
 * Marks a field, readable at runtime by reflection, with the database column name it maps to.
 */
package org.ralberex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/**
	 * 数据库列名
	 */
	String name();
}
