/*
 * Link entity for table gl_role_function that pairs one role with one function, one row per pair
 * under its own numeric id. Only the ids are stored; getRole and getFunction resolve them through
 * the DAO on each call.
 */
package org.ralberex.auth.entity;

import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Label;
import org.ralberex.annotation.Refer;
import org.ralberex.annotation.ReferNotNull;
import org.ralberex.dao.GeliUtils;
import org.hibernate.validator.constraints.NotEmpty;

@Entity(tableName = "gl_role_function" , secondLevelCache = false ,logChange = true)
@Label("角色功能")
public class GeliRoleFunction {

	@Id
	@Label("内部编号")
	long id;

	@Refer(type = GeliRole.class, fieldPath = "role.roleId")
	@Label("角色")
	@ReferNotNull
	long roleId;

	@Refer(type = GeliFunction.class, fieldPath = "function.functionId")
	@Label("拥有功能")
	@NotEmpty
	String functionId;

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public GeliRole getRole() {
		return GeliUtils.getDao().find(GeliRole.class, roleId);
	}

	/**
	 * Looks up by the string functionId; a role with several functions needs several rows.
	 */
	public GeliFunction getFunction() {
		return GeliUtils.getDao().find(GeliFunction.class, functionId);
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	
}
