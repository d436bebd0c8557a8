/*
 * Checks that a Periodo has both dates set; null passes and any value that is not a Periodo fails.
 */
package com.ats.framework.service.validation.hibernate;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.validation.annotations.PeriodoNaoVazio;

import org.hibernate.validator.Validator;

public class PeriodoNaoVazioValidator implements Validator<PeriodoNaoVazio> {

	@Override
	public void initialize(PeriodoNaoVazio anotacao) {}

    public boolean isValid(Object valor) {
    	if (valor == null) return true;
    	if (!(valor instanceof Periodo)) return false;

    	Periodo per = (Periodo)valor;

        // One date alone is not enough; for example, a start date with a null end date returns
        // false.
        if (per.getDataInicio() == null 
         || per.getDataFinal() == null ) return false;

        return true;
    }
}
