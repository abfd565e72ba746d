/*
 * Checks the cache levels, sessions, audit fields and SQL logging, some of them inside a mock
 * servlet request bound through RequestContextHolder. A test that does not call newRequest runs
 * outside any request, where the first-level cache holds nothing between calls. newRequest starts
 * a fresh request and so a fresh Env cache.
 */
package org.ralberex.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import javax.servlet.http.Cookie;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.ralberex.annotation.DaoListener;
import org.ralberex.auth.entity.GeliRole;
import org.ralberex.auth.entity.GeliRoleFunction;
import org.ralberex.auth.entity.GeliSession;
import org.ralberex.auth.entity.GeliUser;
import org.ralberex.dao.GeliDao;
import org.ralberex.dao.GeliDaoTest.Item;
import org.ralberex.example.Example;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(classes = Example.class, webEnvironment = WebEnvironment.NONE)
@ExtendWith(OutputCaptureExtension.class)
class WebTest {

	@Autowired
	GeliDao dao;

	@Autowired
	JdbcTemplate jdbcTemplate;

	MockHttpServletRequest request;
	MockHttpServletResponse response;
	GeliUser user = new GeliUser();

	/**
	 * Binding the mock request makes EnvUtils attach an Env to it on first use.
	 */
	void newRequest(Cookie... cookies) {
		request = new MockHttpServletRequest();
		request.setCookies(cookies);
		response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request, response));
	}

	/**
	 * 为新用户保存会话，返回会话 cookie
	 */
	Cookie signIn() {
		dao.create(user);
		GeliSession session = new GeliSession();
		session.setSessionId(UUID.randomUUID().toString());
		session.setUserId(user.getUserId());
		newRequest();
		// Expects saveSession to write the session cookie onto the response.
		GeliSession.saveSession(session, response);
		return response.getCookie(GeliSession.GELI_SESSION_COOKIE);
	}

	@AfterEach
	void endRequest() {
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void secondLevelAnswersUntilUpdate() {
		GeliRole role = new GeliRole();
		role.setName("old");
		dao.create(role);
		dao.find(GeliRole.class, role.getRoleId());
		// Direct SQL bypasses GeliDao, so the cached copy is not cleared.
		jdbcTemplate.update("update gl_role set name = 'behind' where roleId = ?", role.getRoleId());
		// Outside a request the first level is empty, so the stale value comes from the second
		// level.
		assertEquals("old", dao.find(GeliRole.class, role.getRoleId()).getName());
		role.setName("new");
		// update clears the key, so the next find reloads from the database.
		dao.update(role);
		assertEquals("new", dao.find(GeliRole.class, role.getRoleId()).getName());
	}

	@Test
	void secondLevelKeepsOnlyCachedTransients() {
		dao.addListener(new DaoListener() {
			public Class getEntityType() {
				return Item.class;
			}

			public void onEvent(Event event, Object entity) {
				if (event == Event.PostSelect) {
					((Item) entity).setLabel("label");
					((Item) entity).setTemp("temp");
				}
			}
		});
		Item item = new Item();
		dao.create(item);
		// This find reads the database and fires PostSelect, so the second level stores label, a
		// cached transient, and leaves out temp.
		assertEquals("temp", dao.find(Item.class, item.getItemId()).getTemp());
		Item cached = dao.find(Item.class, item.getItemId());
		// Rebuilt from the second level without PostSelect, so only label survives.
		assertEquals("label", cached.getLabel());
		assertNull(cached.getTemp());
	}

	@Test
	void firstLevelLastsOneRequestAndSecondLevelCanBeOff() {
		GeliRoleFunction roleFunction = new GeliRoleFunction();
		roleFunction.setFunctionId("a");
		dao.create(roleFunction);
		dao.find(GeliRoleFunction.class, roleFunction.getId());
		jdbcTemplate.update("update gl_role_function set functionId = 'b' where id = ?", roleFunction.getId());
		// Still outside a request, neither cache kept the row, so the new value is read; this
		// needs second-level caching off for this entity.
		assertEquals("b", dao.find(GeliRoleFunction.class, roleFunction.getId()).getFunctionId());

		newRequest();
		dao.find(GeliRoleFunction.class, roleFunction.getId());
		jdbcTemplate.update("update gl_role_function set functionId = 'c' where id = ?", roleFunction.getId());
		// Within one request the first level returns the object loaded before the direct update.
		assertEquals("b", dao.find(GeliRoleFunction.class, roleFunction.getId()).getFunctionId());
		newRequest();
		// A new request has a new Env, so the database value appears.
		assertEquals("c", dao.find(GeliRoleFunction.class, roleFunction.getId()).getFunctionId());
	}

	@Test
	void sessionByCookieAndParameter() {
		Cookie cookie = signIn();
		assertNotNull(cookie.getValue());
		newRequest(cookie);
		assertEquals(user.getUserId(), GeliSession.getCurrentUser().getUserId());

		newRequest();
		request.setParameter(GeliSession.GELI_SESSION_COOKIE, cookie.getValue());
		assertNotNull(GeliSession.recognize(request, response));
		GeliSession.clearSession(request, response);
		// Expects clearSession to delete the stored session and to expire the cookie on the same
		// path.
		assertNull(dao.read(GeliSession.class, cookie.getValue()));
		assertEquals(0, response.getCookie(GeliSession.GELI_SESSION_COOKIE).getMaxAge());
		assertEquals(cookie.getPath(), response.getCookie(GeliSession.GELI_SESSION_COOKIE).getPath());
	}

	@Test
	void auditFieldsAreFilledInARequestOnly() {
		Item outside = new Item();
		dao.create(outside);
		// Outside a request the audit fields stay empty.
		assertNull(outside.getCreateAt());

		newRequest(signIn());
		Item item = new Item();
		dao.create(item);
		assertNotNull(item.getCreateAt());
		assertEquals(user.getUserId(), item.getCreateBy());
		dao.update(item);
		assertNotNull(item.getUpdateAt());
		assertEquals(user.getUserId(), item.getUpdateBy());
	}

	@Test
	void monitorLogsTheStatements(CapturedOutput output) {
		dao.read(GeliRole.class, -2L);
		assertTrue(output.getOut().contains("select * from gl_role where roleId = ?"));
		// The logged arguments end with the params array, so the text closes with [-2]].
		assertTrue(output.getOut().contains("[-2]]"));
	}
}
