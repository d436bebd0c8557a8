/*
 * Holds one licensed system's sigla, its TipoSistema and the number of links it allows, as a plain
 * bean that other code fills and reads.
 */
package com.ats.senha.pojo.auxiliar;

import com.ats.senha.pojo.enumeration.TipoSistema;

import java.io.Serializable;

/**
 * Um sistema habilitado pela senha, com a quantidade de links (sessões) liberados.
 */
public class InformacaoSistema implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sigla;
	/**
	 * A primitive int, so an unset count reads as 0.
	 */
	private int quantidadeLinks;
	private TipoSistema tipoSistema;

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public int getQuantidadeLinks() {
		return quantidadeLinks;
	}

	public void setQuantidadeLinks(int quantidadeLinks) {
		this.quantidadeLinks = quantidadeLinks;
	}

	public TipoSistema getTipoSistema() {
		return tipoSistema;
	}

	public void setTipoSistema(TipoSistema tipoSistema) {
		this.tipoSistema = tipoSistema;
	}
}
