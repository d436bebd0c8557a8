package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link PerfilGrade}
 */
public class PerfilGradeConverter extends PersistentConverter<PerfilGrade> {

    /** Construtor padrão */
    public PerfilGradeConverter() {
        // PerfilGrade is keyed by "id", while ItemConverter and ProdutoConverter pass "codigo".
        super("perfilGradeBO", "id");
    }

}
