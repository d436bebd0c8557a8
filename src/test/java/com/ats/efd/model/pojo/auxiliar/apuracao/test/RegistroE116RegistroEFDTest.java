/*
 * Checks an E116 line that mixes codes, an amount, a due date, free text and a reference month. It
 * shows how each kind of value is rendered.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE116RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.ObrigacaoIcmsRecolherEFD;
import com.ats.efd.model.pojo.enumeration.OrigemProcessoEFD;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroE116RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE116RegistroEFD> {

	/**
	 * The free-text fields, including the accented word and the spaces, must pass through
	 * unchanged.
	 */
	private static final String EXEMPLO = "|E116|000|31,20|30122010|123456|123456789ABCDEF|9|Teste 123 xpto|Isto é um complemento|112010|";

	public void testGeracao() {

		RegistroE116RegistroEFD dado = new RegistroE116RegistroEFD();
		// ICMS_RECOLHER is expected to be written as 000 in the first field.
		dado.setObrigacaoRecolhimento(ObrigacaoIcmsRecolherEFD.ICMS_RECOLHER);
		dado.setValorRecolher(new BigDecimal("31.2"));
		dado.setDataVencimento(DateUtil.stringParaData("30/12/2010"));
		dado.setCodigoReceita("123456");
		dado.setNumeroProcesso("123456789ABCDEF");
		// OUTRO must come out as 9 in the process-origin field.
		dado.setOrigemProcesso(OrigemProcessoEFD.OUTRO);
		dado.setDescricaoProcesso("Teste 123 xpto");
		dado.setDescricaoComplementar("Isto é um complemento");
		// The month 11/2010 appears as 112010, with the month before the year and no separator.
		dado.setMesReferencia(AnoMesUtil.criaMesAno("11/2010"));

		assertGeracao(EXEMPLO, dado);

	}

}
