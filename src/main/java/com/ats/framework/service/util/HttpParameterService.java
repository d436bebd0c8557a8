/*
 * Reads and sets named string parameters, and exposes parameter and request-scope maps.
 */
package com.ats.framework.service.util;

import java.util.Map;

public interface HttpParameterService {

	public String getParameter(String name);

	public void setParameter(String name, String value);

	public Map<String, String> getParameters();

	public Map<String, Object> getRequestScope();
}
