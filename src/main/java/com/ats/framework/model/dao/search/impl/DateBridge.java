/*
 * Converts a java.util.Date to a day/month/year string with two-digit day and month, for use as a
 * Hibernate Search StringBridge.
 */
package com.ats.framework.model.dao.search.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.search.bridge.StringBridge;

public class DateBridge implements StringBridge {

	/* (non-Javadoc)
	 * @see org.hibernate.search.bridge.StringBridge#objectToString(java.lang.Object)
	 */
	@Override
	public String objectToString(final Object object) {
		// A new formatter is built on each call because SimpleDateFormat keeps mutable state.
		return new SimpleDateFormat("dd/MM/yyyy").format((Date) object);
	}

}
