package com.ats.framework.model.pojo;

/**
 * Exposes the id of the tenant an object belongs to.
 */
public interface TenantIdentifier {

	public abstract String getTenantId();

}
