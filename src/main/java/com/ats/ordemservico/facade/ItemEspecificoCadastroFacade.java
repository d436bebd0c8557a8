/*
 * Contract built on no framework facade that acts on a Produto: a transactional save, a load and
 * three other operations.
 */
package com.ats.ordemservico.facade;

import com.ats.basico.model.pojo.itemestoque.Produto;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ItemEspecificoCadastroFacade {

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void salvaItemEspecifico(Produto produto);

    /**
     * Returns a Produto instead of filling in the argument.
     */
    Produto carregarProduto(Produto item);

    void recarregaPrecos(Produto item);

    void desanexa(Produto item);

    void inicializaParaExibicao(Produto item);
}
