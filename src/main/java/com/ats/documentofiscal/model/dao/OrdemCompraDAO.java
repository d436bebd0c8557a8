/*
 * Declares queries for purchase orders with Long ids: lookup by code with or without filial,
 * filtered listing, balances at order and at note level, computed status, and the open quantities
 * per filial for an item. It also covers data for importing an order into an entry batch and
 * removing items deleted from an order, so order edits and note entry share this contract.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.LoteNotaDocumentoEntradaAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraMestre;
import com.ats.documentofiscal.model.pojo.auxiliar.SaldoOrdemCompraNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.List;

public interface OrdemCompraDAO<Pojo extends OrdemCompra> extends DAO<Pojo, Long> {

    public Pojo buscaPeloCodigo(String codigo);

    public List<Pojo> listaOrdemCompra(OrdemCompraFilter ordemCompraFilter);

    public List<SaldoOrdemCompraMestre> getSaldoOrdemCompra(OrdemCompra ordemCompra);

    public List<SaldoOrdemCompraNF> getSaldoOrdemCompraNF(OrdemCompra ordemCompra);

    public StatusOrdemCompra getStatusOrdemCompra(OrdemCompra ordemCompra);

    /**
     * Boxed Boolean, so the signature allows null besides true and false;
     * getEntrouOrdemCompraPorCompleto below uses primitive boolean.
     */
    public Boolean getContemLiquidacao(OrdemCompra ordemCompra);

    public Pojo buscaPeloCodigoFilial(String codigo, Filial filial);

    public LoteNotaDocumentoEntradaAuxiliar buscaDadosImportacaoOrdemCompra(OrdemCompra ordemCompra);

    /**
     * Only void, state-changing call here; it takes the whole order, so the caller must pass it
     * with its current item list.
     */
    void apagaItensExcluidos(Pojo ordemCompra);

    public boolean getEntrouOrdemCompraPorCompleto(Pojo ordemCompra);

    /**
     * Each ChaveValor pairs a Long key with a Double quantity for one item.
     */
    public List<ChaveValor<Long, Double>> quantidadeOrdemCompraStatusAbertoPorFilial(Item item);

    /**
     * Returns base OrdemCompra objects, not Pojo.
     */
    public List<OrdemCompra> buscaOrdemCompraAbertasPorFornecedor(Pessoa pessoa, Filial filial);

}
