/*
 * Populates a D500 record and checks the generated line against EXEMPLO through the inherited
 * assertGeracao. Fields appear in the expected line in the same order as the setters below.
 */
package com.ats.efd.model.pojo.auxiliar.servico.test;

import com.ats.efd.model.pojo.auxiliar.servico.RegistroD500RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.test.AbstractRegistroEFDTest;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoAssinanteEFD;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroD500RegistroEFDTest extends AbstractRegistroEFDTest<RegistroD500RegistroEFD> {

	private static final String EXEMPLO = "|D500|0|1|CL001|21|00|123|0|14566|30082010|30092010|111,50|11,20|111,50|1,50|2,50|8,70|109,50|18,20|43|9,40|8,10|34|1|";

	public void testGeracao() {

		RegistroD500RegistroEFD dado = new RegistroD500RegistroEFD();
		dado.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		dado.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		dado.setCodigoParticipante("CL001");
		dado.setModelo("21");
		dado.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		dado.setSerie("123");
		// Unlike the string subseries of D100, this one takes a number, and 0 is written as the
		// digit 0 rather than as an empty field.
		dado.setSubSerie(0);
		dado.setNumeroDocumento(14566L);
		dado.setDataEmissao(DateUtil.stringParaData("30/08/2010"));
		// 30/09/2010 is expected as 30092010, the second date field after the document number
		// 14566.
		dado.setDataEntradaSaida(DateUtil.stringParaData("30/09/2010"));
		dado.setValorTotal(new BigDecimal("111.5"));
		dado.setTotalDesconto(new BigDecimal("11.2"));
		dado.setValorServico(new BigDecimal("111.5"));
		// The expected line writes 1.5 as 1,50 and 2.5 as 2,50, keeping two decimal places.
		dado.setValorServicoNT(new BigDecimal("1.5"));
		dado.setValorTerceiro(new BigDecimal("2.5"));
		dado.setValorDespesasAcessorias(new BigDecimal("8.7"));
		dado.setValorBaseIcms(new BigDecimal("109.5"));
		dado.setValorIcms(new BigDecimal("18.2"));
		dado.setCodigoInformacaoComplementar("43");
		dado.setValorPis(new BigDecimal("9.4"));
		dado.setValorCofins(new BigDecimal("8.1"));
		dado.setCodigoContaContabil("34");
		// This enum is the last field of the expected line, written as 1.
		dado.setTipoAssinante(TipoAssinanteEFD.COMERCIAL_INDUSTRIAL);

		assertGeracao(EXEMPLO, dado);
	}
}
