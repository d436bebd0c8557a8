/*
 * Indexes a location's code with every dot removed, under the fixed field "codigoSemMascara".
 * replaceAll takes a regex, hence the escaped dot; for example "01.02.3" is indexed as "01023".
 */
package com.ats.basico.model.pojo.itemestoque.search;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.util.PersistentUtil;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

public class LocalizacaoFieldBridge implements FieldBridge {

    @Override
    public void set(String nome, Object valor, Document document, LuceneOptions luceneOptions) {
        final Localizacao local = PersistentUtil.deproxy(valor, Localizacao.class);
        luceneOptions.addFieldToDocument("codigoSemMascara", local.getCodigo().replaceAll("\\.", ""), document);
    }
}
