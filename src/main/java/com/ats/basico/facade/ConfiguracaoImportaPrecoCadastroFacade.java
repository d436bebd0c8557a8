/*
 * Extends CadastroFacade for ConfiguracaoImportaPreco types with methods that save and load a
 * ConfigImportaPrecoPlanilha spreadsheet configuration; the load is keyed by a code string.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.itemestoque.importacao.ConfiguracaoImportaPreco;
import com.ats.basico.service.planilha.config.impl.ConfigImportaPrecoPlanilha;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ConfiguracaoImportaPrecoCadastroFacade<Pojo extends ConfiguracaoImportaPreco> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void salva(ConfigImportaPrecoPlanilha config);
	
	/**
	 * This method is declared read-write with REQUIRED, so even loading runs inside a writable
	 * transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	ConfigImportaPrecoPlanilha carrega(String codigo);
}
