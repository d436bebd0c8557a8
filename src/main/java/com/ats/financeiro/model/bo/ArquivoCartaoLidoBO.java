/*
 * Declares business operations for card files that have been read, on top of the generic BO
 * contract: store a file from its name and content, mark it as processed, and list processed files
 * for reconciliation.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface ArquivoCartaoLidoBO<Pojo extends ArquivoCartaoLido> extends BO<Pojo> {
	
	public Pojo grava(String nomeArquivo, String conteudo);
	
	/**
	 * Takes the same object type that grava returns.
	 */
	public void registraProcessamento(Pojo arquivo);
	
	public List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(ArquivoProcessadoConciliacaoCartaoFilter filtro);
	
}
