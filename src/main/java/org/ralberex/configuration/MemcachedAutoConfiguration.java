/*
 * Builds the memcached connection pool and client from the memcached.* properties. The pool name
 * ties them together: the pool is registered under that name and the client is constructed with
 * the same name. The pool bean has initialize and shutDown as its lifecycle methods.
 */
package org.ralberex.configuration;

import com.whalin.MemCached.MemCachedClient;
import com.whalin.MemCached.SockIOPool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralberex.properties.MemcachedProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Memcached 自动配置
 */
@Configuration
@EnableConfigurationProperties(MemcachedProperties.class)
public class MemcachedAutoConfiguration {
	
	private static final Log log = LogFactory.getLog(MemcachedAutoConfiguration.class);
	
	@Autowired
    private MemcachedProperties memcachedProperties;
	
	/**
	 * SockIOPool socketIOPool
	 */
	@Bean(name = "socketIOPool", initMethod = "initialize", destroyMethod = "shutDown")
	public SockIOPool sockIOPool() {
		// getInstance looks up or creates the pool registered under this name. The settings below
		// therefore configure the same pool the client reaches by name.
		SockIOPool mccSocketIOPool = SockIOPool.getInstance(memcachedProperties.getPoolName());
		mccSocketIOPool.setServers(memcachedProperties.getServers());
		mccSocketIOPool.setMaxConn(memcachedProperties.getMaxConn());
		mccSocketIOPool.setMinConn(memcachedProperties.getMinConn());
		mccSocketIOPool.setInitConn(memcachedProperties.getInitConn());
		mccSocketIOPool.setSocketConnectTO(memcachedProperties.getSocketConnectTo());
		mccSocketIOPool.setSocketTO(memcachedProperties.getSocketTo());
		mccSocketIOPool.setMaintSleep(memcachedProperties.getMaintSleep());
		mccSocketIOPool.setFailback(memcachedProperties.isFailback());
		mccSocketIOPool.setFailover(memcachedProperties.isFailover());
		mccSocketIOPool.setNagle(memcachedProperties.isNagle());
		mccSocketIOPool.initialize();
		log.debug("Bean SockIOPool[socketIOPool] init!");
		return mccSocketIOPool;
	}

	/**
	 * MemCachedClient mcc
	 */
	@Bean(name = "mcc")
	public MemCachedClient memCachedClient() {
		// If poolName differs from the pool's name, the client would not be bound to the pool
		// configured above.
		MemCachedClient memCachedClient = new MemCachedClient(memcachedProperties.getPoolName());//构造函数需要指定poolName
		log.debug("Bean MemCachedClient[mcc] init!");
		return memCachedClient;
	}

}
