package org.ralberex.annotation;

public interface IdGenerator {

	/**
	 * 指定表和键的一个id值
	 * @param tableName
	 * @param keyName
	 */
	public long generate(String tableName, String keyName);
	
	public long generate(String tableName, String keyName, int bulkSize);

}
