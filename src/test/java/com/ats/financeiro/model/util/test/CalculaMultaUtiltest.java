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
	
}
