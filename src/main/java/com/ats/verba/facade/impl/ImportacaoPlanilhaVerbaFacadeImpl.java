/*
 * Passes spreadsheet import work straight on to ImportacaoPlanilhaVerbaTelefoniaService.
 * processaDadosPlanilha turns the raw cell grid into data items according to the template config,
 * and salvaDadosPlanilha stores such items. The interface marks the save as a read-write
 * transaction. A service must be injected through the setter first, or both calls throw
 * ConfigurationException.
 */
package com.ats.verba.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.verba.facade.ImportacaoPlanilhaVerbaFacade;
import com.ats.verba.model.pojo.auxiliar.DadoImportacaoPlanilhaVerba;
import com.ats.verba.service.ImportacaoPlanilhaVerbaTelefoniaService;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Classe de fachada de importação de planilha de valores de verbas de telefonia
 */
public class ImportacaoPlanilhaVerbaFacadeImpl implements ImportacaoPlanilhaVerbaFacade {

	private static final Logger logger = Logger
			.getLogger(ImportacaoPlanilhaVerbaFacadeImpl.class);

	private ImportacaoPlanilhaVerbaTelefoniaService importacaoPlanilhaVerbaTelefoniaService;

	public Collection<DadoImportacaoPlanilhaVerba> processaDadosPlanilha(
			ConfigPlanilhaVerbasTelefonia config, String[][] celulas) {
		if (logger.isDebugEnabled()) {
			// Only the config is written to the log; the cell grid is replaced by "...".
			logger.debug(new StringBuilder("Entrando em processaDadosPlanilha(").append(config)
					.append(", ...)").toString());
		}

		// The result is returned exactly as the service produced it, with no filtering or copying
		// here.
		Collection<DadoImportacaoPlanilhaVerba> dados = getImportacaoPlanilhaVerbaTelefoniaService()
				.processaDadosPlanilha(config, celulas);

		return dados;
	}

	public void salvaDadosPlanilha(Collection<DadoImportacaoPlanilhaVerba> dados) {
		if (logger.isDebugEnabled()) {
			// The whole collection is added to the message, so its toString output goes into the
			// debug log.
			logger.debug(new StringBuilder("Entrando em salvaDadosPlanilha(").append(dados)
					.append(")").toString());
		}

		getImportacaoPlanilhaVerbaTelefoniaService().salvaDadosPlanilha(dados);
	}

	public ImportacaoPlanilhaVerbaTelefoniaService getImportacaoPlanilhaVerbaTelefoniaService() {
		if (this.importacaoPlanilhaVerbaTelefoniaService == null) {
			throw new ConfigurationException("Serviço de importação de planilha de verbas não configurado.");
		}
		return this.importacaoPlanilhaVerbaTelefoniaService;
	}

	public void setImportacaoPlanilhaVerbaTelefoniaService(
			ImportacaoPlanilhaVerbaTelefoniaService importacaoPlanilhaVerbaTelefoniaService) {
		this.importacaoPlanilhaVerbaTelefoniaService = importacaoPlanilhaVerbaTelefoniaService;
	}

}
