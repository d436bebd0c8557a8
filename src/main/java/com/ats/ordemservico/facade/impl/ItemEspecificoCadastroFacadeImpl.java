/*
 * Saves, reloads and prepares a specific product by passing each call to the injected ProdutoBO.
 * Saving picks insert or update by whether the product has an id, reloading detaches the instance
 * before asking for a fresh one, and prices can be refreshed from the BO's default price table.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.ordemservico.facade.ItemEspecificoCadastroFacade;

import java.util.List;

public class ItemEspecificoCadastroFacadeImpl implements ItemEspecificoCadastroFacade {
    
    private ProdutoBO<Produto> produtoBO;
    
    @Override
    public void salvaItemEspecifico(Produto produto) {
        // A null id means the product was never stored, so it is inserted; any id leads to an
        // update.
        if (produto.getId() == null) {
            getProdutoBO().incluiManual(produto);
        } else {
            getProdutoBO().alteraManual(produto);
        }
    }
    
    @Override
    public Produto carregarProduto(Produto produto) {
        // The given instance is detached first, and the caller must use the returned product from
        // recarrega, not the one passed in.
        desanexa(produto);
        produto = getProdutoBO().recarrega(produto);
        return produto;
    }
    
    @Override
    public void desanexa(Produto produto) {
        getProdutoBO().desanexa(produto);
    }
    
    @Override
    public void inicializaParaExibicao(Produto produto) {
        getProdutoBO().inicializaParaExibicao(produto);
    }
    
    @Override
    public void recarregaPrecos(Produto produto) {
        // Replaces the product's price list with the BO's default prices, dropping any unsaved
        // changes to the old list.
        List<TabelaPrecoItem> precos = getProdutoBO().getPrecosPadrao(produto);
        produto.setPrecos(precos);
    }
    
    /**
     * Throws ConfigurationException when the BO was not injected.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("O BO de produto não foi configurado com sucesso.");
        }
        return produtoBO;
    }
    
    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
    
}
