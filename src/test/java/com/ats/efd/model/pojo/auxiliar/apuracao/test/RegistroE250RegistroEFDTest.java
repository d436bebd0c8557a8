/*
 * Checks an E250 line made of an obligation code, an amount, a due date, a revenue code, process
 * data, descriptions and a reference month.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao.test;

import com.ats.efd.model.pojo.auxiliar.apuracao.RegistroE250RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.ObrigacaoIcmsRecolherEFD;
import com.ats.efd.model.pojo.enumeration.OrigemProcessoEFD;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroE250RegistroEFDTest extends AbstractRegistroEFDTest<RegistroE250RegistroEFD> {

	/**
	 * Dates use ddMMyyyy and months use MMyyyy, so 30/08/2010 becomes 30082010 and 08/2010 becomes
	 * 082010.
	 */
	private static final String EXEMPLO = "|E250|001|24,70|30082010|4453|0123456789ABCDE|1|Processo de teste.|Teste.|082010|";

	public void testGeracao() {

		RegistroE250RegistroEFD dado = new RegistroE250RegistroEFD();
		// ICMS_ST_ENTRADA is expected to be written as 001.
		dado.setObrigacaoRecolhimento(ObrigacaoIcmsRecolherEFD.ICMS_ST_ENTRADA);
		dado.setValorRecolher(new BigDecimal("24.7"));
		dado.setDataVencimento(DateUtil.stringParaData("30/08/2010"));
		dado.setCodigoReceita("4453");
		dado.setNumeroProcesso("0123456789ABCDE");
		// JUSTICA_FEDERAL must come out as 1 in the process-origin field.
		dado.setOrigemProcesso(OrigemProcessoEFD.JUSTICA_FEDERAL);
		dado.setDescricaoProcesso("Processo de teste.");
		dado.setDescricaoComplementar("Teste.");
		dado.setMesReferencia(AnoMesUtil.criaMesAno("08/2010"));

		assertGeracao(EXEMPLO, dado);

	}

}
