/*
 * Hands out numeric keys from ranges reserved in the database and serves repeat calls from memory.
 * generate() checks the in-memory range under a lock and calls reserve() only once that range is
 * used up.
 */
package org.ralberex.dao;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.ralberex.annotation.IdGenerator;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 基于表 gl_id_generator 的 IdGenerator：每个表和键一行，记录已分配的最大id；
 * 每次在自己的事务中预留 bulkSize 个id，逐个分配
 */
public class IdGeneratorByTable implements IdGenerator {

	JdbcTemplate jdbcTemplate;
	TransactionTemplate transactionTemplate;
	/** 表.键 到 {下一个id, 预留的最大id} */
	Map<String, long[]> reserved = new HashMap<String, long[]>();

	/**
	 * REQUIRES_NEW commits each reservation on its own, apart from any caller transaction, so the
	 * row lock is released at once.
	 */
	public void setIdDataSource(DataSource idDataSource) {
		jdbcTemplate = new JdbcTemplate(idDataSource);
		transactionTemplate = new TransactionTemplate(new DataSourceTransactionManager(idDataSource));
		transactionTemplate.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
	}

	@Override
	public long generate(String tableName, String keyName) {
		return generate(tableName, keyName, 1);
	}

	@Override
	public synchronized long generate(String tableName, String keyName, int bulkSize) {
		long[] range = reserved.get(tableName + "." + keyName);
		// A range is used up once next passes max: reserve returning 12 with bulkSize 3 gives the
		// range [10, 12], and calls return 10, 11 and 12 before reserving again.
		if (range == null || range[0] > range[1]) {
			long last = reserve(tableName, keyName, bulkSize);
			range = new long[] {last - bulkSize + 1, last};
			reserved.put(tableName + "." + keyName, range);
		}
		return range[0]++;
	}

	/**
	 * 预留 bulkSize 个id，返回其中最大的
	 */
	long reserve(String tableName, String keyName, int bulkSize) {
		try {
			return transactionTemplate.execute(status -> {
				// The update locks and bumps the row, so concurrent instances receive disjoint
				// ranges; zero rows changed means the pair has no row yet.
				if (jdbcTemplate.update("update gl_id_generator set lastId = lastId + ? where tableName = ? and keyName = ?", bulkSize, tableName, keyName) == 0) {
					Long max = jdbcTemplate.queryForObject("select max(" + keyName + ") from " + tableName, Long.class);
					// Seeds from the table's largest key, or 0 for an empty table, so ids start
					// above existing rows.
					jdbcTemplate.update("insert into gl_id_generator (tableName, keyName, lastId) values (?, ?, ?)", tableName, keyName, (max == null ? 0 : max) + bulkSize);
				}
				// Read inside the same transaction, so this is the value the update above
				// produced.
				return jdbcTemplate.queryForObject("select lastId from gl_id_generator where tableName = ? and keyName = ?", Long.class, tableName, keyName);
			});
		} catch (DuplicateKeyException e) {
			// 另一实例 同时 插入了 这一行
			return reserve(tableName, keyName, bulkSize);
		}
	}
}
