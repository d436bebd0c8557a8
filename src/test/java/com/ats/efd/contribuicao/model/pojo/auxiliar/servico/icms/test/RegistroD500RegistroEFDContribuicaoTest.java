/*
 * Builds a D500 record and checks that its generated line equals EXEMPLO, where the fields appear
 * in the same order as the setters are called.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms.RegistroD500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

/**
 * Classe de Teste para o Registro D500 da EFD Contribuicao.
 * 
 */
public class RegistroD500RegistroEFDContribuicaoTest
		extends AbstractRegistroEFDContribuicaoTest<RegistroD500RegistroEFDContribuicao> {

	private static final String EXEMPLO = "|D500|0|1|00000008|22|00|001||46542|25062014|27062014|2500,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00||0,00|0,00|";

	public void testGeracao() {
		RegistroD500RegistroEFDContribuicao dado = new RegistroD500RegistroEFDContribuicao();
		dado.setIndicadorOperacao(IndicadorOperacaoEFD.ENTRADA);
		dado.setIndicadorEmitente(IndicadorEmitenteEFD.TERCEIRO);
		dado.setCodigoParticipante("00000008");
		dado.setModelo("22");
		dado.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
		dado.setSerie("001");
		// A null subseries still produces an empty field, seen as the empty slot between 001 and
		// 46542 in EXEMPLO.
		dado.setSubSerie(null);
		dado.setNumeroDocumento(46542);
		dado.setDataEmissao(DateUtil.stringParaData("25/06/2014"));
		dado.setDataEntradaSaida(DateUtil.stringParaData("27/06/2014"));
		// 2500.0 renders as 2500,00, with two decimals and a comma separator.
		dado.setValorTotal(new BigDecimal(2500.0));
		dado.setTotalDesconto(BigDecimalUtil.ZERO);
		dado.setValorServico(BigDecimalUtil.ZERO);
		dado.setValorServicoNT(BigDecimalUtil.ZERO);
		// BigDecimal.ZERO, unlike the BigDecimalUtil.ZERO used around it, must also render as
		// 0,00, and it is the fourth of the seven 0,00 values after the total.
		dado.setValorTerceiro(BigDecimal.ZERO);
		dado.setValorDespesasAcessorias(BigDecimalUtil.ZERO);
		dado.setValorBaseIcms(BigDecimalUtil.ZERO);
		dado.setValorIcms(BigDecimalUtil.ZERO);
		// This empty string yields the empty field between the seven zeros and the PIS and COFINS
		// values.
		dado.setCodigoInformacaoComplementar("");
		dado.setValorPis(BigDecimalUtil.ZERO);
		dado.setValorCofins(BigDecimalUtil.ZERO);
		
		assertGeracao(EXEMPLO, dado);
	}

}
