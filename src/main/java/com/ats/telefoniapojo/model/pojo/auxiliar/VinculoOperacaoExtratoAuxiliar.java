/*
 * Holds the criteria of one operation link: active and reversal flags, a text search type, a key
 * column, the text itself and the linked operation ids; the accessors read and write with no
 * defaults.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.telefonia.enumeration.ColunasChaveOperacao;
import com.ats.telefonia.enumeration.TipoBuscaTexto;

import java.util.Collection;

public class VinculoOperacaoExtratoAuxiliar {

	/**
	 * These are Boolean wrappers, so null is a third state distinct from false.
	 */
	private Boolean ativo;
	private Boolean operacaoEstorno;
	private TipoBuscaTexto tipoBusca;
	private ColunasChaveOperacao colunaChave;

	private String texto;

	// IDs DAS OPERAÇÕES
	private Collection<String> idsOperacoesVinculadas;

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getOperacaoEstorno() {
		return operacaoEstorno;
	}

	public void setOperacaoEstorno(Boolean operacaoEstorno) {
		this.operacaoEstorno = operacaoEstorno;
	}

	public TipoBuscaTexto getTipoBusca() {
		return tipoBusca;
	}

	public void setTipoBusca(TipoBuscaTexto tipoBusca) {
		this.tipoBusca = tipoBusca;
	}

	public ColunasChaveOperacao getColunaChave() {
		return colunaChave;
	}

	public void setColunaChave(ColunasChaveOperacao colunaChave) {
		this.colunaChave = colunaChave;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public Collection<String> getIdsOperacoesVinculadas() {
		return idsOperacoesVinculadas;
	}

	/**
	 * Keeps the caller's collection itself, not a copy, so later changes to it show through
	 * getIdsOperacoesVinculadas.
	 */
	public void setIdsOperacoesVinculadas(Collection<String> idsOperacoesVinculadas) {
		this.idsOperacoesVinculadas = idsOperacoesVinculadas;
	}
}
