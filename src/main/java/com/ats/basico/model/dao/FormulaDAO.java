/*
 * Data access for formulas keyed by Long, found by operator and telephony region.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Formula;
import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.dao.DAO;

public interface FormulaDAO<Pojo extends Formula> extends DAO<Pojo, Long> {

    Pojo buscaFormulaPriceReembolso(Operadora operadora, RegionalTelefonia regional);

}
