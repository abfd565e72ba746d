/*
 * Entity for table gl_function, keyed by a string code of 2 to 45 characters, with a name of the
 * same length bounds. The static find and read helpers both pass the id straight to the DAO
 * methods of the same name.
 */
package org.ralberex.auth.entity;

import org.ralberex.annotation.Entity;
import org.ralberex.annotation.Id;
import org.ralberex.annotation.Label;
import org.ralberex.dao.GeliUtils;
import org.hibernate.validator.constraints.Length;

@Entity(tableName = "gl_function",logChange = true)
@Label("功能")
public class GeliFunction {
	
	@Id
	@Label("功能编码")
	@Length(min=2,max=45)
	String functionId;
	
	@Label("名称")
	@Length(min=2,max=45)
	String name;

	public String getFunctionId() {
		return functionId;
	}

	public void setFunctionId(String functionId) {
		this.functionId = functionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public static GeliFunction find(String functionId){
		return GeliUtils.getDao().find(GeliFunction.class, functionId);
	}
	
	public static GeliFunction read(String functionId){
		return GeliUtils.getDao().read(GeliFunction.class, functionId);
	}
	
}
