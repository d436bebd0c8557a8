package com.ats.framework.model.dao.search.impl;

import com.ats.framework.util.StringUtil;

import org.hibernate.search.bridge.StringBridge;

/**
 * Texto para ordenação: sem acentos e em minúsculas, para que a ordem textual do índice siga a
 * ordem alfabética.
 */
public class StringSortBridge implements StringBridge {

	@Override
	public String objectToString(final Object object) {
		return StringUtil.removeAcentos(object.toString()).toLowerCase();
	}
}
