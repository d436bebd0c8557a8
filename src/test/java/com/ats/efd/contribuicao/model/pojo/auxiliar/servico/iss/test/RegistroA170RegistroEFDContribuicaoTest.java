/*
 * Builds an A170 item with zero taxes and compares it, through assertGeracao, with an expected
 * line of 18 fields.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.servico.iss.RegistroA170RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorOrigemCreditoEFDContribuicao;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;

public class RegistroA170RegistroEFDContribuicaoTest extends
	AbstractRegistroEFDContribuicaoTest<RegistroA170RegistroEFDContribuicao> {

    /**
     * Null description and null nature of base leave fields 4 and 7 empty, and OPERACAO_IMPORTACAO
     * appears as 1. Each zero amount is written as 0,00, and the two empty codes make the closing
     * ||. Natureza receita is never set and has no slot.
     */
    private static final String EXEMPLO = "|A170|1|00000008||1500,00|0,00||1|99|0,00|0,00|0,00|99|0,00|0,00|0,00|||";

    public void testGeracao() {
	final RegistroA170RegistroEFDContribuicao dado = new RegistroA170RegistroEFDContribuicao();
	dado.setSequencia(1);
	dado.setCodigoItem("00000008");
	dado.setDescricaoComplementar(null);
	dado.setTotalItem(new BigDecimal(1500.00));
	dado.setValorDesconto(0);
	dado.setNaturezaBcCredito(null);
	dado.setIndicadorOrigemCredito(IndicadorOrigemCreditoEFDContribuicao.OPERACAO_IMPORTACAO);
	dado.setCstPis("99");
	dado.setValorBasePis(0);
	dado.setAliquotaPis(BigDecimalUtil.ZERO);
	dado.setValorPis(0);
	dado.setCstCofins("99");
	dado.setValorBaseCofins(0);
	dado.setAliquotaCofins(BigDecimalUtil.ZERO);
	dado.setValorCofins(0);
	dado.setCodContaContabil("");
	dado.setCodCentroCusto("");

	assertGeracao(EXEMPLO, dado);
    }
}
