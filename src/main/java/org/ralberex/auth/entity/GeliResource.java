/*
 * Value that holds a resource id; RootResource is one shared instance whose id is "root".
 */
package org.ralberex.auth.entity;

/**
 * 受控资源
 */
public class GeliResource {
	public static final GeliResource RootResource = new GeliResource("root");

	String resourceId;

	public GeliResource(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceId() {
		return resourceId;
	}
}
