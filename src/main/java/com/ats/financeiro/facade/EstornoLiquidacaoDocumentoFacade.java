/*
 * Contract for listing LiquidacaoDocumento records by filter, checking a single record for
 * cheques, and reversing a selected list.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;

import java.util.Collection;
import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface EstornoLiquidacaoDocumentoFacade {

    @Transactional(readOnly = true)
    Collection<LiquidacaoDocumento> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro);

    /**
     * Writable, with the default REQUIRED propagation, so the whole list is reversed in one
     * transaction.
     */
    @Transactional(readOnly = false)
    void estorna(List<LiquidacaoDocumento> selecionados);

    /**
     * Read-only and void, so any outcome reaches the caller only by an exception or a side effect.
     */
    @Transactional(readOnly = true)
    public void validaEstornoCheques(LiquidacaoDocumento liquidacaoDocumento);
}
