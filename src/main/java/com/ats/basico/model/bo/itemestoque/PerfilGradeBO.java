/*
 * Declares three yes/no checks for PerfilGrade on top of the generic BO operations. Each one
 * returns a boxed Boolean, so a caller that unboxes the result directly must be ready for null.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.model.bo.BO;

public interface PerfilGradeBO<Pojo extends PerfilGrade> extends BO<Pojo> {

    /**
     * Only this check needs a Pojo instance. The other two take plain Strings, so they can run
     * before any perfil object exists.
     */
    public Boolean verificaUtilizacaoDoPerfil(final Pojo perfil);

    public Boolean verificaDescricaoDoPerfil(final String descricao);

    public Boolean verificaRelacionamentoExistente(final String relacionamentos);

}
