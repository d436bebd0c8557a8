package com.ats.framework.service.validation.hibernate;

import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.service.validation.annotations.AnoMesValido;

import org.hibernate.validator.Validator;

public class AnoMesValidoValidator implements Validator<AnoMesValido> {

	@Override
	public void initialize(AnoMesValido anotacao) {}

	public boolean isValid(Object valor) {
		if (valor == null) return true;

		if (!(valor instanceof AnoMes)) return false;


		AnoMes anoMes = (AnoMes)valor;

		// Empty text counts as valid, the same as a null value.
		if (anoMes.getAnoMes() == null || anoMes.getAnoMes().compareTo("") == 0) return true;

		// Format is year/month. Text without a slash or with non-digits returns
		// false, and parts after a second slash are ignored.
		String [] am = anoMes.getAnoMes().split("/");
		if (am.length < 2) return false;

		Integer ano;
		Integer mes;
		try {
			ano = Integer.parseInt(am[0]);
			mes = Integer.parseInt(am[1]);
		} catch (NumberFormatException e) {
			return false;
		}

		// Accepted ranges are months 1 to 12 and years 1950 to 2999, inclusive.
		if ( (mes  < 1    || mes  > 12  )
		  || (ano  < 1950 || ano  > 2999)) return false;

		return true;
	}
}
