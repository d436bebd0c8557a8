/*
 * Reverses a document settlement, given either the settlement itself or its id, and validates the
 * reversal of cheques tied to a settlement.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;

public interface EstornoLiquidacaoDocumentoService {

    void estorna( LiquidacaoDocumento liquidacao );

    void estorna( Long id );

    void validaEstornoCheques( LiquidacaoDocumento liquidacao );

}
