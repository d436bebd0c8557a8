/*
 * Base contract for Documento subtypes over CadastroFacade. It offers lookups by id, by code, by a
 * person/type/number triple and by code with due date, a full listing, and two values computed per
 * document. Every method declared here is read-only with SUPPORTS, so none of them starts a
 * transaction itself and each joins the caller's transaction when there is one.
 * DocumentoPagarFacade and DocumentoReceberFacade extend it.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;
import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoFacade<Pojo extends Documento> extends CadastroFacade<Pojo> {

    /**
     * Overloaded with a Long form, so callers can pass either an instance or a bare key.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloID(Pojo pojo);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloID(Long id);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloCodigo(Pojo pojo);

    /**
     * Finds a document without an instance; the argument order is person code, document type code,
     * then document number.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Pojo> buscaTodos();

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Integer getAtraso(Pojo documento);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Double getValorEmAberto(Pojo pojo);

    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Pojo buscaPeloCodigoVencimento(String codigo, Date vencimento);
}
