/*
 * Page 3 of size 20 appends 40 and 20, giving limit 40, 20.
 */
package org.ralberex.dao;

import java.util.List;

/**
 * MySQL 分页：limit offset, count
 */
public class SqlPageBuilder4MySQL implements SqlPageBuilder {

	@Override
	public String buildPageSql(String sql, int pageNo, int pageSize, List<Object> params) {
		params.add((pageNo - 1) * pageSize);
		params.add(pageSize);
		return sql + " limit ?, ?";
	}
}
