package com.ats.financeiro.model.util.test;

import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.CalculaJurosUtil;
import com.ats.financeiro.model.util.enumeration.TipoJuros;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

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

	/**
	 * Simple interest that is exactly a whole cent, and compound interest on ten million, whose
	 * values print in exponent notation.
	 */
	public void testValoresExatos() throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// 100 at 3% for 11 days: 100 x 11 x 0.03/30 = 1.10.
		assertEquals(Double.valueOf(1.1d), CalculaJurosUtil.calcular(100d, 3d, TipoJuros.SIMPLES, sdf.parse("01/02/2007"),
				sdf.parse("12/02/2007"), 0, TipoCobrancaCarenciaUltrapassada.TODO_PERIODO));
		// 3% a month gives a daily factor of 1.00098, so one day on 10,000,000 is 9,800.00.
		assertEquals(Double.valueOf(9800d), CalculaJurosUtil.calcular(10000000d, 3d, TipoJuros.COMPOSTO, sdf.parse("01/02/2007"),
				sdf.parse("02/02/2007"), 0, TipoCobrancaCarenciaUltrapassada.TODO_PERIODO));
	}

	/**
	 * 10/03 to 12/03/2007 are two days of delay although, with daylight saving starting on 11/03,
	 * they span only 47 hours.
	 */
	public void testAtrasoComHorarioDeVerao() throws ParseException {
		TimeZone padrao = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			assertEquals(Double.valueOf(2d), CalculaJurosUtil.calcular(1000d, 3d, TipoJuros.SIMPLES, sdf.parse("10/03/2007"),
					sdf.parse("12/03/2007"), 0, TipoCobrancaCarenciaUltrapassada.TODO_PERIODO));
		} finally {
			TimeZone.setDefault(padrao);
		}
	}
}
