/*
 * Indexes a value as the result of StringUtil.somenteDigitos on its text; a null value yields
 * null.
 */
package com.ats.framework.model.dao.search.impl;

import com.ats.framework.util.StringUtil;

import org.hibernate.search.bridge.StringBridge;

public class NumericStringBridge implements StringBridge {
	@Override
	public String objectToString(final Object object) {
		return object == null ? null : StringUtil.somenteDigitos(object.toString());
	}
}
