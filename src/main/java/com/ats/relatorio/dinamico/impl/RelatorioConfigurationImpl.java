/*
 * Plain holder for the report logo bytes. The array is stored and returned exactly as given, with
 * no copy made.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.relatorio.dinamico.RelatorioConfiguration;

/** Implementação (POJO) das configurações do relatório. */
public class RelatorioConfigurationImpl implements RelatorioConfiguration {

	private byte[] logotipoRelatorio;

	/** {@inheritDoc} */
	@Override
	public byte[] getLogotipoRelatorio() {
		return this.logotipoRelatorio;
	}

	/** {@inheritDoc} */
	@Override
	public void setLogotipoRelatorio(final byte[] logo) {
		this.logotipoRelatorio = logo;
	}

}
