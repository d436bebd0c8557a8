/*
 * Exposes the current tenant id, a base URL built for that tenant and a configured HTTP port to
 * the view.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.view.bean.TenantBean;

import javax.faces.context.FacesContext;

public class TenantBeanImpl implements TenantBean {

	private int httpPort;
	private TenantLocal<String> baseUrl = new TenantLocal<String>() {

		@Override
		protected String initialValue() {
			// The URL is the context path, then "/app/", then the required tenant id: "/shop" with
			// tenant "t1" gives "/shop/app/t1".
			return new StringBuilder(String.valueOf(FacesContext.getCurrentInstance()
					.getExternalContext().getRequestContextPath())).append(
					"/app/").append(TenantUtil.getTenantRequerido())
					.toString();
		}
	};

	@Override
	public String getTenantId() {
		return TenantUtil.getTenantRequerido();
	}

	@Override
	public String getBaseUrl() {
		return baseUrl.get();
	}

	@Override
	public int getHttpPort() {
		// The port defaults to 0, so reading it before setHttpPort was given a positive value
		// throws ConfigurationException.
		if (httpPort <= 0) {
			throw new ConfigurationException("Porta HTTP não foi informada.");
		}
		return httpPort;
	}

	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}
}
