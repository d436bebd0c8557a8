/*
 * Checks the date order of a Periodo, accepting null values and periods whose dates are both null.
 */
package com.ats.framework.service.validation.hibernate;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.validation.annotations.PeriodoValido;

import org.hibernate.validator.Validator;

public class PeriodoValidoValidator implements Validator<PeriodoValido> {

	@Override
	public void initialize(PeriodoValido anotacao) {}

    public boolean isValid(Object valor) {
    	if (valor == null) return true;
    	if (!(valor instanceof Periodo)) return false;

    	Periodo per = (Periodo)valor;

        if (per.getDataInicio() == null
         && per.getDataFinal() == null ) return true;

        // A period with exactly one null date fails here, since the both-null case has already
        // returned true.
        if (per.getDataInicio() == null
         || per.getDataFinal() == null ) return false;

        // Equal dates pass; only a start later than the end fails, judged by compareTo.
        if (per.getDataInicio().compareTo(per.getDataFinal()) > 0) return false;

        return true;
    }
}
