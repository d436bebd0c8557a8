/*
 * Links the user's machine check to a ListagemMacHelper. Each call to isProcessando makes sure a
 * processing request is in progress, and when the helper delivers its result through the
 * registered listener, confirmar registers the machine with the access service together with the
 * request's certificate. The listener is registered inside setListagemMacHelper, so confirmations
 * happen only after that setter has run. The listener returns "sucesso" or "falha" to the helper.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.acesso.ListagemMacHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.google.common.base.Function;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VerificacaoMaquinaUsuarioBeanImpl {

	private static final Logger				logger	= LoggerFactory.getLogger(VerificacaoMaquinaUsuarioBeanImpl.class);
	private ListagemMacHelper				listagemMacHelper;
	private AcessoService<Permissao>		acessoService;
	private MessageService					messageService;

	/**
	 * Requests processing only when none is in progress, which avoids duplicate requests; it
	 * returns true in every case.
	 */
	public boolean isProcessando() {

		if (!this.getListagemMacHelper().isProcessamentoEmProgresso()) {
			this.getListagemMacHelper().requisitaProcessamento();
		}

		return true;
	}

	/**
	 * A null result fails the ValidationDSL check; that failure and any exception from
	 * registration are reported through MessageService and give "falha".
	 */
	private String confirmar(InformacoesMaquinaUsuario retorno) {
		logger.info("Confirmando a autenticação da máquina do usuário.");

		try {
			ValidationDSL valida;
			valida = new ValidationDSL();
			valida.verdadeiro("Processamento não concluído.", retorno != null).valida();

			this.getAcessoService().registraMaquina(retorno, ViewUtil.getCertificadoRequisicao());

			return "sucesso";
		} catch (Exception e) {
			// Keeping Flash messages lets the error survive the navigation that follows the
			// "falha" outcome.
			FacesContext.getCurrentInstance().getExternalContext().getFlash().setKeepMessages(true);
			this.getMessageService().exception(e);
		}

		return "falha";
	}

	public AcessoService<Permissao> getAcessoService() {

		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}

		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMessageService() {
		if (this.messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}

		return messageService;
	}

	@Resource(name = "messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ListagemMacHelper getListagemMacHelper() {
		if (this.listagemMacHelper == null) {
			throw new ConfigurationException("Helper de listagem de MACs não informado.");
		}

		return listagemMacHelper;
	}

	@Resource(name = "listagemMacHelper")
	public void setListagemMacHelper(ListagemMacHelper listagemMacHelper) {
		this.listagemMacHelper = listagemMacHelper;

		// The anonymous Function is bound to this bean instance, so the helper's callback reaches
		// this bean's confirmar.
		listagemMacHelper.registraListener(new Function<InformacoesMaquinaUsuario, String>() {

			@Override
			public String apply(InformacoesMaquinaUsuario retorno) {
				return VerificacaoMaquinaUsuarioBeanImpl.this.confirmar(retorno);
			}
		});
	}
}
