/*
 * Holds the single configuration for importing GED status spreadsheets, which maps column letters
 * for CPF, CustCode, dates, IMEI, phone number, status and user, plus the starting row. carrega
 * returns the first stored configuration or a new one filled with empty columns and start row 0.
 * salva passes the configuration unchanged to the BO's salvaConfiguracao.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.service.util.MessageService;
import com.ats.telefonia.facade.ConfigImportacaoStatusGedFacade;
import com.ats.telefonia.model.bo.ConfigImportacaoStatusGedBO;
import com.ats.telefoniapojo.model.pojo.ConfigImportacaoStatusGed;

import java.util.List;

public class ConfigImportacaoStatusGedFacadeImpl <Pojo extends ConfigImportacaoStatusGed> extends
GenericCadastroFacade<Pojo> implements ConfigImportacaoStatusGedFacade<Pojo> {

	private MessageService messageService;
	

	public Pojo carrega() {
		// Only the first stored record is used, so at most one configuration is ever edited
		// through this facade.
		List<Pojo> listaPojo = (List) getBo().buscaTodos();
		if (listaPojo != null && listaPojo.size() > 0)
			return listaPojo.get(0);

		ConfigImportacaoStatusGed pojo = new ConfigImportacaoStatusGed();
		preencheValoresDefault((Pojo) pojo);

		return (Pojo) pojo;
	}

	/**
	 * The generic BO from GenericCadastroFacade must be a ConfigImportacaoStatusGedBO, or this
	 * cast throws ClassCastException.
	 */
	public void salva(Pojo configuracoes) {
		((ConfigImportacaoStatusGedBO) this.getBo()).salvaConfiguracao(configuracoes);
	}
	

	private void preencheValoresDefault(Pojo pojo) {
		pojo.setColunaCpf("");
		pojo.setColunaCustCode("");
		pojo.setColunaDataAlteracaoStatus("");
		pojo.setColunaDataVenda("");
		pojo.setColunaImei("");
		pojo.setColunaNumeroTelefone("");
		pojo.setColunaStatusGed("");
		pojo.setColunaUsuario("");
		pojo.setLinhaInicio(0);	    	    
	}

	/**
	 * Throws ConfigurationException when no message service was injected.
	 */
	public MessageService getMessageService() {
		if (messageService == null)
			throw new ConfigurationException(
					"Serviço de mensagem configurado incorretamente.");
		return messageService;

	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
