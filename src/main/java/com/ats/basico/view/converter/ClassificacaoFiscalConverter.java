package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link ClassificacaoFiscal}
 */
public class ClassificacaoFiscalConverter extends PersistentConverter<ClassificacaoFiscal> {

    /** Construtor padrão */ 
    public ClassificacaoFiscalConverter() {
        // ClassificacaoFiscal is keyed by "id", while FamiliaConverter and GrupoConverter pass
        // "codigo".
        super("classificacaoFiscalBO", "id");
    }

}
