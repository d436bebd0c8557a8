/*
 * Maintains the telephony synchronization parameter row and its list of operations. Saving a row
 * first bulk-updates its operations through OperacaoTelefoniaFacade, then includes or alters the
 * row through the injected SincronizacaoTelefoniaBO. Reading takes the first stored row and
 * attaches the current list of operations to it. Several inherited cadastro methods are replaced
 * by no-op or constant versions.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.service.util.MessageService;
import com.ats.telefonia.facade.OperacaoTelefoniaFacade;
import com.ats.telefonia.facade.SincronizacaoTelefoniaFacade;
import com.ats.telefonia.model.bo.SincronizacaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.AtualizarDadosTelefoniaFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Under Spring's REQUIRED propagation, each public call joins a running transaction or opens a new
 * writable one.
 */
@Transactional(propagation = Propagation.REQUIRED, readOnly = false)
public class SincronizacaoTelefoniaFacadeImpl<Pojo extends SincronizacaoTelefonia> extends GenericCadastroFacade<Pojo>
		implements SincronizacaoTelefoniaFacade<Pojo> {
	private static final long serialVersionUID = -326522802456923944L;

	/**
	 * Set through setSincronizacaoBO; inclui, altera and buscaParametroSincronizacao read this
	 * field directly rather than through the checking getter.
	 */
	private SincronizacaoTelefoniaBO<SincronizacaoTelefonia> sincronizacaoBO;
	private OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade;
	private MessageService messageService;

	/**
	 * Chooses inclui for a row without an id and altera otherwise; any exception goes to the
	 * message service instead of being thrown, and null is always returned.
	 */
	@Override
	public String atualizarParametro(Pojo pojo) {
		try {
			if (pojo.getId() == null)
				inclui(pojo);
			else
				altera(pojo);
		} catch (Exception e) {
			messageService.exception(e);
		}

		return null;
	}

	/**
	 * A new parameter row, with the empty filter of the data the synchronization creates.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Pojo limpa(Pojo pojo) {
		// The passed pojo is ignored, and a fresh object is built on every call.
		SincronizacaoTelefonia sincronizacao = new SincronizacaoTelefonia();
		sincronizacao.setAtualizarDadosTelefoniaFilter(new AtualizarDadosTelefoniaFilter());
		return (Pojo) sincronizacao;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		return false;
	}

	@Override
	public Pojo busca(Pojo pojo) {
		return null;
	}

	public void preservarFiltro(String nomeView, String pesquisa, Long idUsuario) {

	}

	@Override
	public void inclui(Pojo pojo) {
		// Operations are bulk-updated before the row itself is included, so they are written
		// first; altera follows the same order.
		getOperacaoTelefoniaFacade().atualizarListaOperacaoTelefonia(pojo.getOperacoesTelefonia());
		sincronizacaoBO.inclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		getOperacaoTelefoniaFacade().atualizarListaOperacaoTelefonia(pojo.getOperacoesTelefonia());
		sincronizacaoBO.altera(pojo);
	}

	/**
	 * Nothing is deleted, and false is always returned.
	 */
	@Override
	public boolean exclui(Pojo pojo) {
		return false;
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String nomePropriedade) {

	}

	@Override
	public SincronizacaoTelefonia buscaParametroSincronizacao() {

		List<SincronizacaoTelefonia> lista;

		lista = (List<SincronizacaoTelefonia>) sincronizacaoBO.buscaTodos();

		SincronizacaoTelefonia sincronizacaoTelefonia = null;

		// With no stored row the method returns null; with several, only the first in the BO's
		// order is used, and the full operation list from the operation facade is attached to it.
		if (lista.size() > 0) {
			sincronizacaoTelefonia = lista.get(0);
			sincronizacaoTelefonia.setOperacoesTelefonia(getOperacaoTelefoniaFacade().listaOperacaoTelefonia());
		}

		return sincronizacaoTelefonia;

	}

	/**
	 * Throws ConfigurationException when no BO has been injected.
	 */
	public SincronizacaoTelefoniaBO<SincronizacaoTelefonia> getSincronizacaoBO() {
		if (this.sincronizacaoBO == null)
			throw new ConfigurationException("BO de Sincronização informado incorretamente.");
		return sincronizacaoBO;
	}

	public void setSincronizacaoBO(SincronizacaoTelefoniaBO<SincronizacaoTelefonia> sincronizacaoBO) {
		this.sincronizacaoBO = sincronizacaoBO;
	}

	public MessageService getMessageService() {
		if (this.messageService == null)
			throw new ConfigurationException("Serviço de mensagem configurado incorretamente.");
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Unlike the other getters, returns null without complaint when nothing has been injected.
	 */
	public OperacaoTelefoniaFacade<OperacaoTelefonia> getOperacaoTelefoniaFacade() {
		return operacaoTelefoniaFacade;
	}

	public void setOperacaoTelefoniaFacade(OperacaoTelefoniaFacade<OperacaoTelefonia> operacaoTelefoniaFacade) {
		this.operacaoTelefoniaFacade = operacaoTelefoniaFacade;
	}

}
