/*
 * Page 3 of size 20 appends 60 then 40, keeping rows 41 to 60; the extra rn column comes back too.
 */
package org.ralberex.dao;

import java.util.List;

/**
 * Oracle 分页：rownum 包装
 */
public class SqlPageBuilder4Oracle implements SqlPageBuilder {

	@Override
	public String buildPageSql(String sql, int pageNo, int pageSize, List<Object> params) {
		params.add(pageNo * pageSize);
		params.add((pageNo - 1) * pageSize);
		return "select * from (select t.*, rownum rn from (" + sql + ") t where rownum <= ?) where rn > ?";
	}
}
