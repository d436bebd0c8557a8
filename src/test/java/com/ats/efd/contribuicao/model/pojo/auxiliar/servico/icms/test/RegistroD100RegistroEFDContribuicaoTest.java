/*
 * Builds a D100 record with every setter filled and checks that its generated line equals EXEMPLO,
 * which pins the field order and the formatting of text, dates, decimals and empty values.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorFreteD100EFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

/**
 * Classe de Teste para o Registro D100 da EFD Contribuicao.
 * 
 */
public class RegistroD100RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<RegistroD100RegistroEFDContribuicao> {

	/**
	 * Field order here differs from the setter order below, since the key is followed directly by
	 * the dates, so the line follows the record's own layout and not the order of calls. Its four
	 * empty fields match the four empty strings set below.
	 */
	private static final String EXEMPLO = "|D100|0|1|00000008|07|00|001||165465|01234567890123456789012345678901234567890123|25062014|27062014|0||1500,00|0,00|9|0,00|0,00|0,00|0,00|||";

	public void testGeracao() {
		RegistroD100RegistroEFDContribuicao dado = new RegistroD100RegistroEFDContribuicao();
		dado.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		dado.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		dado.setCodigoParticipante("00000008");
		dado.setModelo("07");
		dado.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		dado.setSerie("001");
		dado.setSubSerie("");
		dado.setNumeroDocumento(165465L);
		dado.setChaveCTe("01234567890123456789012345678901234567890123");
		dado.setTipoCTe(0);
		// Dates are parsed from day/month/year text and come out as ddMMyyyy with no separators,
		// so 25/06/2014 becomes 25062014.
		dado.setDataEmissao(DateUtil.stringParaData("25/06/2014"));
		dado.setDataEntradaSaida(DateUtil.stringParaData("27/06/2014"));
		dado.setChaveCTeReferenciado("");
		// new BigDecimal(1500.0) is exact for this value and renders as 1500,00, with two decimals
		// and a comma as separator.
		dado.setValorTotal(new BigDecimal(1500.0));
		dado.setTotalDesconto(BigDecimalUtil.ZERO);
		dado.setTipoFrete(IndicadorFreteD100EFDContribuicao.SEM_FRETE);
		dado.setValorServico(BigDecimalUtil.ZERO);
		dado.setValorBaseIcms(BigDecimalUtil.ZERO);
		dado.setValorIcms(BigDecimalUtil.ZERO);
		dado.setValorNaoTributado(BigDecimalUtil.ZERO);
		dado.setCodigoInformacaoComplementar("");
		dado.setCodigoContaContabil("");
		
		assertGeracao(EXEMPLO, dado);
	}

}
