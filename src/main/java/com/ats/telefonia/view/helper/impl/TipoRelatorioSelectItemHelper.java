/*
 * Turns a resource key into its TipoRelatorio constant for the inherited select-item helper. It
 * returns null when NullUtil.isEmpty reports the key empty, and valueOf throws
 * IllegalArgumentException for any name that matches no constant.
 */
package com.ats.telefonia.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.telefonia.enumeration.TipoRelatorio;

import org.apache.log4j.Logger;

public class TipoRelatorioSelectItemHelper extends ResourceSelectItemHelper<TipoRelatorio> {
	
	private static final long serialVersionUID = 8707857852401755075L;
	private static final Logger logger = Logger.getLogger(TipoRelatorioSelectItemHelper.class);
	
	@Override
	protected TipoRelatorio converteChave(String key) {
		logger.debug("Entrando em converteChave(" + key + ")");
		if (NullUtil.isEmpty(key)) {
			return null;
		}
		return TipoRelatorio.valueOf(key);
	}

}
