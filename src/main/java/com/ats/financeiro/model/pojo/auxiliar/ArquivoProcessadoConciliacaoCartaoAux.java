/*
 * Summarizes one processed card file: its id, operadora, name, when it was read and processed, who
 * ran it, and four counters. All fields are plain accessors, and nothing here computes the counts,
 * so they are only as consistent as the code that fills them in.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class ArquivoProcessadoConciliacaoCartaoAux extends PersistentImpl{

	private static final long serialVersionUID = -620780266835604175L;

	/**
	 * Because this is a primitive long, an object whose id was never set reports 0 rather than
	 * null.
	 */
	private long arquivoId;
	private TipoOperadoraCartao operadora;
	private String nomeArquivo;
	/**
	 * The reading and processing timestamps are set independently, and no order between them is
	 * checked.
	 */
	private Date dataHoraLeitura;
	private Date dataHoraProcessamento;
	private String nomeUsuario;
	/**
	 * The counters are primitive longs that start at 0. The pending counts are separate fields
	 * rather than being derived from the totals, so nothing here keeps a pending count at or below
	 * its matching total.
	 */
	private long quantidadeConfirmacoes;
	private long quantidadeAntecipacoes;
	private long quantidadeConfirmacoesPendentes;
	private long quantidadeAntecipacoesPendentes;
	
	public long getArquivoId() {
		return arquivoId;
	}
	
	public void setArquivoId(long arquivoId) {
		this.arquivoId = arquivoId;
	}
	
	public TipoOperadoraCartao getOperadora() {
		return operadora;
	}
	
	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}
	
	public String getNomeArquivo() {
		return nomeArquivo;
	}
	
	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}
	
	public Date getDataHoraLeitura() {
		return dataHoraLeitura;
	}
	
	public void setDataHoraLeitura(Date dataHoraLeitura) {
		this.dataHoraLeitura = dataHoraLeitura;
	}
	
	public Date getDataHoraProcessamento() {
		return dataHoraProcessamento;
	}
	
	public void setDataHoraProcessamento(Date dataHoraProcessamento) {
		this.dataHoraProcessamento = dataHoraProcessamento;
	}
	
	public String getNomeUsuario() {
		return nomeUsuario;
	}
	
	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}

	public long getQuantidadeConfirmacoes() {
		return quantidadeConfirmacoes;
	}

	public void setQuantidadeConfirmacoes(long quantidadeConfirmacoes) {
		this.quantidadeConfirmacoes = quantidadeConfirmacoes;
	}

	public long getQuantidadeAntecipacoes() {
		return quantidadeAntecipacoes;
	}

	public void setQuantidadeAntecipacoes(long quantidadeAntecipacoes) {
		this.quantidadeAntecipacoes = quantidadeAntecipacoes;
	}

	public long getQuantidadeConfirmacoesPendentes() {
		return quantidadeConfirmacoesPendentes;
	}

	public void setQuantidadeConfirmacoesPendentes(long quantidadeConfirmacoesPendentes) {
		this.quantidadeConfirmacoesPendentes = quantidadeConfirmacoesPendentes;
	}

	public long getQuantidadeAntecipacoesPendentes() {
		return quantidadeAntecipacoesPendentes;
	}

	public void setQuantidadeAntecipacoesPendentes(long quantidadeAntecipacoesPendentes) {
		this.quantidadeAntecipacoesPendentes = quantidadeAntecipacoesPendentes;
	}

}
