package com.ats.banco.model.bo.test;

import com.ats.banco.model.bo.impl.ChequeBOImpl;
import com.ats.banco.model.pojo.Cheque;
import com.ats.framework.util.DateUtil;

import junit.framework.TestCase;

/**
 * A cheque is pre-dated when its entry date is after its issue date (the rule the PRE_DATADO
 * filter of ChequeDAO applies); a cheque entered on its issue date is a cash cheque.
 */
public class ChequePreDatadoTest extends TestCase {

	private final ChequeBOImpl<Cheque> bo = new ChequeBOImpl<Cheque>();

	private static Cheque cheque(String emissao, String entrada) {
		Cheque cheque = new Cheque();
		cheque.setDataEmissao(DateUtil.stringParaData(emissao));
		cheque.setDataEntrada(entrada == null ? null : DateUtil.stringParaData(entrada));
		return cheque;
	}

	public void testEntradaDepoisDaEmissaoEhPreDatado() {
		assertTrue(bo.isPreDatado(cheque("01/03/2015", "15/04/2015")));
	}

	public void testEntradaNoDiaDaEmissaoEhAVista() {
		assertFalse(bo.isPreDatado(cheque("01/03/2015", "01/03/2015")));
	}

	public void testSemDataNaoEhPreDatado() {
		assertFalse(bo.isPreDatado(cheque("01/03/2015", null)));
	}
}
