/*
 * Builds one F100 record, calling a setter for most fields, and compares its generated line with
 * EXEMPLO. The expected line shows the formatting rules. Dates become ddMMyyyy, amounts take two
 * decimals with a comma, and rates and bases take four. Enums become short codes, and null values
 * become empty fields between pipes.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.documento.outro.RegistroF100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorOrigemCreditoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaBaseCalculoCreditoEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.IndicadorTipoOperacaoF100EFDContribuicao;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;

import java.math.BigDecimal;

public class RegistroF100RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<RegistroF100RegistroEFDContribuicao> {

	private final static String EXEMPLO = "|F100|0|00000009||18122014|200,00|99|0,0000|0,0000|0,00|99|0,0000|0,0000||05|0|||1401|";

	public void testGeracao() {

		RegistroF100RegistroEFDContribuicao reg = new RegistroF100RegistroEFDContribuicao();

		// The filial code does not appear anywhere in EXEMPLO, so it is not among the generated
		// fields.
		reg.setCodigoFilial("00000008");
		// This operation type is written as 0, the first field after F100.
		reg.setTipoOperacao(IndicadorTipoOperacaoF100EFDContribuicao.OPER_AQUIS_CUSTO_DESP_ENCARG_OU_RECEITA_INCIDENCIA_CREDITO);
		reg.setCodigoParticipante("00000009");
		reg.setCodigoItem(null);
		// Parsed from 18/12/2014 and expected back as 18122014.
		reg.setDataOperacao(DateUtil.stringParaData("18/12/2014"));
		reg.setValorOperacaoItem(new BigDecimal(200));
		reg.setCstPis("99");
		reg.setAliquotaPis(BigDecimalUtil.ZERO);
		reg.setValorPis(BigDecimalUtil.ZERO);
		reg.setBasePis(BigDecimalUtil.ZERO);
		reg.setCstCofins("99");
		reg.setAliquotaCofins(BigDecimalUtil.ZERO);
		// setValorCofins is never called. That leaves the empty field right after the two COFINS
		// zeros in EXEMPLO.
		reg.setBaseCofins(BigDecimalUtil.ZERO);
		// ALUGUEIS_PREDIOS is expected as 05, and the origin indicator on the next line as 0.
		reg.setCodigoBaseCalculoCredito(NaturezaBaseCalculoCreditoEFDContribuicao.ALUGUEIS_PREDIOS);
		reg.setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao.OPERACAO_MERCADO_INTERNO);
		// These two nulls produce the two empty fields just before 1401.
		reg.setCodigoContaContabil(null);
		reg.setCodigoCentroCusto(null);
		reg.setDescricaoDocumentoOperacao("1401");

		assertGeracao(EXEMPLO, reg);
	}
}
