/*
 * Extends the generic BO contract with a single validation method that checks a historico string,
 * reports through a ValidationDSL and returns nothing.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ValidationDSL;

public interface HistoricoContabilBO <Pojo extends HistoricoContabil> extends BO<Pojo> {

    void validaCoringas(String historico, ValidationDSL dsl);
}
