package com.ats.framework.util.tabela.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.renderkit.html.util.TabelaFilterEngine;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.service.util.MessageService;

/**
 * Implementação básica de tratamento de atualização de tabelas a partir de um  objeto de filtro.
 * <br>
 * Para a realização desta implementação é necessário possuir uma classe que implemente a classe 
 * <code>DwrAtsTabelaCon</code>.
 * 
 */
public class TabelaFilterEngineImpl implements TabelaFilterEngine {

	private MessageService messageService;
	
	private DwrAtsTabelaCon dwrAtsTabelaCon;

	/**
	 * Método genérico para realizar a consulta usando como parâmetro o filtro solicitado e o nome
	 * da fachada de consulta.
	 * 
	 * @param filtro
	 * @param fachada
	 * @param numResultados
	 * @return
	 */
	public Object filtra(final Object filtro, final String fachada, final int numResultados) {
		try {
			return getDwrAtsTabelaCon().consultaPaginado(fachada, (Filter) filtro, 0, numResultados);
		} catch (final Exception e) {
			getMessageService().exception(e);
			return null;
		}
	}

	public MessageService getMessageService() {
		if(messageService == null){
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public DwrAtsTabelaCon getDwrAtsTabelaCon() {
		if(dwrAtsTabelaCon == null){
			throw new ConfigurationException("DwrAtsTabelaCon não informado.");
		}
		return dwrAtsTabelaCon;
	}

	public void setDwrAtsTabelaCon(DwrAtsTabelaCon dwrAtsTabelaCon) {
		this.dwrAtsTabelaCon = dwrAtsTabelaCon;
	}


}
