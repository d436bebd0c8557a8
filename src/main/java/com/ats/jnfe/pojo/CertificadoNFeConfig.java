package com.ats.jnfe.pojo;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;

import java.io.Serializable;

/**
 * Configuração do certificado usado na NF-e: tipo (A1, A3 ou MS), alias, caminho (arquivo do A1 ou
 * biblioteca PKCS#11 do A3) e senha. Guardada pelo serviço de configuração da máquina cliente.
 */
public class CertificadoNFeConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private TipoCertificadoNFe tipoCertificado;
	private String alias;
	private String caminho;
	private String senha;

	public TipoCertificadoNFe getTipoCertificado() {
		return tipoCertificado;
	}

	public void setTipoCertificado(final TipoCertificadoNFe tipoCertificado) {
		this.tipoCertificado = tipoCertificado;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(final String alias) {
		this.alias = alias;
	}

	public String getCaminho() {
		return caminho;
	}

	public void setCaminho(final String caminho) {
		this.caminho = caminho;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(final String senha) {
		this.senha = senha;
	}
}
