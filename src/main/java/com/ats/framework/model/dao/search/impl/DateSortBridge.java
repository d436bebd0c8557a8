/*
 * Formats a Date as zero-padded year-month-day, so comparing the strings character by character
 * orders them as the dates themselves.
 */
package com.ats.framework.model.dao.search.impl;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.hibernate.search.bridge.StringBridge;

public class DateSortBridge implements StringBridge {

	/* (non-Javadoc)
	 * @see org.hibernate.search.bridge.StringBridge#objectToString(java.lang.Object)
	 */
	@Override
	public String objectToString(final Object object) {
		return new SimpleDateFormat("yyyy-MM-dd").format((Date) object);
	}
}
