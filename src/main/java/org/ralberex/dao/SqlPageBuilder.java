/*
 * Lets GeliDao.page wrap a query so it returns one page on a given database.
 */
package org.ralberex.dao;

import java.util.List;

/**
 * 分页SQL：界限以占位符写入，其值依次加到 params 之后
 */
public interface SqlPageBuilder {

	public String buildPageSql(String sql, int pageNo, int pageSize, List<Object> params);
}
