/*
 * Static holder: Spring injects the ORM, the Dao and the application context into an instance, and
 * other code reads them through the static getters, which return null until that bean is set up.
 */
package org.ralberex.dao;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 把 ORM、Dao 与 应用上下文 交给 实体 使用
 */
public class GeliUtils implements ApplicationContextAware {

	static GeliOrm orm;
	static GeliDao dao;
	static ApplicationContext applicationContext;

	public void setOrm(GeliOrm orm) {
		GeliUtils.orm = orm;
	}

	public void setDao(GeliDao dao) {
		GeliUtils.dao = dao;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		GeliUtils.applicationContext = applicationContext;
	}

	public static GeliDao getDao() {
		return dao;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
