/*
 * Drives a popup for requesting a remote release. Showing the popup discards the previous
 * Liberacao, and the bound getter then lazily creates a fresh one. solicitarLiberacao validates
 * the justification and hides the popup. It then stamps the time, requesting user, branch and
 * waiting status, and hands the record to the subclass's enviaSolicitacao. Subclasses provide the
 * message, access and branch-parameter services, and private wrappers turn a null service into a
 * ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.Date;

public abstract class AbstractLiberacaoRemotaPopupHelper extends AbstractPopupHelper {

	private Liberacao liberacao;

	public AbstractLiberacaoRemotaPopupHelper() {
		super();
	}

	@Override
	public String exibir() {
		// Clearing the field here makes the next getLiberacao call create a new empty Liberacao,
		// so a reopened popup starts without the previous request's data.
		setLiberacao(null);
		return super.exibir();
	}

	public void solicitarLiberacao() {
		try {
			new ValidationDSL().naoVazio("Justificativa", getLiberacao().getJustificativaSolicitacao()).valida();

			// The popup is hidden only after validation passes; an empty justification throws
			// before this line and leaves the popup open.
			ocultar();

			getLiberacao().setDataHoraSolicitacao(new Date());
			getLiberacao().setUsuarioSolicitacao(getInternalAcessoService().getUsuario());
			getLiberacao().setFilial(getInternalAcessoService().getFilial());
			getLiberacao().setStatus(StatusLiberacao.AGUARDANDO_RESPOSTA);

			enviaSolicitacao(getLiberacao());

		} catch (Exception e) {
			// Any failure, including a validation failure, is reported through the message service
			// rather than propagated to the caller.
			getInternalMsgService().exception(e);
		}
	}

	public Liberacao getLiberacao() {
		if (liberacao == null) {
			liberacao = new Liberacao();
		}
		return liberacao;
	}

	public void setLiberacao(Liberacao liberacao) {
		this.liberacao = liberacao;
	}

	private MessageService getInternalMsgService() {
		if (getMsgService() == null) {
			throw new ConfigurationException("MessageService não foi configurado.");
		}

		return getMsgService();
	}

	private AcessoService<Permissao> getInternalAcessoService() {
		if (getAcessoService() == null) {
			throw new ConfigurationException("AcessoService não foi configurado.");
		}

		return getAcessoService();
	}

	private ParametroPorFilialFatura getInternalParametroPorFilialFatura() {
		if (getParametroPorFilialFatura() == null) {
			throw new ConfigurationException("ParametroPorFilialFatura não foi configurado.");
		}

		return getParametroPorFilialFatura();
	}

	/**
	 * Ação com a liberação a ser efetuada...
	 * 
	 * @param liberacao
	 */
	public abstract void enviaSolicitacao(Liberacao liberacao);

	public abstract MessageService getMsgService();

	public abstract AcessoService<Permissao> getAcessoService();

	public abstract ParametroPorFilialFatura getParametroPorFilialFatura();

}
