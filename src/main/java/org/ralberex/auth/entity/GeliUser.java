/*
 * Maps the user entity to table gl_user, and GeliDao logs every create, update and delete of it.
 */
package org.ralberex.auth.entity;

import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Label;

@Entity(tableName = "gl_user", logChange = true)
@Label("用户")
public class GeliUser {
	/**
	 * A zero userId makes GeliDao.create fill it from the IdGenerator.
	 */
	@Id
	@Label("用户编号")
	long userId;

	@Label("名称")
	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
