/*
 * Declares a tenant id, a base URL string and a primitive int port, which cannot be null.
 */
package com.ats.framework.view.bean;

public interface TenantBean {

    String getTenantId();

    String getBaseUrl();

    int getHttpPort();

}
