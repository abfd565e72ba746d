/*
 * Entity for table gl_role with a numeric id and a name, and the name is marked as its display
 * value.
 */
package org.ralberex.auth.entity;

import java.util.List;

import org.ralberex.annotation.Display;
import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Label;
import org.ralberex.dao.GeliUtils;
import org.hibernate.validator.constraints.Length;

@Entity(tableName = "gl_role", logChange = true)
@Label("角色")
public class GeliRole {
	@Id
	@Label("角色编号")
	long roleId;
	
	@Label("名称")
	@Length(min=2,max=45)
	String name;

	@Display
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public long getRoleId() {
		return roleId;
	}
	
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public List<GeliFunction> getFunctions(){
		// Joins gl_function to the gl_role_function link table on functionId and keeps the rows
		// whose roleId matches this role, so an empty list means there are no link rows.
		return GeliUtils.getDao().list(GeliFunction.class , "select f.* from gl_function f, gl_role_function rf where f.functionId = rf.functionId and rf.roleId = ?", roleId);
	}
}
