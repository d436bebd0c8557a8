/*
 * Abstract base for card reconciliation items. It holds operadora, movement type and contract
 * number, plus a message list created along with the object, so getMensagens never returns null.
 * Each subclass decides through isSemProblemas what counts as free of problems.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoMovimentoCartao;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

public abstract class ConciliacaoCartao implements Serializable {

	private static final long serialVersionUID = 1231080382393076825L;
		
	private TipoOperadoraCartao operadora;
	private TipoMovimentoCartao tipoMovimento;
	private String numeroContrato;
	/**
	 * There is no setter, so this list object stays the same for the whole lifetime of the item,
	 * and callers add to it through getMensagens.
	 */
	private ListaMensagens mensagens = new ListaMensagens();

	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}

	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	public TipoMovimentoCartao getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimentoCartao tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	public String getNumeroContrato() {
		return numeroContrato;
	}

	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	public ListaMensagens getMensagens() {
		return mensagens;
	}

	public boolean isSemProblemasCabecalho() {
		return !getMensagens().contemMensagens();
	}

	public abstract boolean isSemProblemas();	
	
}
