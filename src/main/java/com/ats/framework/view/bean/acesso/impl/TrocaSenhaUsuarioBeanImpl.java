/*
 * Backs the dialog where the logged-in user changes their own password. Confirming runs
 * validaParametros, then writes the new password through the user facade and clears the typed
 * fields; cancelling only clears them. Each read of the user record goes through getPojo, which
 * reloads it from the facade for the session's user, so an initial pojo must be set before the
 * dialog is used. The facade and the session service are injected through setters, and their
 * getters throw ConfigurationException while they are unset.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.acesso.UsuarioCadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.acesso.TrocaSenhaUsuarioBean;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import org.apache.log4j.Logger;

public class TrocaSenhaUsuarioBeanImpl<Pojo extends Usuario> extends AbstractDialogoBean implements TrocaSenhaUsuarioBean {

	private static final long serialVersionUID = 2195621763226473635L;

	private static final Logger					logger				= Logger.getLogger(TrocaSenhaUsuarioBeanImpl.class);

	/**
	 * Shortest new password accepted; it feeds both the length check and its message, so a
	 * five-character password gets "no mínimo 6 caracteres".
	 */
	private final int minimoCaracteres = 6;

	private Pojo pojo;

	private UsuarioCadastroFacade<Usuario>	usuarioFacade;
	private SessaoService sessaoService;

	private String login;
	private String senhaAntiga;
	private String novaSenha;
	private String confirmaSenha;

	/**
	 * True only when the access service reports a user id above zero.
	 */
	public Boolean getAutorizado() {
		if (NullUtil.longNotNull(getAcessoService().getIdUsuario()) > 0) {
			return true;
		}
		return false;
	}

	public Boolean getRetornarTela() {
		return false;
	}

	@Override
	protected String executaConfirmacao() {
		if (validaParametros()) {
			gravaSenhaUsuario();
			limpaCampos();
		}

		return null;
	}

	@Override
	protected String executaCancelamento() {
		limpaCampos();

		return null;
	}

	/**
	 * Collects every failing rule into a single ListaMensagens instead of stopping at the first,
	 * then hands the whole list to ValidationUtil.trataMensagens.
	 */
	private boolean validaParametros() {
		ListaMensagens msg = new ListaMensagens();

		if (NullUtil.isEmpty(getSenhaAntiga())) {
			msg.adicionarErro("Você deve informar sua senha atual.");
		}
		// The stored password of the freshly reloaded user is compared with the encrypted form of
		// the typed current password.
		if (!EncryptionUtil.encriptaSenha(getSenhaAntiga()).equals(getPojo().getSenha())) {
			msg.adicionarErro("A senha informada não confere com a senha do usuário.");
		}
		if (NullUtil.isEmpty(getNovaSenha())) {
			msg.adicionarErro("Você deve informar sua nova senha.");
		}
		// The null guard is needed because the emptiness check above only records a message and
		// does not stop the checks that follow.
		if (getNovaSenha() != null && getNovaSenha().length() < this.minimoCaracteres) {
			msg.adicionarErro("A nova senha deve conter no mínimo " + this.minimoCaracteres + " caracteres.");
		}
		if (NullUtil.isEmpty(getConfirmaSenha())) {
			msg.adicionarErro("Você deve informar sua senha no campo de confirmação.");
		}
		// A mismatch is reported only when confirmation is filled, so an empty confirmation gets
		// just the message above; "abcdef" against "abcdeg" gets this one.
		if (!NullUtil.isEmpty(getConfirmaSenha()) && !getConfirmaSenha().equals(getNovaSenha())) {
			msg.adicionarErro(
					"Confirmação de senha está diferente da nova senha. Digite novamente sua nova senha no campo de confirmação.");
		}

		ValidationUtil.trataMensagens(msg);
		return true;
	}

	/**
	 * getPojo reloads the record first, so the new password is set on the current stored user
	 * before it is sent to the facade.
	 */
	private void gravaSenhaUsuario() {
		Usuario usuario = getPojo();
		usuario.setSenha(getNovaSenha());
		getUsuarioFacade().altera(usuario);
	}

	/**
	 * Fields are reset to empty strings rather than null.
	 */
	private void limpaCampos() {
		this.setSenhaAntiga(new String());
		this.setNovaSenha(new String());
		this.setConfirmaSenha(new String());
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getSenhaAntiga() {
		return senhaAntiga;
	}

	public void setSenhaAntiga(String senhaAntiga) {
		this.senhaAntiga = senhaAntiga;
	}

	public String getNovaSenha() {
		return novaSenha;
	}

	public void setNovaSenha(String novaSenha) {
		this.novaSenha = novaSenha;
	}

	public String getConfirmaSenha() {
		return confirmaSenha;
	}

	public void setConfirmaSenha(String confirmaSenha) {
		this.confirmaSenha = confirmaSenha;
	}

	/**
	 * Fails when no pojo was ever set; otherwise each call replaces the pojo with the facade's
	 * lookup of the session user, so every read costs a facade call.
	 */
	public Pojo getPojo() {

		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getPojo()");
		}

		if (this.pojo == null) {
			throw new ConfigurationException("Pojo não informado");
		}

		// garante a obtencao do pojo atualizado
		this.setPojo((Pojo) getUsuarioFacade().busca(this.getSessaoService().getUsuario()));

		return this.pojo;
	}

	public void setPojo(Pojo pojo) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em setPojo(" + pojo + ")");
		}
		this.pojo = pojo;
	}

	/**
	 * @param usuarioFacade
	 *            the usuarioFacade to set
	 */
	public void setUsuarioFacade(UsuarioCadastroFacade<Usuario> usuarioFacade) {
		this.usuarioFacade = usuarioFacade;
	}

	/**
	 * @return the usuarioFacade
	 */
	public UsuarioCadastroFacade<Usuario> getUsuarioFacade() {
		if (this.usuarioFacade == null) {
			throw new ConfigurationException("Fachada de configuração não informada");
		}
		return this.usuarioFacade;
	}

	public SessaoService getSessaoService() {
		if (this.sessaoService == null) {
			throw new ConfigurationException("Serviço de controle de sessão não configurado.");
		}
		return sessaoService;
	}

	public void setSessaoService(SessaoService sessaoService) {
		this.sessaoService = sessaoService;
	}

}
