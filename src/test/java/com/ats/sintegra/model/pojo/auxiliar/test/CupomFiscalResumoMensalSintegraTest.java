/*
 * Checks the monthly product summary record, which is keyed by month and year instead of a full
 * date.
 */
package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.framework.model.util.AnoMesUtil;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoSituacaoTributariaSintegra;

public class CupomFiscalResumoMensalSintegraTest extends AbstractRegistroSintegraTest<CupomFiscalResumoMensalSintegra> {

	/**
	 * The month 01/2010 is written as 012010 (month first, no separator), and 69.9 appears as
	 * ...699. The single "N" before the trailing blanks sits where the tax-situation code goes.
	 */
	private static final String EXEMPLO = 
					"60R012010000814        000000000100000000000000069900000000000006990N                                                         ";

	public void testGeracao() {
		CupomFiscalResumoMensalSintegra dado = new CupomFiscalResumoMensalSintegra();
		dado.setAnoMes(AnoMesUtil.criaMesAno("01/2010"));
		dado.setCodigoProduto("000814");
		dado.setQuantidade(1.0);
		dado.setValorLiquido(69.9);
		dado.setBaseICMS(69.9);
		// Unlike the daily tests, this one uses NAO_INCIDENCIA, so the situation field holds a
		// different code from the "F" in the others.
		dado.setSituacaoTributariaAliquota(TipoSituacaoTributariaSintegra.NAO_INCIDENCIA.getValorArquivoFiscal());
		dado.setBrancos("");

		assertGeracao(EXEMPLO, dado);
	}

}
