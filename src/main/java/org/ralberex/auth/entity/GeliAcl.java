/*
 * Entity for table gl_acl that grants a user a role on one resource. It stores only the three ids.
 * getRole and getUser look up the referenced rows through the DAO on every call, while getResource
 * asks the GeliResourceProvider bean from the current Env.
 */
package org.ralberex.auth.entity;

import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Label;
import org.ralberex.annotation.Refer;
import org.ralberex.annotation.ReferNotNull;
import org.ralberex.auth.GeliResourceProvider;
import org.ralberex.dao.GeliUtils;
import org.ralberex.web.EnvUtils;
import org.hibernate.validator.constraints.NotEmpty;

@Entity(tableName = "gl_acl", logChange = true, secondLevelCache = false)
@Label("权限控制")
public class GeliAcl {
	@Id
	@Label("内部编号")
	long aclId;

	@Refer(type = GeliResource.class, fieldPath = "resource.resourceId")
	@Label("资源编号")
	@NotEmpty
	String resourceId = GeliResource.RootResource.getResourceId();

	@Refer(type = GeliUser.class, fieldPath = "user.userId")
	@Label("用户")
	@ReferNotNull
	long userId;
	
	@Refer(type = GeliRole.class, fieldPath = "role.roleId")
	@Label("担当角色")
	@ReferNotNull
	long roleId;

	public long getAclId() {
		return aclId;
	}

	public void setAclId(long aclId) {
		this.aclId = aclId;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
	public GeliRole getRole(){
		// Nothing is cached here; each call issues a new DAO lookup by roleId.
		return GeliUtils.getDao().find(GeliRole.class, roleId);
	}
	
	public GeliUser getUser(){
		return GeliUtils.getDao().find(GeliUser.class, userId);
	}
	
	public GeliResource getResource(){
		return EnvUtils.getEnv().getBean(GeliResourceProvider.class).getResource(resourceId);
	}

}
