/*
 * Interface that looks up a controlled resource from its string id.
 */
package org.ralberex.auth;

import org.ralberex.auth.entity.GeliResource;

/**
 * 按编号提供受控资源，由应用实现并注册为 bean
 */
public interface GeliResourceProvider {

	public GeliResource getResource(String resourceId);
}
