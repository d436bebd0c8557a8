/*
 * Handles a popup where another user's login and password approve a release at once. Showing the
 * popup clears the login, password and justification. liberar validates all three fields and
 * checks the credentials through UsuarioBO. It also requires that user to have the UsaSenhaAlcada
 * flag. It then builds a Liberacao that is already released, naming the current user as requester
 * and the checked user as responder, and returns the outcome of the subclass's efetuaLiberacao.
 * Failures are reported through the message service and produce a null outcome. The service
 * getters are abstract, and private wrappers raise ConfigurationException when one is missing.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.Date;

public abstract class AbstractSenhaAlcadaPopupHelper extends AbstractPopupHelper {

	private String login;
	private String senha;
	private String justificativa;

	public AbstractSenhaAlcadaPopupHelper() {
		super();
	}

	@Override
	public String exibir() {

		// The fields are reset to empty strings, not null, before the base class shows the popup,
		// so values from an earlier attempt are not shown again.
		limpa();

		return super.exibir();
	}

	public String liberar() {

		try {
			new ValidationDSL().naoVazio("Login", login).naoVazio("Senha", senha).naoVazio("Justificativa",
					justificativa).valida();

			Usuario usuario = getInternalUsuarioBO().checaLogIn(this.login, this.senha);

			// The null check inside the second condition keeps it from dereferencing a user whose
			// login check returned null.
			new ValidationDSL()
					.falso("Usuário e/ou senha inválidos.", usuario == null)
					.falso("Este usuário não possui permissão para informar senha alçada.",
							usuario != null && !NullUtil.booleanNotNull(usuario.getUsaSenhaAlcada())).valida();

			Liberacao liberacao = new Liberacao();

			liberacao.setDataHoraSolicitacao(new Date());
			liberacao.setUsuarioSolicitacao(getInternalAcessoService().getUsuario());
			liberacao.setUsuarioResposta(usuario);
			liberacao.setJustificativaResposta(getJustificativa());
			liberacao.setFilial(getInternalAcessoService().getFilial());
			// The status goes straight to LIBERADA because the approving user has just been
			// authenticated here, unlike the remote request flow, which sets AGUARDANDO_RESPOSTA.
			liberacao.setStatus(StatusLiberacao.LIBERADA);

			return efetuaLiberacao(liberacao);

		} catch (Exception e) {
			// Any exception, including a validation failure, is reported here, and the method then
			// falls through to return null as its outcome.
			getInternalMsgService().exception(e);
		}

		return null;
	}

	private void limpa() {
		this.login = "";
		this.senha = "";
		this.justificativa = "";
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}

	private UsuarioBO<Usuario> getInternalUsuarioBO() {
		if (getUsuarioBO() == null) {
			throw new ConfigurationException("UsuárioBO não foi configurado.");
		}

		return getUsuarioBO();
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
	public abstract String efetuaLiberacao(Liberacao liberacao);

	public abstract MessageService getMsgService();

	public abstract AcessoService<Permissao> getAcessoService();

	public abstract ParametroPorFilialFatura getParametroPorFilialFatura();

	public abstract UsuarioBO<Usuario> getUsuarioBO();

}
