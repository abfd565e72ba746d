/*
 * Builds, at setup, a Mapping for each class annotated @Entity under the given packages, and
 * serves it to GeliDao for SQL building, row mapping and second-level caching. Scanning fills the
 * mappings map, and getMapping rejects any class not found there. map() turns one result-set row
 * into a new entity through that mapping.
 */
package org.ralberex.dao;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralberex.annotation.Column;
import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Transient;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.LinkedCaseInsensitiveMap;
import org.springframework.util.ReflectionUtils;

/**
 * ORM：@Entity 类型 与 数据库表 的映射
 */
public class GeliOrm {

	/**
	 * 一个实体类型的映射
	 */
	static class Mapping {
		Entity entity;
		ValueSetter key;
		/** 列名(不区分大小写) 到 属性 */
		Map<String, ValueSetter> columns = new LinkedCaseInsensitiveMap<ValueSetter>();
		/** 进入二级缓存的属性：列 及 @Transient(cache = true) */
		List<ValueSetter> cached = new ArrayList<ValueSetter>();
	}

	/**
	 * Filled only by setEntityPackageList; a class found again replaces its earlier mapping.
	 */
	Map<Class, Mapping> mappings = new HashMap<Class, Mapping>();

	/**
	 * 映射这些包中的 @Entity 类型
	 */
	public void setEntityPackageList(List<String> entityPackageList) {
		// false turns off the default component filters, so only the @Entity filter selects
		// classes.
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.addIncludeFilter(new AnnotationTypeFilter(Entity.class));
		for (String entityPackage : entityPackageList) {
			for (BeanDefinition definition : scanner.findCandidateComponents(entityPackage)) {
				Class type = ClassUtils.resolveClassName(definition.getBeanClassName(), null);
				Mapping mapping = new Mapping();
				mapping.entity = (Entity) type.getAnnotation(Entity.class);
				for (PropertyDescriptor property : BeanUtils.getPropertyDescriptors(type)) {
					Field field = ReflectionUtils.findField(type, property.getName());
					// A property counts only when a field of the same name, a getter and a setter
					// all exist; this drops getClass(), which has no field and no setter.
					if (field == null || property.getReadMethod() == null || property.getWriteMethod() == null)
						continue;
					Column column = field.getAnnotation(Column.class);
					Transient notColumn = field.getAnnotation(Transient.class);
					// The column name is @Column's name, else the property name; itemCode with
					// @Column(name = "code") maps to code.
					ValueSetter setter = new ValueSetter(property, field, column == null ? property.getName() : column.name());
					if (notColumn == null)
						mapping.columns.put(setter.column, setter);
					// Columns are always cached; a @Transient field is cached only when its
					// cache() is true.
					if (notColumn == null || notColumn.cache())
						mapping.cached.add(setter);
					if (field.isAnnotationPresent(Id.class))
						mapping.key = setter;
				}
				mappings.put(type, mapping);
			}
		}
	}

	Mapping getMapping(Class type) {
		Mapping mapping = mappings.get(type);
		if (mapping == null)
			throw new IllegalArgumentException("not a mapped entity: " + type.getName());
		return mapping;
	}

	/**
	 * 把结果集的当前行 读成 实体
	 */
	<T> T map(Class<T> type, ResultSet rs) throws SQLException {
		Map<String, ValueSetter> columns = getMapping(type).columns;
		T entity = BeanUtils.instantiateClass(type);
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			// Looks up by the column label, ignoring case; result columns with no mapped property,
			// such as Oracle's rn, are skipped.
			ValueSetter setter = columns.get(JdbcUtils.lookupColumnName(meta, i));
			Object value = setter == null ? null : JdbcUtils.getResultSetValue(rs, i, setter.property.getPropertyType());
			// Null values are not set, so primitive properties keep their default of zero.
			if (value != null)
				setter.setValue(entity, value);
		}
		return entity;
	}

	public ValueSetter getCreateAtSetter(Class type) {
		// Looked up by column name, ignoring case; returns null when the entity has no such
		// column.
		return getMapping(type).columns.get("createAt");
	}

	public ValueSetter getUpdateAtSetter(Class type) {
		return getMapping(type).columns.get("updateAt");
	}

	public ValueSetter getCreateByIdSetter(Class type) {
		return getMapping(type).columns.get("createBy");
	}

	public ValueSetter getUpdateByIdSetter(Class type) {
		return getMapping(type).columns.get("updateBy");
	}
}
