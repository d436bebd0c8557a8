package com.ats.framework.model.util;

import javax.annotation.PostConstruct;

import org.apache.commons.dbcp2.BasicDataSource;

/**
 * 
 * <p>
 * This connection registers each Datasource in JMX under its TenantID.
 * </p>
 * 
 *
 */
public class MultiTenantBasicManagedDataSource extends BasicDataSource {

	/**
	 * The tenant goes into the JMX name so each tenant's pool registers separately.
	 */
	@PostConstruct
	public void configuraJMX() {
		setJmxName("com.ats.dbcp2:name=" + TenantUtil.getTenantRequerido());
	}

}
