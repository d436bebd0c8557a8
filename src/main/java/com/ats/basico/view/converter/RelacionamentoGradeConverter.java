package com.ats.basico.view.converter;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.view.converter.PersistentConverter;

/**
 * Conversor do JSF para o POJO {@link RelacionamentoGrade}
 */
public class RelacionamentoGradeConverter extends PersistentConverter<RelacionamentoGrade> {

    /** Construtor padrão */
    public RelacionamentoGradeConverter() {
        // RelacionamentoGrade is keyed by "id", while ItemConverter and ProdutoConverter pass
        // "codigo".
        super("relacionamentoGradeBO", "id");
    }

}
