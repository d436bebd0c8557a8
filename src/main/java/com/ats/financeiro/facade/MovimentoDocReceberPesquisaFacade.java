/*
 * Declares a search over receivable documents that does not use Lucene, filtered by a movement
 * filter, and adds one write operation for deleting a document.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Interface base dos métodos de pesquisa que não utilizam Lucene
 */
public interface MovimentoDocReceberPesquisaFacade<Pojo extends DocumentoReceber, Filtro extends MovimentoDocPagarReceberFilter>
        extends PesquisaSemLuceneFacade<Pojo, Filtro> {

    /**
     * Declared writable with REQUIRED, so the deletion joins a caller's transaction when present
     * or runs in a new one, and a runtime exception rolls that transaction back.
     */
    @Transactional(
            readOnly = false,
            propagation = Propagation.REQUIRED
    )
    public void exclui(Pojo pojo);
}
