/*
 * Builder for RelacionamentoGrade on top of PersistentBuilder. novoRelacionamento gives an empty
 * builder, and relacionamentoPreenchido gives the same kind of builder after preenchido(); each
 * call returns a fresh instance.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.util.builder.PersistentBuilder;

/**
 * {@link Builder} para a classe {@link RelacionamentoGrade}.
 */
public class RelacionamentoGradeBuilder extends PersistentBuilder<RelacionamentoGrade, RelacionamentoGradeBuilder> {

    protected RelacionamentoGradeBuilder() {
        super(RelacionamentoGrade.class);
    }

    public static RelacionamentoGradeBuilder novoRelacionamento() {
        return new RelacionamentoGradeBuilder();
    }

    public static RelacionamentoGradeBuilder relacionamentoPreenchido() {
        return novoRelacionamento().preenchido();
    }

}
