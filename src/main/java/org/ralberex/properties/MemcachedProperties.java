package org.ralberex.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 自动配置可配置参数
 */
@ConfigurationProperties(prefix = "memcached")
@Data
public class MemcachedProperties {
	
	/**The name of the pool.**/
	private String poolName;
	
	/**list of servers to connect memcache**/
	private String[] servers;

	/**
	 * Int settings left out of configuration stay 0 and reach the pool as 0.
	 */
	private int maxConn;
	
	private int minConn;
	
	private int initConn;
	
	/**socket connect timeout**/
	private int socketConnectTo;
	
	/**Socket read timeout**/
	private int socketTo;
	
	private int maintSleep;
	
	/**failover strategy.**/
	private boolean failover;
	
	/**failback strategy.**/
	private boolean failback;
	
	/**
	 * Boolean settings left out of configuration stay false.
	 */
	private boolean nagle;
	
}
