package org.ralberex.properties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 自动配置可配置参数
 */
@ConfigurationProperties("geli")
@Data
public class GeliProperties {
	
	/** mysql,oracle,postgresql **/
	private String sqlType = "mysql";
	
	/** domain **/
	private List<String> entityPackageList = new ArrayList<String>();
	
	/**应用名称**/
	private String appName;

}
