/*
 * Extends the generic BO contract with a single lookup of EnquadramentoIPI by String code.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.model.bo.BO;

public interface EnquadramentoIPIBO<Pojo extends EnquadramentoIPI> extends BO<Pojo> {

    Pojo buscaPeloCodigo(String codigo);
}
