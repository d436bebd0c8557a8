/*
 * Popup that collects check data for an SPC query and passes it to the client maintenance dialog
 * bean. Each time it opens, it starts from a new, empty DadosChequeConsultaSPC. executaConsulta
 * validates that object, hands it to the bean's realizaConsultaSerasa and hides the popup. Any
 * failure goes to the message service instead. Before a query runs, the bean must be a
 * ClienteDialogoManutencaoBeanImpl and a message service must be injected.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.view.bean.impl.ClienteDialogoManutencaoBeanImpl;
import com.ats.basico.view.helper.PopupDadosChequeConsultaSPCHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.integracaospc.model.pojo.DadosChequeConsultaSPC;

public class PopupDadosChequeConsultaSPCHelperImpl extends AbstractPopupHelper implements PopupDadosChequeConsultaSPCHelper {
	private DadosChequeConsultaSPC dadosChequeSPC;
	private DialogoBean bean;
	private MessageService messageService;
	
	@Override
	public String exibir(){
		// Resetting before super.exibir means values typed during an earlier opening are discarded
		// every time the popup is shown again.
		limpa();
		return super.exibir();
	}
	
	public void limpa() {
		dadosChequeSPC = new DadosChequeConsultaSPC();
	}
	
	public void executaConsulta(){
		try {
			valida();
			DadosChequeConsultaSPC dados = getDadosChequeSPC();
			((ClienteDialogoManutencaoBeanImpl)getBean()).realizaConsultaSerasa(dados);
			// The popup is hidden only when validation and the query return without throwing, so
			// on failure it stays open with the data the user entered.
			ocultar();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}
	
	// Falhas de validação interrompem a consulta; a mensagem é exibida por executaConsulta.
	private void valida() throws Exception {
		DadosChequeConsultaSPC dados = getDadosChequeSPC();
		dados.valida();
	}
	
	public DadosChequeConsultaSPC getDadosChequeSPC() {
		return dadosChequeSPC;
	}

	public void setDadosChequeSPC(DadosChequeConsultaSPC dadosChequeSPC) {
		this.dadosChequeSPC = dadosChequeSPC;
	}
	
	public DialogoBean getBean() {
		return bean;
	}
	
	@Override
	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}
	
	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("Serviço de mensagem não configurado corretamente.");
		}		
		return messageService;
	}
	
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	
	

}
