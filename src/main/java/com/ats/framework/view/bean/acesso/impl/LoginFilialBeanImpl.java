/*
 * Backing bean for the branch login page: it holds the typed login, password, branch and date,
 * asks AcessoService to validate and log in, and chooses the navigation outcome. Collaborators are
 * injected through setters, and each of their getters throws ConfigurationException when it is
 * missing. Messages from MessageService are exposed to the page split into infos, warnings and
 * errors.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SenhaAtsAcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.MenuBeanV2;
import com.ats.framework.view.bean.acesso.LoginFilialBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginFilialBeanImpl implements LoginFilialBean {

	/**
	 * Outcome returned instead of the menu's start action when the logged user requires a
	 * certified computer.
	 */
	private static final String EXIGE_AUTENTICACAO_MAQUINA = "autenticacaoMaquina";
	
	private AcessoService<Permissao> acessoService;
	
	private MessageService msgService;
	
	private String login;
	
	private String senha;
	
	private SimpleLookupFacade<Filial> filialLookup;
	
	private SenhaAtsAcessoService senhaAtsAcessoService;
	
	private MenuBeanV2 menuBeanV2;
	
	private Date data;
	
	private Filial filial;
	
	/**
	 * Set by the first confirmar call; until then getData fills an empty date with today.
	 */
	private boolean inicializouTela;

	public LoginFilialBeanImpl() {
	}

	@Override
	public String confirmar() {
		// Set before the login attempt, so even after a failed login a date the user cleared stays
		// null instead of being refilled.
		setInicializouTela(true);
		try {
			// getSenha().toCharArray() throws NullPointerException when no password was set; the
			// catch below turns that into a message and LOGIN_FALHA.
			getAcessoService().logInValidado(getLogin(), getSenha().toCharArray(), getFilial(), getData());
			// Checked after the login, when the service already holds the logged user.
			if (NullUtil.booleanNotNull(getAcessoService().getUsuario().getExigeComputadorCertificado())) {
				return EXIGE_AUTENTICACAO_MAQUINA;
			}
			// Otherwise the menu bean's start action is used, with LOGIN_SUCESSO as the fallback
			// through StringUtil.coalesce.
			return StringUtil.coalesce(getMenuBeanV2().getAcaoMenuInicial(), LOGIN_SUCESSO);
		} catch (Exception e) {
			// Any failure, including ConfigurationException from the getters, is reported and
			// yields LOGIN_FALHA.
			getMsgService().exception(e);
			return LOGIN_FALHA;
		}
	}

	@Override
	public String desconectar() {
		// When logOff returns false, an error message is added and LOGIN_FALHA is returned instead
		// of LOGIN_DESCONEXAO.
		if (!getAcessoService().logOff()) {
			getMsgService().error("Falha ao desconectar.");
			return LOGIN_FALHA;
		}
		return LOGIN_DESCONEXAO;
	}

	@Override
	public Date getData() {
		// Example: on the first render data is null and inicializouTela is false, so today's date
		// from DateUtil is stored; after confirmar sets the flag, a null date comes back as null.
		if (data == null && !NullUtil.booleanNotNull(inicializouTela)) {
			data = DateUtil.getDataAtual();
		}
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@Override
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public String getCodFilial() {
		if (getFilial() != null && getFilial().getCodigo() != null) {
			return getFilial().getCodigo();
		}
		// Returns an empty string rather than null when there is no branch or no code, so the page
		// field always gets a value.
		return "";
	}

	public void setCodFilial(String codFilial) {
		// The branch is replaced by whatever the lookup facade returns for the typed code.
		setFilial(getFilialLookup().lookupPorChave(codFilial));
	}

	public boolean getInicializouTela() {
		return inicializouTela;
	}

	public void setInicializouTela(boolean inicializouTela) {
		this.inicializouTela = inicializouTela;
	}

	public Collection<String> getInfos() {
		return getMsgService().getInfos();
	}

	public Collection<String> getAlertas() {
		return getMsgService().getWarns();
	}

	public Collection<String> getErros() {
		// Fatal messages come first, then errors, in a new list, so the service's own collections
		// are left unchanged.
		Collection<String> lista = new ArrayList<String>(getMsgService().getFatals());
		lista.addAll(getMsgService().getErrors());
		return lista;
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	@Override
	public String getSenha() {
		return senha;
	}

	@Override
	public void setSenha(String senha) {
		this.senha = senha;
	}

	public SimpleLookupFacade<Filial> getFilialLookup() {
		if (filialLookup == null) {
			throw new ConfigurationException("Fachada de lookup de filial não encontrada.");
		}
		return filialLookup;
	}

	public void setFilialLookup(SimpleLookupFacade<Filial> lookupFilial) {
		this.filialLookup = lookupFilial;
	}

	public SenhaAtsAcessoService getSenhaAtsAcessoService() {
		if (senhaAtsAcessoService == null) {
			throw new ConfigurationException("Serviço de Senha da ATS não configurado");
		}
		return senhaAtsAcessoService;
	}

	public void setSenhaAtsAcessoService(SenhaAtsAcessoService senhaAtsAcessoService) {
		this.senhaAtsAcessoService = senhaAtsAcessoService;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("AcessoService não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado!");
		}
		return msgService;
	}

	public void setMsgService(MessageService messageService) {
		this.msgService = messageService;
	}

	public MenuBeanV2 getMenuBeanV2() {
		if (menuBeanV2 == null) {
			throw new ConfigurationException("Backing bean de menu não configurado.");
		}
		return menuBeanV2;
	}

	public void setMenuBeanV2(MenuBeanV2 menuBeanV2) {
		this.menuBeanV2 = menuBeanV2;
	}

}
