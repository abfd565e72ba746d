/*
 * Runs GeliDao against the example application's database without a web request, so the
 * first-level cache never holds across calls and reads go to the second level or the database. The
 * tests cover key generation, find versus read, the @NotCreate, @NotUpdate and @NotDelete rules,
 * paging, listener events and IdGeneratorByTable ranges.
 */
package org.ralberex.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sql.DataSource;

import lombok.Data;

import org.junit.jupiter.api.Test;
import org.ralberex.annotation.Column;
import org.ralberex.annotation.DaoListener;
import org.ralberex.annotation.DaoListener.Event;
import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.NotCreate;
import org.ralberex.annotation.NotDelete;
import org.ralberex.annotation.NotUpdate;
import org.ralberex.annotation.Transient;
import org.ralberex.auth.entity.GeliFunction;
import org.ralberex.auth.entity.GeliRole;
import org.ralberex.auth.entity.GeliRoleFunction;
import org.ralberex.auth.entity.GeliUser;
import org.ralberex.example.Example;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;

@SpringBootTest(classes = Example.class, webEnvironment = WebEnvironment.NONE)
public class GeliDaoTest {

	/**
	 * Exercises each mapping rule: itemCode maps to column code and is skipped on insert, note is
	 * skipped on update, the class skips the delete SQL, and label and temp are not columns.
	 */
	@Data
	@Entity(tableName = "t_item")
	@NotDelete
	public static class Item {
		@Id
		long itemId;
		String name;
		@NotCreate
		@Column(name = "code")
		String itemCode;
		@NotUpdate
		String note;
		@Transient
		String label;
		@Transient(cache = false)
		String temp;
		Date createAt;
		long createBy;
		Date updateAt;
		long updateBy;
	}

	@Autowired
	GeliDao dao;

	@Autowired
	JdbcTemplate jdbcTemplate;

	@Autowired
	DataSource dataSource;

	GeliRole role(String name) {
		GeliRole role = new GeliRole();
		role.setName(name);
		dao.create(role);
		return role;
	}

	@Test
	void createTakesTheNextId() {
		// Expects consecutive ids, since each create asks the generator for a bulk size of one.
		assertEquals(role("a").getRoleId() + 1, role("b").getRoleId());
	}

	@Test
	void findAndRead() {
		long roleId = role("found").getRoleId();
		assertEquals("found", dao.find(GeliRole.class, roleId).getName());
		assertEquals("found", dao.read(GeliRole.class, roleId).getName());
		// No row has id -1, so read returns null and find throws.
		assertNull(dao.read(GeliRole.class, -1L));
		assertThrows(EmptyResultDataAccessException.class, () -> dao.find(GeliRole.class, -1L));
	}

	@Test
	void updateAndDeleteKeepTheirRules() {
		Item item = new Item();
		item.setItemCode("code");
		item.setNote("note");
		dao.create(item);
		// Null because code is left out of the insert.
		assertNull(dao.find(Item.class, item.getItemId()).getItemCode());
		item.setName("name");
		item.setNote("changed");
		dao.update(item);
		Item found = dao.find(Item.class, item.getItemId());
		// The update writes code but not note, which keeps its inserted value.
		assertEquals(Arrays.asList("name", "code", "note"), Arrays.asList(found.getName(), found.getItemCode(), found.getNote()));
		dao.delete(item);
		// @NotDelete skipped the SQL, so the row still reads back.
		assertNotNull(dao.read(Item.class, item.getItemId()));

		GeliRole role = role("deleted");
		GeliRole other = role("deleted");
		dao.delete(role);
		// Both delete paths, by entity and by class plus id, remove the row.
		dao.delete(GeliRole.class, other.getRoleId());
		assertNull(dao.read(GeliRole.class, role.getRoleId()));
		assertNull(dao.read(GeliRole.class, other.getRoleId()));
	}

	@Test
	void listsTheFunctionsOfARole() {
		GeliRole role = role("lister");
		GeliFunction function = new GeliFunction();
		function.setFunctionId("f" + role.getRoleId());
		dao.create(function);
		GeliRoleFunction roleFunction = new GeliRoleFunction();
		roleFunction.setRoleId(role.getRoleId());
		roleFunction.setFunctionId(function.getFunctionId());
		dao.create(roleFunction);
		// Expects the role to list exactly the function linked through the created
		// GeliRoleFunction.
		List<GeliFunction> functions = role.getFunctions();
		assertEquals(1, functions.size());
		assertEquals(function.getFunctionId(), functions.get(0).getFunctionId());
	}

	@Test
	void pageTwo() {
		// Gives the three later roles a name that no other row shares.
		String name = "p" + role("p").getRoleId();
		role(name);
		role(name);
		GeliRole last = role(name);
		// Three rows match, ordered by roleId; page 2 of size 2 starts at offset 2, which leaves
		// only the last one.
		List<GeliRole> page = dao.page(GeliRole.class, "select * from gl_role where name = ? order by roleId", 2, 2, name);
		assertEquals(1, page.size());
		assertEquals(last.getRoleId(), page.get(0).getRoleId());
	}

	@Test
	void addedListenerSeesTheEvents() {
		List<Event> events = new ArrayList<Event>();
		dao.addListener(new DaoListener() {
			public Class getEntityType() {
				return GeliUser.class;
			}

			public void onEvent(Event event, Object entity) {
				events.add(event);
			}
		});
		GeliUser user = new GeliUser();
		dao.create(user);
		// create cleared the key from both caches, so this find reaches the database and fires
		// PostSelect once.
		dao.find(GeliUser.class, user.getUserId());
		dao.update(user);
		dao.delete(user);
		assertEquals(Arrays.asList(Event.PreCreate, Event.PostCreate, Event.PostSelect, Event.PreUpdate, Event.PostUpdate,
				Event.PreDelete, Event.PostDelete), events);
	}

	@Test
	void idGeneratorsStartAfterTheLargestKeyAndShareNoId() {
		// Removes the stored row so the first reserve seeds from the table's largest key.
		jdbcTemplate.update("delete from gl_id_generator where tableName = 'gl_acl'");
		// Places a key five above the current largest, so generation must start at top + 1.
		long top = jdbcTemplate.queryForObject("select coalesce(max(aclId), 0) + 5 from gl_acl", Long.class);
		jdbcTemplate.update("insert into gl_acl (aclId) values (?)", top);
		IdGeneratorByTable one = new IdGeneratorByTable();
		IdGeneratorByTable two = new IdGeneratorByTable();
		one.setIdDataSource(dataSource);
		two.setIdDataSource(dataSource);
		Set<Long> ids = new HashSet<Long>();
		ids.add(one.generate("gl_acl", "aclId", 3));
		assertEquals(top + 1, ids.iterator().next());
		for (int i = 0; i < 5; i++) {
			ids.add(one.generate("gl_acl", "aclId", 3));
			ids.add(two.generate("gl_acl", "aclId", 3));
		}
		// Trace: one takes top+1 to top+3, two reserves top+4 to top+6, then one gets top+7 to
		// top+9 and two gets top+10 to top+12; the eleven calls return top+1 to top+11, all
		// different.
		assertEquals(11, ids.size());
	}
}
