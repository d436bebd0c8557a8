/*
 * Report configuration stored as system parameters: the logo is read and written as the blob
 * parameter relatorio.logotipo through the BO inherited from AbstractConfigurationService.
 * getAsPojo copies the stored value into a RelatorioConfigurationImpl, and setAsPojo writes a
 * pojo's logo back.
 */
package com.ats.relatorio.dinamico.impl;

import com.ats.framework.service.config.impl.AbstractConfigurationService;
import com.ats.relatorio.dinamico.RelatorioConfiguration;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;

/** Serviço de configuração das configurações dos relatórios. */
public class RelatorioConfigurationServiceImpl extends AbstractConfigurationService implements RelatorioConfigurationService {

	@Override
	public byte[] getLogotipoRelatorio() {
		return getBo().getParametroBlob("relatorio.logotipo");
	}

	@Override
	public void setLogotipoRelatorio(final byte[] logo) {
		getBo().setParametro("relatorio.logotipo", logo);
	}

	@Override
	public RelatorioConfiguration getAsPojo() {
		final RelatorioConfiguration pojo = new RelatorioConfigurationImpl();
		pojo.setLogotipoRelatorio(getLogotipoRelatorio());
		return pojo;
	}

	@Override
	public void setAsPojo(final RelatorioConfiguration pojo) {
		setLogotipoRelatorio(pojo.getLogotipoRelatorio());
	}

}
