/*
 * Single-method contract that performs one writable operation on a Documento subtype inside a
 * required transaction; it extends nothing.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EstornoLiquidacaoDocumentoReceberFacade<Pojo extends Documento> {

    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void estorna(Pojo pojo);
}
