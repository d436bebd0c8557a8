/*
 * Extends DocumentoFacade for DocumentoReceber subtypes with three additions: a write that records
 * a new Liberacao for a document, a paged search of DadoDocumento by CartaClienteFilter, and a
 * decoration step on a single DadoDocumento.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoReceberFacade<Pojo extends DocumentoReceber> extends DocumentoFacade<Pojo> {

    /**
     * This is the only writable method across these document facades; REQUIRED joins or opens a
     * transaction.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void geraNovaLiberacao(Pojo pojo, Liberacao liberacao, TipoLiberacao tipoLiberacao, DadosLiberacao dadosLiberacao);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Paginator<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filter);

    /**
     * Declared read-only with a void return, so the caller sees its result only through the
     * DadoDocumento passed in.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    void decorate(DadoDocumento dado);
}
