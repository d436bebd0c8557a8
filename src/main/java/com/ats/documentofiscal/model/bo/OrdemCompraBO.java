/*
 * Declares the operations on purchase orders for Pojo bounded by OrdemCompra, over the generic BO
 * contract. Only buscaPeloCodigo and listaOrdemCompra carry a read-only @Transactional on this
 * interface; the other methods declare none here. Several methods take the plain OrdemCompra
 * rather than Pojo.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface OrdemCompraBO<Pojo extends OrdemCompra> extends BO<Pojo> {

    // the lookups run in a transaction: the order's observação is a large object, which PostgreSQL
    // reads only there
    @Transactional(readOnly = true)
    Pojo buscaPeloCodigo(String codigoOrdemCompra);
    
	Pojo buscaPeloCodigoFilial(String codigoOrdemCompra, Filial filial);

    @Transactional(readOnly = true)
    List<Pojo> listaOrdemCompra(OrdemCompraFilter filtro);

    List<String> documentosGerados(Pojo ordemCompra);
    
    boolean possuiDocumentosPagar(Pojo ordemCompra);

    StatusOrdemCompra getStatusOrdemCompra(OrdemCompra ordemCompra);

    List<SaldoOrdemCompraMestre> getSaldoOrdemCompra(OrdemCompra ordemCompra);

    List<SaldoOrdemCompraNF> getSaldoOrdemCompraNF(OrdemCompra ordemCompra);
    
    void removeDocumentosAtuais(Pojo ordemCompra);

	/**
	 * Returns a boxed Boolean, whose type permits null, unlike the primitive boolean of
	 * getEntrouOrdemCompraPorCompleto.
	 */
	Boolean getContemLiquidacao(OrdemCompra ordemCompra);

    LoteNotaDocumentoEntradaAuxiliar buscaDadosImportacaoOrdemCompra(OrdemCompra ordemCompra);

    void inicializaParaExibicao(Pojo ordemCompra);

	boolean getEntrouOrdemCompraPorCompleto(Pojo ordemCompra);

    void abrirOrdemCompra(Pojo ordemCompra);

    void fecharOrdemCompra(Pojo ordemCompra);

	void atualizaStatusOrdemCompra(Pojo ordemCompra);
	
	/**
	 * Takes the supplier as a Pessoa rather than a Fornecedor and returns List<OrdemCompra> rather
	 * than a list of Pojo.
	 */
	List<OrdemCompra> buscaOrdemCompraAbertasPorFornecedor(Pessoa fornecedor, Filial filial);

}
