package com.ats.financeiro.model.util.test;

import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.CalculaJurosUtil;
import com.ats.financeiro.model.util.enumeration.TipoJuros;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class CalculaJurosUtiltest extends TestCase {

	private static final Logger logger = Logger.getLogger(CalculaJurosUtiltest.class);

	/**
	 * Logs the result and asserts nothing; dataAtual is the current time, so the value changes
	 * every day.
	 */
	public void testGeral() {

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date dataVencimento = null;
		Date dataAtual = null;
		try {
			dataVencimento = sdf.parse("29/11/2006");
			// The current time, so the period since the 2006 due date grows on every run.
			dataAtual = new Date();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Integer carencia = 3;
		Double juros = CalculaJurosUtil.calcular(45d, 2d, TipoJuros.COMPOSTO, dataVencimento, dataAtual, carencia,
				TipoCobrancaCarenciaUltrapassada.TODO_PERIODO);
		logger.debug("JUROS: " + juros);
	}
}
