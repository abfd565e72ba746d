/*
 * Page 3 of size 20 appends 20 then 40, giving limit 20 offset 40.
 */
package org.ralberex.dao;

import java.util.List;

/**
 * PostgreSQL 分页：limit count offset offset
 */
public class SqlPageBuilder4PG implements SqlPageBuilder {

	@Override
	public String buildPageSql(String sql, int pageNo, int pageSize, List<Object> params) {
		params.add(pageSize);
		params.add((pageNo - 1) * pageSize);
		return sql + " limit ? offset ?";
	}
}
