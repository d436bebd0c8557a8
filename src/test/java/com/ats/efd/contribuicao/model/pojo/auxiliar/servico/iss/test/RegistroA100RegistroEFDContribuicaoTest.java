/*
 * Builds an A100 record with every setter filled and passes it, together with the expected line,
 * to assertGeracao. The expected text pins how each value renders: SAIDA as 1, PROPRIA as 0,
 * REGULAR as 00 and PRAZO as 1. Dates appear as eight digits, day-month-year, with no separators,
 * and amounts carry two decimals with a comma.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorPagamentoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroA100RegistroEFDContribuicaoTest extends
	AbstractRegistroEFDContribuicaoTest<RegistroA100RegistroEFDContribuicao> {

    private static final String EXEMPLO = "|A100|1|0|00000015|00|001||154|654484241654654654|25062014|27062014|1600,00|1|0,00|0,00|0,00|0,00|0,00|0,00|0,00|0,00|";

    public void testGeracao() {
	final RegistroA100RegistroEFDContribuicao dado = new RegistroA100RegistroEFDContribuicao();
	// The filial code has no field in the expected line, so it is held on the record without being
	// written.
	dado.setCodigoFilial("00000008");
	dado.setIndicadorOperacao(IndicadorOperacaoEFD.SAIDA);
	dado.setIndicadorEmitente(IndicadorEmitenteEFD.PROPRIA);
	dado.setCodigoParticipante("00000015");
	dado.setSituacao(SituacaoDocumentoFiscalEFD.REGULAR);
	dado.setSerie("001");
	// An empty subseries leaves an empty field between series 001 and document number 154.
	dado.setSubSerie("");
	dado.setNumeroDocumento(154L);
	dado.setChaveNFSE("654484241654654654");
	dado.setDataEmissao(DateUtil.stringParaData("25/06/2014"));
	dado.setDataExecucaoConclusao(DateUtil.stringParaData("27/06/2014"));
	// new BigDecimal(1600.00) is exact for this value, and two-decimal formatting gives 1600,00.
	dado.setValorTotal(new BigDecimal(1600.00));
	dado.setIndicadorPagamento(IndicadorPagamentoEFD.PRAZO);
	dado.setTotalDesconto(BigDecimalUtil.ZERO);
	dado.setValorBasePIS(BigDecimalUtil.ZERO);
	dado.setValorTotalPIS(BigDecimalUtil.ZERO);
	dado.setValorBaseCofins(BigDecimalUtil.ZERO);
	dado.setValorTotalCofins(BigDecimalUtil.ZERO);
	dado.setValorPisRetidoFonte(BigDecimalUtil.ZERO);
	dado.setValorCofinsRetidoFonte(BigDecimalUtil.ZERO);
	dado.setValorISS(BigDecimalUtil.ZERO);

	assertGeracao(EXEMPLO, dado);
    }
}
