/*
 * Builds a fully populated D100 record and checks its generated line against EXEMPLO, using the
 * shared service from AbstractRegistroEFDTest. The expected text shows the formatting rules:
 * fields joined by pipes in setter order after the record code, decimals with a comma and two
 * places, and dates as ddMMyyyy.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD100RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteD100EFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroD100RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD100RegistroEFD> {

	private static final String EXEMPLO = "|D100|0|1|FO02|07|00|3||111||12082010|30082010|1||110,00|10,00|0|15,00|100,00|18,00|12,00|33|22|";

	public void testGeracao() {

		RegistroD100RegistroEFD dado = new RegistroD100RegistroEFD();
		dado.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		dado.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		dado.setCodigoParticipante("FO02");
		dado.setModelo("07");
		dado.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		dado.setSerie("3");
		// This empty subseries and the null keys on the following lines each leave an empty field
		// between pipes in the expected line.
		dado.setSubSerie("");
		dado.setNumeroDocumento(111L);
		dado.setChaveCTe(null);
		// Parsed from dd/MM/yyyy, and the expected line writes 12/08/2010 as 12082010.
		dado.setDataEmissao(DateUtil.stringParaData("12/08/2010"));
		dado.setDataEntradaSaida(DateUtil.stringParaData("30/08/2010"));
		dado.setTipoCTe(1);
		dado.setChaveCTeReferenciado(null);
		// BigDecimal 110 is expected as 110,00, so the scale is padded to two places.
		dado.setValorTotal(new BigDecimal("110"));
		dado.setTotalDesconto(new BigDecimal("10"));
		dado.setTipoFrete(IndicadorFreteD100EFD.TERCEIRO);
		dado.setValorServico(new BigDecimal("15"));
		dado.setValorBaseIcms(new BigDecimal("100"));
		dado.setValorIcms(new BigDecimal("18"));
		dado.setValorNaoTributado(new BigDecimal("12"));
		dado.setCodigoInformacaoComplementar("33");
		dado.setCodigoContaContabil("22");

		assertGeracao(EXEMPLO, dado);
	}
}
