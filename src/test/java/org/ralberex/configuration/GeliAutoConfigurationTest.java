/*
 * Starts the example application once for each value of geli.sqlType, checks that the expected
 * beans exist, and checks that the page builder matches the SQL type.
 */
package org.ralberex.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.ralberex.dao.SqlPageBuilder4MySQL;
import org.ralberex.dao.SqlPageBuilder4Oracle;
import org.ralberex.dao.SqlPageBuilder4PG;
import org.ralberex.example.Example;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

class GeliAutoConfigurationTest {

	@Test
	void startsTheBeansWithThePageBuilderOfSqlType() {
		// Pairs each geli.sqlType value with the SqlPageBuilder class it should select.
		Object[][] builders = {{"mysql", SqlPageBuilder4MySQL.class}, {"postgresql", SqlPageBuilder4PG.class}, {"oracle", SqlPageBuilder4Oracle.class}};
		for (Object[] builder : builders) {
			// try-with-resources closes each context before the next one starts.
			try (ConfigurableApplicationContext context = SpringApplication.run(Example.class, "--geli.sqlType=" + builder[0])) {
				for (String name : "geliDao geliOrm idGenerator sqlPageBuilder geliUtils aopSqlMonitor socketIOPool mcc".split(" "))
					assertTrue(context.containsBean(name), name);
				assertEquals(builder[1], context.getBean("sqlPageBuilder").getClass());
			}
		}
	}
}
