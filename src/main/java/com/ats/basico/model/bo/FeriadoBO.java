/*
 * Extends the generic BO contract for Feriado with date-based existence checks.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Feriado;
import com.ats.framework.model.bo.BO;

import java.util.Date;
import java.util.List;

public interface FeriadoBO<Pojo extends Feriado> extends BO<Pojo> {

    Boolean existeFeriado(Date data);

    Boolean existeFeriadoAlterar(Date data, String descricao);

    /**
     * Unlike the two Boolean checks above, it takes an id as well as the date and returns a list
     * of dates.
     */
    List<Date> existeFeriadoAux(Date data, Long id);
}
