/*
 * Stands in for the access service with fixed answers instead of real checks: simple login, logoff
 * and status calls succeed, the administrator and manager flags are true, blocking is false, and
 * many other methods throw UnsupportedOperationException or return null or false. Mutable state is
 * limited to the selected branch, the access date, the current user and the five permission flags,
 * and permissaoView copies those flags into a new Permissao on each call. Only the four-argument
 * logInValidado consults a collaborator, the UsuarioBO supplied through setBo, and it is the only
 * login path that fills the current user.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.util.PluggableBeanSupport;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.ura.pojo.auxiliar.ClienteURA;
import com.google.common.base.Predicate;

import java.security.cert.X509Certificate;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Implementação dummy do serviço de acesso.
 */
public class DummyAcessoService<Perm extends Permissao> implements AcessoService<Perm>, PluggableBeanSupport {

	private static final long serialVersionUID = -7768252657884224712L;
	private static final Logger logger = Logger.getLogger(DummyAcessoService.class);

	private UsuarioBO<Usuario> bo;

	/**
	 * Each flag stays null until it is set; its getter turns null into false and stores it, so an
	 * unconfigured instance grants none of the five actions through permissaoView.
	 */
	private Boolean podeIncluir;
	private Boolean podeAlterar;
	private Boolean podeExcluir;
	private Boolean podeConsultar;
	private Boolean podeImprimir;

	private Filial filial;
	private Usuario usuario;
	private Date data;

	/**
	 * Accepts any name and password, null included, and always reports success; the password is
	 * kept out of the log and no user is stored, so getUsuario is unaffected.
	 */
	@Override
	public boolean logIn(String nomeUsuario, String senha) {
		logger.info("Entrando em logIn(" + nomeUsuario + ", <senha>)");
		logger.info("Usuário " + nomeUsuario + " conectado.");
		return true;
	}

	@Override
	public boolean logOff() {
		logger.info("Entrando em logOff()");
		return true;
	}

	@Override
	public boolean logado() {
		return true;
	}

	/**
	 * The view name is ignored, so every view gets the same flags. Example: after only
	 * setPodeConsultar(true), the result has podeConsultar true and the other four false, because
	 * their getters default null to false.
	 */
	@Override
	public Perm permissaoView(String nomeView) {
		Permissao perm = new Permissao();
		perm.setPodeIncluir(getPodeIncluir());
		perm.setPodeAlterar(getPodeAlterar());
		perm.setPodeExcluir(getPodeExcluir());
		perm.setPodeConsultar(getPodeConsultar());
		perm.setPodeImprimir(getPodeImprimir());
		return (Perm) perm;
	}

	/**
	 * Answers true for any view, independently of the flags that permissaoView reports.
	 */
	public boolean temPermissao(String nomeView) {
		return true;
	}

	@Override
	public Usuario getUsuario() {
		return this.usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * Replaces null with false on first read and keeps it, so the field stays non-null unless a
	 * setter stores null again; the other four getters follow the same rule.
	 */
	public Boolean getPodeAlterar() {
		if (this.podeAlterar == null) {
			this.podeAlterar = false;
		}
		return this.podeAlterar;
	}

	public void setPodeAlterar(Boolean podeAlterar) {
		this.podeAlterar = podeAlterar;
	}

	public Boolean getPodeConsultar() {
		if (this.podeConsultar == null) {
			this.podeConsultar = false;
		}
		return this.podeConsultar;
	}

	public void setPodeConsultar(Boolean podeConsultar) {
		this.podeConsultar = podeConsultar;
	}

	public Boolean getPodeExcluir() {
		if (this.podeExcluir == null) {
			this.podeExcluir = false;
		}
		return this.podeExcluir;
	}

	public void setPodeExcluir(Boolean podeExcluir) {
		this.podeExcluir = podeExcluir;
	}

	public Boolean getPodeImprimir() {
		if (this.podeImprimir == null) {
			this.podeImprimir = false;
		}
		return this.podeImprimir;
	}

	public void setPodeImprimir(Boolean podeImprimir) {
		this.podeImprimir = podeImprimir;
	}

	public Boolean getPodeIncluir() {
		if (this.podeIncluir == null) {
			this.podeIncluir = false;
		}
		return this.podeIncluir;
	}

	public void setPodeIncluir(Boolean podeIncluir) {
		this.podeIncluir = podeIncluir;
	}

	@Override
	public Filial getFilial() {
		return this.filial;
	}

	/**
	 * Accepts any branch, null included, and always reports success.
	 */
	@Override
	public boolean selecionaFilial(Filial filial) {
		this.filial = filial;
		return true;
	}

	/**
	 * Stores the date as given; storing null makes the next getDataAcesso fall back to the current
	 * date.
	 */
	@Override
	public boolean selecionaDataAcesso(Date data) {
		this.data = data;
		return true;
	}

	/**
	 * The first read with no selected date fixes it to DateUtil.getDataAtual() and caches it, so
	 * later reads return that same value until selecionaDataAcesso replaces it.
	 */
	@Override
	public Date getDataAcesso() {
		if (this.data == null) {
			this.data = DateUtil.getDataAtual();
		}
		return this.data;
	}

	/**
	 * The given service is ignored; this class keeps its state in its own fields.
	 */
	public void setSessaoService(SessaoService service) {
	}

	@Override
	public Boolean getUsuarioAdministrador() {
		return true;
	}

	@Override
	public Boolean getUsuarioGerente() {
		return true;
	}

	@Override
	public boolean usuarioBloqueado() {
		return false;
	}

	@Override
	public boolean selecionaIntervaloAcesso() {

		return false;
	}

	/**
	 * Only the four-argument overload is implemented; the shorter overloads throw instead of
	 * delegating with default values.
	 */
	@Override
	public void logInValidado(String nomeUsuario, char[] senha) {

		throw new UnsupportedOperationException("DummyAcessoService.logInValidado(nomeUsuario, senha) não implementado.");
	}

	@Override
	public void logInValidado(String nomeUsuario, char[] senha, Filial filial) {

		throw new UnsupportedOperationException("DummyAcessoService.logInValidado(nomeUsuario, senha, filial) não implementado.");
	}

	public Long getIdUsuario() {

		throw new UnsupportedOperationException("DummyAcessoService.getIdUsuario() não implementado.");
	}

	/**
	 * Validation of the four inputs comes first, then the date and branch are stored, and only
	 * after that are the credentials looked up.
	 */
	@Override
	public void logInValidado(String nomeUsuario, char[] senha, Filial filial, Date data) {
		String senhaString = new String(senha);

		ValidationDSL v = new ValidationDSL();
		v.naoVazio("usuário", nomeUsuario)
				.naoVazio("senha", senhaString)
				.naoNulo("filial", filial)
				.naoNulo("data", data)
				.valida();

		this.selecionaDataAcesso(data);
		this.selecionaFilial(filial);

		// Requires setBo to have been called, because getBo only logs an error and returns null
		// when no UsuarioBO is set.
		final Usuario usu = this.getBo().checaLogIn(nomeUsuario, new String(senha));

		// A null lookup result is handed to the validator with the invalid-credentials message
		// before setUsuario stores the found user.
		v.falso("Usuário e/ou senha inválidos.", usu == null);

		setUsuario(usu);
	}

	@Override
	public String getClasseLogotipo() {

		throw new UnsupportedOperationException("DummyAcessoService.getClasseLogotipo() não implementado.");
	}

	/**
	 * Logs at error level on every call while bo is unset, but still returns the null value.
	 */
	public UsuarioBO<Usuario> getBo() {

		if (bo == null) {
			logger.error("DAO não configurado!");
		}

		return bo;
	}

	public void setBo(UsuarioBO<Usuario> bo) {
		this.bo = bo;
	}

	/**
	 * Web-service login, usage license, menu flags, inclusion permission, system access and
	 * telephony license all answer false or null without consulting any state, so
	 * possuiPermissaoInclusao stays false even when podeIncluir is true.
	 */
	@Override
	public boolean logInWebService(Usuario usuario) {

		return false;
	}

	@Override
	public SenhaSistema getLicencaUso() {

		return null;
	}

	public Predicate<String> getFlagsMenu() {

		return null;
	}

	public boolean possuiPermissaoInclusao(String nomeView) {

		return false;
	}

	@Override
	public boolean permiteAcesso(TipoSistema tipoSistema) {

		return false;
	}

	@Override
	public boolean getLicencaTelefonia() {

		return false;
	}

	public String getLoginUsuario() {

		throw new UnsupportedOperationException("DummyAcessoService.getLoginUsuario() não implementado.");
	}

	@Override
	public void registraMaquina(InformacoesMaquinaUsuario maquina, X509Certificate certificado) {

		throw new UnsupportedOperationException("DummyAcessoService.registraMaquina(maquina, certificado) não implementado.");
	}

	@Override
	public String nomeSistema() {
		
		return "Resulth Teste";
	}

	/**
	 * Beans passed in are ignored.
	 */
	public void registerBean(Object bean) {
	}

	@Override
	public ClienteURA getClienteURA() {
		
		return null;
	}

	/**
	 * Returns false for any id, null included.
	 */
	public Boolean getDeveSalvarFiltroUsuario(Long idUsuario) {
	
		return false;
	}


	/**
	 * Every e-mail based login variant throws UnsupportedOperationException, unlike logIn, which
	 * succeeds.
	 */
	@Override
	public void logInValidadoEmail(String email, char[] senha) {

		throw new UnsupportedOperationException("DummyAcessoService.logInValidadoEmail(email, senha) não implementado.");		
	}

	@Override
	public void logInValidadoEmail(String email, char[] senha, Filial filial) {

		throw new UnsupportedOperationException("DummyAcessoService.logInValidadoEmail(email, senha, filial) não implementado.");
	}

	@Override
	public boolean logInEmail(String email, String senha) {

		throw new UnsupportedOperationException("DummyAcessoService.logInEmail(email, senha) não implementado.");
	}

	@Override
	public void logInValidadoEmail(String email, char[] senha, Filial filial, Date data) {

		throw new UnsupportedOperationException("DummyAcessoService.logInValidadoEmail(email, senha, filial, data) não implementado.");
	}

	@Override
	public String getCodigoCliente() {

		return null;
	}
	
}
