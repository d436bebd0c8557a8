/*
 * Data access for holidays keyed by Long, with existence checks by date.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Feriado;
import com.ats.framework.model.dao.DAO;

import java.util.Date;
import java.util.List;

public interface FeriadoDAO<Pojo extends Feriado> extends DAO<Pojo, Long> {

    Boolean existeFeriado(Date data);

    /**
     * Also takes a description, and returns a boxed Boolean.
     */
    Boolean existeFeriadoAlterar(Date data, String descricao);

    /**
     * Despite its name, returns a list of dates rather than a flag, and takes an id.
     */
    List<Date> existeFeriadoAux(Date data, Long id);
}
