/*
 * Gives views read-only facts about the logged-in session, namely branch, user name, movement
 * date, licence client code and the full-access flag, by asking the injected AcessoService on
 * every call, and offers a logoff action. Besides the service, its only state is the moment
 * getDataHoraUltimoAcesso was first called.
 */
package com.ats.framework.view.bean.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.acesso.UsuarioLogadoBean;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.Date;

/**
 * Implementação da classe que contém os métodos referente a operação de acesso
 * do usuário a aplicação.
 */
public class UsuarioLogadoBeanImpl implements UsuarioLogadoBean {

	private static final long	serialVersionUID	= 7064974190604655962L;

	private AcessoService<Permissao>	acessoService;

	private Date	dataUltimoAcesso;

	@Override
	public Filial getFilial() {
		Filial filial;

		filial = this.getAcessoService().getFilial();

		return filial == null ? null : filial;
	}

	@Override
	public String getNomeUsuario() {

		Usuario usuario;
		usuario = this.getAcessoService().getUsuario();
		return usuario == null ? null : usuario.getNome();

	}

	@Override
	public String getDataMovimento() {
		return DateUtil.dataParaString(this.getAcessoService().getDataAcesso());
	}

	@Override
	public Date getDataHoraUltimoAcesso() {
		// Set lazily on the first read, so the value is the time of that first call and does not
		// come from the service.
		if (this.dataUltimoAcesso == null) {
			this.dataUltimoAcesso = new Date();
		}

		return this.dataUltimoAcesso;
	}

	/**
	 * Returns the "desconexao" outcome when the service reports a successful logoff, and null
	 * otherwise.
	 */
	public String logOff() {
		if (this.getAcessoService().logOff()) {
			return "desconexao";
		}

		return null;
	}

	@Override
	public boolean isTemAcessoTotal() {
		// Full access is granted when either the administrator flag or the manager flag is true.
		if (NullUtil.booleanNotNull(this.getAcessoService().getUsuarioAdministrador()) || NullUtil.booleanNotNull(this.getAcessoService().getUsuarioGerente()))
			return true;

		return false;
	}

	@Override
	public String getCodigoClienteLicenciado() {
		SenhaSistema licenca;
		licenca = this.getAcessoService().getLicencaUso();

		return licenca == null ? null : licenca.getCodigoCliente();
	}

	/**
	 * Throws ConfigurationException when the service was not injected, which every accessor above
	 * relies on.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
