/*
 * Extends ProdutoCadastroFacade for Produto with a listing and a bulk save of Produto lists, both
 * in REQUIRED read-write transactions.
 */
package com.ats.telefonia.facade;

import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Produto;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ProdutoSincronizacaoTelefoniaFacade<Pojo extends Produto> extends ProdutoCadastroFacade<Produto> {

    /**
     * Even the listing is read-write with REQUIRED, so it joins a caller's transaction or opens
     * one.
     */
    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public List<Produto> listaProdutos();

    @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
    public void salvaListaItens(List<Produto> itens);

}
