/*
 * Runs create, update, delete and reads for mapped entity classes, building SQL from GeliOrm
 * mappings and running it through JdbcTemplate. Each write fires Pre and Post events to a
 * per-class GeliDaoListener, then changed() drops the row's key from both cache levels so the next
 * read reloads it. read() looks in the first-level cache, then the second-level cache, then the
 * database, and fills the levels it missed on the way back. Every collaborator is set by a setter
 * and must be in place before any call that uses it.
 */
package org.ralberex.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralberex.annotation.CacheFirstLevel;
import org.ralberex.annotation.CacheListener;
import org.ralberex.annotation.CacheSecondLevel;
import org.ralberex.annotation.DaoListener;
import org.ralberex.annotation.DaoListener.Event;
import org.ralberex.annotation.IdGenerator;
import org.ralberex.annotation.NotCreate;
import org.ralberex.annotation.NotDelete;
import org.ralberex.annotation.NotUpdate;
import org.springframework.beans.BeanUtils;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Dao：实体的 增删改查 与 分页，读取经过 一级、二级缓存
 */
public class GeliDao {

	static final Log log = LogFactory.getLog(GeliDao.class);

	JdbcTemplate jdbcTemplate;
	IdGenerator idGenerator;
	SqlPageBuilder sqlPageBuilder;
	CacheFirstLevel cacheFirstLevel;
	CacheSecondLevel cacheSecondLevel;
	CacheListener cacheListener;
	GeliOrm orm;
	/**
	 * One GeliDaoListener per entity class, created on first use by getListener, so classes with
	 * no added listener still get one.
	 */
	Map<Class, GeliDaoListener> listeners = new ConcurrentHashMap<Class, GeliDaoListener>();

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setIdGenerator(IdGenerator idGenerator) {
		this.idGenerator = idGenerator;
	}

	public void setSqlPageBuilder(SqlPageBuilder sqlPageBuilder) {
		this.sqlPageBuilder = sqlPageBuilder;
	}

	public void setCacheFirstLevel(CacheFirstLevel cacheFirstLevel) {
		this.cacheFirstLevel = cacheFirstLevel;
	}

	public void setCacheSecondLevel(CacheSecondLevel cacheSecondLevel) {
		this.cacheSecondLevel = cacheSecondLevel;
	}

	public void setCacheListener(CacheListener cacheListener) {
		this.cacheListener = cacheListener;
	}

	public void setOrm(GeliOrm orm) {
		this.orm = orm;
	}

	/**
	 * 加入 实体类型 的 DaoListener
	 */
	public void addListener(DaoListener listener) {
		getListener(listener.getEntityType()).addListener(listener);
	}

	GeliDaoListener getListener(Class type) {
		// computeIfAbsent calls the GeliDaoListener constructor that takes the class, and keeps a
		// single instance per class when threads race.
		return listeners.computeIfAbsent(type, GeliDaoListener::new);
	}

	/**
	 * 插入实体，数值键为0时 由 IdGenerator 生成，返回键
	 */
	public Object create(Object entity) {
		Class type = entity.getClass();
		GeliOrm.Mapping mapping = orm.getMapping(type);
		Object id = mapping.key.getGetter().get(entity);
		// Only a numeric key equal to zero is generated: a new GeliUser with userId 0 gets the
		// next id for gl_user, while string keys and non-zero numbers are kept as given.
		if (id instanceof Number && ((Number) id).longValue() == 0) {
			id = idGenerator.generate(mapping.entity.tableName(), mapping.key.column);
			mapping.key.setValue(entity, id);
		}
		// Fired after the key is set, so Pre listeners already see the id.
		getListener(type).onEvent(Event.PreCreate, entity);
		// A class marked @NotCreate still gets its events and cache clearing; only the insert is
		// skipped.
		if (!type.isAnnotationPresent(NotCreate.class)) {
			List<String> columns = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			// Columns and values are added side by side in one pass, so the n-th placeholder binds
			// the n-th column.
			for (ValueSetter setter : mapping.columns.values()) {
				if (!setter.field.isAnnotationPresent(NotCreate.class)) {
					columns.add(setter.column);
					values.add(setter.getGetter().get(entity));
				}
			}
			// For the columns itemId, name and note this builds insert into t_item (itemId, name,
			// note) values (?, ?, ?).
			jdbcTemplate.update("insert into " + mapping.entity.tableName() + " (" + String.join(", ", columns)
					+ ") values (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")", values.toArray());
		}
		getListener(type).onEvent(Event.PostCreate, entity);
		changed(mapping, "create", id);
		return id;
	}

	/**
	 * 更新 除键 与 @NotUpdate 以外的列
	 */
	public void update(Object entity) {
		Class type = entity.getClass();
		GeliOrm.Mapping mapping = orm.getMapping(type);
		Object id = mapping.key.getGetter().get(entity);
		getListener(type).onEvent(Event.PreUpdate, entity);
		if (!type.isAnnotationPresent(NotUpdate.class)) {
			List<String> columns = new ArrayList<String>();
			List<Object> values = new ArrayList<Object>();
			for (ValueSetter setter : mapping.columns.values()) {
				// The key is never updated, and @NotUpdate fields keep their stored value.
				if (setter != mapping.key && !setter.field.isAnnotationPresent(NotUpdate.class)) {
					columns.add(setter.column + " = ?");
					values.add(setter.getGetter().get(entity));
				}
			}
			// The id goes after the set values so it binds to the final where placeholder.
			values.add(id);
			jdbcTemplate.update("update " + mapping.entity.tableName() + " set " + String.join(", ", columns)
					+ " where " + mapping.key.column + " = ?", values.toArray());
		}
		getListener(type).onEvent(Event.PostUpdate, entity);
		changed(mapping, "update", id);
	}

	public void delete(Class type, Object id) {
		// Reads first so listeners receive a full entity; a missing row means no events and no
		// delete.
		Object entity = read(type, id);
		if (entity != null)
			delete(entity);
	}

	public void delete(Object entity) {
		Class type = entity.getClass();
		GeliOrm.Mapping mapping = orm.getMapping(type);
		Object id = mapping.key.getGetter().get(entity);
		getListener(type).onEvent(Event.PreDelete, entity);
		// @NotDelete suppresses only the SQL; events and cache clearing still run, so the row
		// stays readable.
		if (!type.isAnnotationPresent(NotDelete.class))
			jdbcTemplate.update("delete from " + mapping.entity.tableName() + " where " + mapping.key.column + " = ?", id);
		getListener(type).onEvent(Event.PostDelete, entity);
		changed(mapping, "delete", id);
	}

	/**
	 * 写入之后：清除 两级缓存 中的键，并通知 CacheListener
	 */
	void changed(GeliOrm.Mapping mapping, String action, Object id) {
		// Same key format as read(), such as gl_user-7, so this removes exactly the entry read()
		// would use.
		String key = mapping.entity.tableName() + "-" + id;
		cacheFirstLevel.delete(key);
		cacheSecondLevel.delete(key);
		cacheListener.update(key);
		// Logged only for entities whose @Entity sets logChange.
		if (mapping.entity.logChange())
			log.info(action + " " + mapping.entity.tableName() + " " + id);
	}

	/**
	 * 找不到时 抛出 EmptyResultDataAccessException
	 */
	public <T> T find(Class<T> type, Object id) {
		T entity = read(type, id);
		if (entity == null)
			throw new EmptyResultDataAccessException(type.getName() + " " + id, 1);
		return entity;
	}

	/**
	 * 依次从 一级缓存、二级缓存、数据库 读取，找不到时 返回 null
	 */
	public <T> T read(Class<T> type, Object id) {
		GeliOrm.Mapping mapping = orm.getMapping(type);
		String key = mapping.entity.tableName() + "-" + id;
		// The listener is told of every read, including reads served from a cache.
		cacheListener.read(key);
		// A first-level hit returns the very object stored earlier, so changes made to it show up
		// in later reads in the same scope.
		Object entity = cacheFirstLevel.get(key);
		if (entity != null)
			return (T) entity;
		boolean secondLevel = mapping.entity.secondLevelCache();
		// The second level holds a column-to-value map, not the entity, so the object is rebuilt
		// below.
		Map<String, Object> values = secondLevel ? (Map<String, Object>) cacheSecondLevel.get(key) : null;
		if (values != null) {
			// Rebuilt through the no-argument constructor and the cached setters; PostSelect is
			// not fired on this path, and properties outside mapping.cached stay at their
			// defaults.
			entity = BeanUtils.instantiateClass(type);
			for (ValueSetter setter : mapping.cached)
				setter.setValue(entity, values.get(setter.column));
		} else {
			// Only the first matching row is used.
			List<T> list = list(type, "select * from " + mapping.entity.tableName() + " where " + mapping.key.column + " = ?", id);
			if (list.isEmpty())
				return null;
			entity = list.get(0);
			if (secondLevel) {
				// Values are taken after list() has fired PostSelect, so cacheable transients set
				// by a listener are stored too.
				values = new HashMap<String, Object>();
				for (ValueSetter setter : mapping.cached)
					values.put(setter.column, setter.getGetter().get(entity));
				cacheSecondLevel.set(key, values);
			}
		}
		// The database path and the second-level path both end here, so the next read in the same
		// scope is a first-level hit.
		cacheFirstLevel.set(key, entity);
		return (T) entity;
	}

	public <T> List<T> list(Class<T> type, String sql, Object... params) {
		// Looked up once, outside the row mapper, then fired for each mapped row.
		GeliDaoListener listener = getListener(type);
		return jdbcTemplate.query(sql, (rs, rowNum) -> {
			T entity = orm.map(type, rs);
			listener.onEvent(Event.PostSelect, entity);
			return entity;
		}, params);
	}

	/**
	 * 第 pageNo 页(从1开始)
	 */
	public <T> List<T> page(Class<T> type, String sql, int pageNo, int pageSize, Object... params) {
		// Copied into an ArrayList because Arrays.asList is fixed-size and the builder appends the
		// page bounds; for MySQL, page 2 of size 10 appends 10 and 10.
		List<Object> args = new ArrayList<Object>(Arrays.asList(params));
		return list(type, sqlPageBuilder.buildPageSql(sql, pageNo, pageSize, args), args.toArray());
	}
}
