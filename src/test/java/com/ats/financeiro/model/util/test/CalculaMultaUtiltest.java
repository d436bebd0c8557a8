package com.ats.financeiro.model.util.test;

import com.ats.financeiro.model.util.CalculaMultaUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import junit.framework.TestCase;

public class CalculaMultaUtiltest extends TestCase {

	public void testGeral() {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date dataVencimento = null;
		Date dataAtual = null;
		try {
			dataVencimento = sdf.parse("10/02/2007");
			dataAtual = sdf.parse("16/02/2007");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		// Due 10/02, checked 16/02: six days against five days of grace. The test expects 1.0 for
		// 100 at 1.
		Integer carencia = 5;
		
		
		Double multa = CalculaMultaUtil.calcular(100d, 1d, dataVencimento,dataAtual, carencia);
		assertEquals("ERRO 1:", multa, Double.valueOf(1d));
	}
	
	/**
	 * Values that are exactly a whole cent must not be rounded up one more cent.
	 */
	public void testValorExatoNoCentavo() throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		Date dataVencimento = sdf.parse("10/02/2007");
		Date dataAtual = sdf.parse("16/02/2007");
		
		// 7% of 100 is 7.00.
		assertEquals(Double.valueOf(7d), CalculaMultaUtil.calcular(100d, 7d, dataVencimento, dataAtual, 0));
		// 1.1 plus its 2% fine (0.022, rounded up to 0.03) is 1.13; within the grace period it stays 1.1.
		assertEquals(Double.valueOf(1.13d), CalculaMultaUtil.montanteAcumulado(1.1d, 2d, dataVencimento, dataAtual, 0));
		assertEquals(Double.valueOf(1.1d), CalculaMultaUtil.montanteAcumulado(1.1d, 2d, dataVencimento, dataAtual, 10));
	}
	
}
