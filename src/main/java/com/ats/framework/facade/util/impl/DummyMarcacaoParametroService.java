/*
 * Implements the marcação lookup as always absent: it returns null, which the interface documents
 * as the optional case.
 */
package com.ats.framework.facade.util.impl;

import com.ats.framework.facade.util.MarcacaoParametroService;
import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;

public class DummyMarcacaoParametroService implements MarcacaoParametroService, Serializable {
	@Override
	public Persistent getMarcacao() {
		return null;
	}
}
