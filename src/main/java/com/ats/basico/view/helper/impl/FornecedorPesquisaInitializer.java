/*
 * Guava Function applied to supplier results; it initializes each supplier's segmento through
 * PersistentUtil and returns the same instance.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.model.util.PersistentUtil;
import com.google.common.base.Function;

public class FornecedorPesquisaInitializer<Pojo extends Fornecedor> implements Function<Pojo, Pojo> {

    @Override
    public Pojo apply(Pojo pojo) {
        PersistentUtil.inicializa(pojo.getSegmento());
        return pojo;
    }
}
