/*
 * Spring Boot entry point that serves both as the tests' configuration and as a runnable demo: it
 * creates a role, then a function whose id is built from the role id, and prints both as read
 * back.
 */
package org.ralberex.example;

import org.ralberex.auth.entity.GeliFunction;
import org.ralberex.auth.entity.GeliRole;
import org.ralberex.dao.GeliDao;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * 示例应用：以本机的 MariaDB 与 memcached 启动，经 GeliDao 存取 一个角色 和 一个功能
 */
@SpringBootApplication
public class Example {

	public static void main(String[] args) {
		try (ConfigurableApplicationContext context = SpringApplication.run(Example.class, args)) {
			GeliDao dao = context.getBean(GeliDao.class);
			GeliRole role = new GeliRole();
			role.setName("admin");
			// create fills roleId from the IdGenerator before it is used below.
			dao.create(role);
			GeliFunction function = new GeliFunction();
			// A string key is not numeric, so create inserts it as given.
			function.setFunctionId("list-" + role.getRoleId());
			function.setName("list");
			dao.create(function);
			System.out.println("role " + role.getRoleId() + ": " + dao.find(GeliRole.class, role.getRoleId()).getName());
			System.out.println("function " + function.getFunctionId() + ": " + GeliFunction.find(function.getFunctionId()).getName());
		}
	}
}
