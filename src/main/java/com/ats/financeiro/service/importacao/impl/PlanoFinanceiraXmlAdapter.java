/*
 * Supplies PersistentXmlAdapter with PlanoFinanceira instances built from an id alone, so each new
 * instance carries only that id and the tipo argument is not used.
 */
package com.ats.financeiro.service.importacao.impl;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter;

public class PlanoFinanceiraXmlAdapter<BoundType extends PlanoFinanceira>
        extends PersistentXmlAdapter<BoundType> {

    @SuppressWarnings("unchecked")
    public BoundType criaInstanciaObjeto(String tipo, long id) {
        PlanoFinanceira plano = new PlanoFinanceira();
        plano.setId(id);
        return (BoundType) plano;
    }
}
