/*
 * Pairs an entity property with its column, reading and writing through the getter and setter by
 * reflection; the field is kept for annotation checks.
 */
package org.ralberex.dao;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

/**
 * 实体属性的读写，及其对应的列
 */
public class ValueSetter {

	/**
	 * 读取属性值
	 */
	public interface Getter {
		public Object get(Object entity);
	}

	final PropertyDescriptor property;
	final Field field;
	final String column;

	ValueSetter(PropertyDescriptor property, Field field, String column) {
		this.property = property;
		this.field = field;
		this.column = column;
	}

	public void setValue(Object entity, Object value) {
		ReflectionUtils.invokeMethod(property.getWriteMethod(), entity, value);
	}

	/**
	 * Each call returns a new lambda bound to the property's read method.
	 */
	public Getter getGetter() {
		return entity -> ReflectionUtils.invokeMethod(property.getReadMethod(), entity);
	}
}
