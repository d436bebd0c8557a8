/*
 * Adds a "tipoGrupo" field to the search document marking the group kind: P for GrupoProduto, M
 * for GrupoMaterial. The value is unwrapped from any Hibernate proxy first, so the instanceof
 * checks see the real subclass.
 */
package com.ats.basico.model.pojo.itemestoque.search;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoMaterial;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.framework.model.util.PersistentUtil;

import org.apache.lucene.document.Document;
import org.hibernate.search.bridge.FieldBridge;
import org.hibernate.search.bridge.LuceneOptions;

public class GrupoFieldBridge implements FieldBridge {

    @Override
    public void set(String nome, Object valor, Document document, LuceneOptions luceneOptions) {
        // The field name passed in is ignored, and a Grupo of any other type adds no field.
        final Grupo grupo = PersistentUtil.deproxy(valor, Grupo.class);
        if (grupo instanceof GrupoProduto) {
            luceneOptions.addFieldToDocument("tipoGrupo", "P", document);
        } else if (grupo instanceof GrupoMaterial) {
            luceneOptions.addFieldToDocument("tipoGrupo", "M", document);
        }
    }
}
