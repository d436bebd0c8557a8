/*
 * After login, warns the user through the message service when the order-validity service reports
 * expiring orders and the user has stock-sale access at another branch. Both collaborators are set
 * through setters, and their getters throw ConfigurationException while they are unset.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.ValidadePedidoMessageLoginService;
import com.ats.framework.service.acesso.ValidadePedidoService;
import com.ats.framework.service.util.MessageService;

public class ValidadePedidoMessageLoginServiceImpl implements ValidadePedidoMessageLoginService {
	// ~ Atributos de instância
	private MessageService messageService;
	private ValidadePedidoService validadePedidoService;

	
	@Override
	public void aposLogin(Usuario usuario) {
		// A null user or one without an id skips both checks, so no warning is shown.
		if(usuario!=null && usuario.getId() != null) {
			// Because && short-circuits, the other-branch access query runs only after expiring
			// orders were found.
			if(isPedidosExpirados(usuario) && isCotemAcessoVendaEstoqueOutraFilial(usuario)) {
				emitiMensagem();
			}
		}
	}

	@Override
	public Boolean isPedidosExpirados(Usuario usuario) {
		return getValidadePedidoService().isPedidosExpirados(usuario);
	}
	
	private Boolean isCotemAcessoVendaEstoqueOutraFilial(Usuario usuario) {
		return getValidadePedidoService().contemAcessoVendaEstoqueOutraFilial(usuario);
	}

	@Override
	public void emitiMensagem() {
		getMessageService().warn("Existe(m) pedido(s) expirando. Verifique mais informações no módulo \"Transferência de estoque\".");
	}
	
	//Getters e Setters
	
	public MessageService getMessageService() {
		// This fails here with a clear configuration error if the setter was never called.
		if(messageService == null){
			throw new ConfigurationException("O Servico de mensagem não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	
	public ValidadePedidoService getValidadePedidoService() {
		if(validadePedidoService == null){
			throw new ConfigurationException("O Servico de validade do Pedido não configurado.");
		}
		return validadePedidoService;
	}

	public void setValidadePedidoService(ValidadePedidoService validadePedidoService) {
		this.validadePedidoService = validadePedidoService;
	}

}
