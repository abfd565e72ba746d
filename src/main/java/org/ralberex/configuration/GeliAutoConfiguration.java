/*
 * Spring configuration that assembles the data access stack as beans. It builds an id generator on
 * the DataSource, an ORM from the configured entity packages and a paging builder picked by the
 * sqlType property. It then wires all of these into the DAO with the JdbcTemplate and two cache
 * levels. It imports the Memcached configuration so the client injected into the second cache
 * level exists.
 */
package org.ralberex.configuration;

import com.whalin.MemCached.MemCachedClient;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ralberex.dao.GeliDao;
import org.ralberex.dao.GeliOrm;
import org.ralberex.dao.GeliUtils;
import org.ralberex.dao.IdGeneratorByTable;
import org.ralberex.dao.SqlPageBuilder;
import org.ralberex.dao.SqlPageBuilder4MySQL;
import org.ralberex.dao.SqlPageBuilder4Oracle;
import org.ralberex.dao.SqlPageBuilder4PG;
import org.ralberex.properties.GeliProperties;
import org.ralberex.web.AopSqlMonitor;
import org.ralberex.web.EnvCacheProvider;
import org.ralberex.web.MemCachedProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigureAfter;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * ralberex 自动配置
 */
@Configuration
@AutoConfigureAfter({MemcachedAutoConfiguration.class})
@EnableConfigurationProperties(GeliProperties.class)
@Import(MemcachedAutoConfiguration.class)
public class GeliAutoConfiguration {

	static final Log log = LogFactory.getLog(GeliAutoConfiguration.class);

	@Autowired
	private DataSource dataSource;
	
	@Autowired
	private JdbcTemplate jdbcTemplate;
	
	@Autowired
	private GeliProperties geliProperties;
	
	// Supplied by the "mcc" bean of the imported MemcachedAutoConfiguration; only the second-level
	// cache provider uses it.
	@Autowired
	MemCachedClient mcc;
	
	
	/**
	 * JDBC执行监控、及解析
	 */
	@Bean
	public AopSqlMonitor aopSqlMonitor() {
		return new AopSqlMonitor();
	}

	/**
	 * 基于table方式的IdGenerator
	 */
	@Bean(name = "idGenerator")
	public IdGeneratorByTable idGenerator() {
		IdGeneratorByTable idGeneratorByTable = new IdGeneratorByTable();
		// The generator gets the raw DataSource, while the DAO works through the JdbcTemplate.
		idGeneratorByTable.setIdDataSource(dataSource);
		log.debug("Bean IdGeneratorByTable[idGenerator] init!");
		return idGeneratorByTable;
	}

	/**
	 * ORM
	 */
	@Bean(name = "geliOrm")
	public GeliOrm geliOrm() {

		GeliOrm geliOrm = new GeliOrm();
		// The package list comes from geli.entityPackageList and starts empty unless configured.
		geliOrm.setEntityPackageList(geliProperties.getEntityPackageList());
		log.debug("Bean GeliOrm[geliOrm] init!");

		return geliOrm;
	}

	/**
	 * Dao
	 */
	@Bean(name = "geliDao")
	public GeliDao geliDao() {
		EnvCacheProvider envCacheProvider = new EnvCacheProvider();
		MemCachedProvider cachedProvider = new MemCachedProvider();
		cachedProvider.setMemCachedClient(mcc);
		
		GeliDao geliDao = new GeliDao();
		geliDao.setJdbcTemplate(jdbcTemplate);
		// In a @Configuration class Spring proxies these bean-method calls, so idGenerator(),
		// sqlPageBuilder() and geliOrm() hand back the registered singletons rather than fresh
		// copies.
		geliDao.setIdGenerator(idGenerator());
		geliDao.setSqlPageBuilder(sqlPageBuilder());
		geliDao.setCacheFirstLevel(envCacheProvider);
		geliDao.setCacheSecondLevel(cachedProvider);
		// The same EnvCacheProvider instance acts as both the first-level cache and the cache
		// listener, so they share one state.
		geliDao.setCacheListener(envCacheProvider);
		geliDao.setOrm(geliOrm());
		
		log.debug("Bean GeliDao[geliDao] init!");
		return geliDao;
	}
	
	/**
	 * Utils
	 */
	@Bean
	@ConditionalOnBean({GeliDao.class, GeliOrm.class})
	public GeliUtils geliUtils() {
		GeliUtils geliUtils = new GeliUtils();
		// Through the same proxying, the utils share the ORM and DAO singletons with the rest of
		// the context.
		geliUtils.setOrm(geliOrm());
		geliUtils.setDao(geliDao());
		return geliUtils;
	}
	
	/**
	 * SqlPageBuilder
	 */
	@Bean(name = "sqlPageBuilder")
	public SqlPageBuilder sqlPageBuilder(){
		String sqlType = geliProperties.getSqlType();
		
		log.debug("Bean SqlPageBuilder[SqlPageBuilder] sqlType is" + sqlType);
		
		// Matching ignores case, so the default "mysql" selects MySQL. Any value other than the
		// three names, including null, logs an error and returns null.
		if( "MySQL".equalsIgnoreCase(sqlType) ){
			return new SqlPageBuilder4MySQL();
		}else if( "Oracle".equalsIgnoreCase(sqlType) ){
			return new SqlPageBuilder4Oracle();
		}else if( "PostgreSQL".equalsIgnoreCase(sqlType) ){
			return new SqlPageBuilder4PG();
		}else{
			log.error("geli sqlType error!");
			return null;
		}
	}
	
}
