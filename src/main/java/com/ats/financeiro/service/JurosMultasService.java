/*
 * Computes simple interest and fines for late amounts, either from a due date, a value and a
 * branch, or from a whole document. Each has a separate Liquidacao variant, and a batch form works
 * on a list of DocumentoLiquidacaoLote lines.
 */
package com.ats.financeiro.service;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoLiquidacaoLote;

import java.util.Date;
import java.util.List;

public interface JurosMultasService {
	public Double getJurosSimples(Date dataVencimento, Double valor, Filial filial);

	public Double getMulta(Date dataVencimento, Double valor, Filial filial);

	/**
	 * The rawtypes suppression is needed because Documento is generic and is taken here without a
	 * type argument.
	 */
	public Double getJurosSimples(@SuppressWarnings("rawtypes") Documento documento);

	public Double getJurosSimplesLiquidacao(Documento documento);

	public Double getMulta(@SuppressWarnings("rawtypes") Documento documento);

	public Double getMultaLiquidacao(Documento documento);
	
	
	public Date getDataUtil(Date date);
	
	public void calculaMultaJurosLiquidacao(List<DocumentoLiquidacaoLote> lista);
}
