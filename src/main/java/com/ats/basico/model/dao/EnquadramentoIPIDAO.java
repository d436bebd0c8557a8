/*
 * Data access for IPI classifications keyed by Long, with duplicate-code and in-use checks and a
 * lookup by code string.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.model.dao.DAO;

public interface EnquadramentoIPIDAO<Pojo extends EnquadramentoIPI> extends DAO<Pojo, Long> {

    boolean existeCodigoEnquadramentoIPIRepetido(Pojo enquadramentoIPI);

    boolean enquadramentoIPIJaUtilizado(Pojo enquadramentoIPI);

    Pojo buscaPeloCodigo(String codigo);

}
