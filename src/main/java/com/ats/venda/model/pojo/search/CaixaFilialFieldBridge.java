/*
 * Hibernate Search field bridge that indexes a Filial value under a fixed field, storing its id as
 * text.
 */
package com.ats.venda.model.pojo.search;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.util.PersistentUtil;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

/**
 * Implementa field bridge customizado para o campo filial
 */
public class CaixaFilialFieldBridge implements FieldBridge {

    @Override
    public void set(String nome, Object valor, Document document, LuceneOptions luceneOptions) {
        // The indexed value is passed through PersistentUtil.deproxy as a Filial before its id is
        // read.
        final Filial filial = PersistentUtil.deproxy(valor, Filial.class);
        // The nome argument is ignored, so searches must query codigoFilial.
        luceneOptions.addFieldToDocument("codigoFilial", filial.getId().toString(), document);
    }
}
