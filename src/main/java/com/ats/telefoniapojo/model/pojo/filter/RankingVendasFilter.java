/*
 * Holds the criteria and layout options for a sales ranking: period, branches, operations, plans,
 * whether deactivated plans are listed, ordering and three grouping or detail switches. Period and
 * ordering are defaulted lazily on first read, and those defaults are stored. The other fields,
 * including the Boolean switches, stay null until set.
 */
package com.ats.telefoniapojo.model.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.telefoniapojo.enumeration.OrdemRankingVendas;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.io.Serializable;

public class RankingVendasFilter implements Serializable {

	private static final long serialVersionUID = -1346313134321259851L;

	private Periodo periodo;
	private Filial[] filiais;
	private OperacaoTelefonia[] operacoes;
	private PlanoTelefonia[] planos;

	private Boolean listarPlanosDesativados;

	private OrdemRankingVendas ordem;
	/**
	 * These are Boolean wrappers, so an unset switch reads as null rather than false.
	 */
	private Boolean agruparPorFilial;
	private Boolean naoDetalharPlanos;
	private Boolean naoDetalharOperacoes;

	/**
	 * Defaults to PeriodoUtil.mesCorrente() on first read; setPeriodo(null) brings the default
	 * back on the next read.
	 */
	public Periodo getPeriodo() {
		if ( periodo == null ) {
			periodo = PeriodoUtil.mesCorrente();
		}
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public OperacaoTelefonia[] getOperacoes() {
		return operacoes;
	}

	public void setOperacoes(OperacaoTelefonia[] operacoes) {
		this.operacoes = operacoes;
	}

	public PlanoTelefonia[] getPlanos() {
		return planos;
	}

	public void setPlanos(PlanoTelefonia[] planos) {
		this.planos = planos;
	}

	public Boolean getListarPlanosDesativados() {
		return listarPlanosDesativados;
	}

	/**
	 * The parameter is named listarDesativados but writes listarPlanosDesativados.
	 */
	public void setListarPlanosDesativados(Boolean listarDesativados) {
		this.listarPlanosDesativados = listarDesativados;
	}

	/**
	 * A null ordering becomes QUANTIDADE and is stored, so getOrdem never returns null.
	 */
	public OrdemRankingVendas getOrdem() {
		if ( ordem == null ) {
			ordem = OrdemRankingVendas.QUANTIDADE;
		}
		return ordem;
	}

	public void setOrdem(OrdemRankingVendas ordem) {
		this.ordem = ordem;
	}

	public Boolean getAgruparPorFilial() {
		return agruparPorFilial;
	}

	public void setAgruparPorFilial(Boolean agruparPorFilial) {
		this.agruparPorFilial = agruparPorFilial;
	}

	public Boolean getNaoDetalharPlanos() {
		return naoDetalharPlanos;
	}

	public void setNaoDetalharPlanos(Boolean naoDetalharPlanos) {
		this.naoDetalharPlanos = naoDetalharPlanos;
	}

	public Boolean getNaoDetalharOperacoes() {
		return naoDetalharOperacoes;
	}

	public void setNaoDetalharOperacoes(Boolean naoDetalharOperacoes) {
		this.naoDetalharOperacoes = naoDetalharOperacoes;
	}

}
