/*
 * Carries a solicitation's code, the filial's code and name, a date, the requesting user and an
 * item count for a manifest report. Its only behaviour is compareTo.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * A solicitation line of the delivery manifest (romaneio), filled by alias from
 * DespachoMercadoriaDAO.buscaDadosRelatorioRomaneio. The natural order is by solicitation code.
 */
public class DadosRelatorioRomaneio implements Serializable, Comparable<DadosRelatorioRomaneio> {

	private static final long serialVersionUID = 1L;

	private Integer codigoSolicitacao;
	private String codigoFilial;
	private String nomeFilial;
	private Date dataSolicitacao;
	private String usuarioSolicitante;
	private Long qtdeItens;

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	/**
	 * The class comment says properties are filled by alias, so renaming a property also means
	 * renaming the matching alias in that query.
	 */
	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public String getNomeFilial() {
		return nomeFilial;
	}

	public void setNomeFilial(String nomeFilial) {
		this.nomeFilial = nomeFilial;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public String getUsuarioSolicitante() {
		return usuarioSolicitante;
	}

	public void setUsuarioSolicitante(String usuarioSolicitante) {
		this.usuarioSolicitante = usuarioSolicitante;
	}

	public Long getQtdeItens() {
		return qtdeItens;
	}

	public void setQtdeItens(Long qtdeItens) {
		this.qtdeItens = qtdeItens;
	}

	@Override
	public int compareTo(DadosRelatorioRomaneio outro) {
		// Only the solicitation code is compared, so 7 sorts before 12. Two rows with the same
		// code compare as 0 even when filial or date differ, so a TreeSet would keep just one of
		// them.
		return NullUtil.integerNotNull(codigoSolicitacao).compareTo(NullUtil.integerNotNull(outro.getCodigoSolicitacao()));
	}
}
