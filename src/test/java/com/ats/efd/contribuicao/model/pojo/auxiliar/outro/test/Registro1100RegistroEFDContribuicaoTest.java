/*
 * Checks the full 1100 line, with columns in the same order as the setter calls, mixing null, zero
 * and non-zero amounts.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1100RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.OrigemCreditoEFDContribuicao;
import com.ats.framework.model.util.AnoMesUtil;

import java.math.BigDecimal;

public class Registro1100RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro1100RegistroEFDContribuicao> {
	
	/**
	 * Traced: 06/2014 is written as 062014, OPERACOES_PROPRIAS as 01, 1500 as 1500,00 and ZERO as
	 * 0,00. Each null value leaves an empty column, which gives 17 data columns in all.
	 */
	private static final String EXEMPLO = "|1100|062014|01||101|1500,00||1500,00|0,00|||1500,00|1500,00|||||0,00|";
	
	public void testGeracao() {
		Registro1100RegistroEFDContribuicao dado = new Registro1100RegistroEFDContribuicao();
		
		dado.setPeriodoApuracaoCredito(AnoMesUtil.criaMesAno("06/2014"));
		dado.setOrigemCredito(OrigemCreditoEFDContribuicao.OPERACOES_PROPRIAS);
		dado.setCnpjPessoaCedenteCredito(null);
		dado.setCodigoTipoCredito("101");
		dado.setValorCreditoApuradoAnterior(BigDecimal.valueOf(1500));
		dado.setValorCreditoExtemporaneoApuradoAnterior(null);
		dado.setValorTotalCreditoApurado(BigDecimal.valueOf(1500));
		// ZERO is set on purpose here: unlike null, it writes 0,00 rather than an empty column.
		dado.setCreditoDescontoPeriodoAnterior(BigDecimal.ZERO);
		dado.setCreditoUtilizadoRessacimentoAnterior(null);
		dado.setCreditoUtilizadoCompensacaoIntermediariaAnterior(null);
		dado.setSaldoCreditoDisponivelAtual(BigDecimal.valueOf(1500));
		dado.setValorCreditoDescontadoAtual(BigDecimal.valueOf(1500));
		dado.setCreditoPedidoRessacimentoAtual(null);
		dado.setCreditoUtilizadoCompensacaoIntermediariaAtual(null);
		dado.setCreditoTransferido(null);
		dado.setCreditoUtilizadoOutrasFormas(null);
		dado.setCreditoAutilizarPeriodoFuturo(BigDecimal.ZERO);
		
		assertGeracao(EXEMPLO, dado);
	}
	
}
