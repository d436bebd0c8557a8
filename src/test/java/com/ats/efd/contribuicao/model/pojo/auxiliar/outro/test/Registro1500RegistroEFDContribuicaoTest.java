/*
 * Checks the full 1500 line, with columns in the same order as the setter calls, mixing null, zero
 * and non-zero amounts.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro.test;

import com.ats.efd.contribuicao.model.pojo.auxiliar.outro.Registro1500RegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.test.AbstractRegistroEFDContribuicaoTest;
import com.ats.efd.contribuicao.model.pojo.enumeration.OrigemCreditoEFDContribuicao;
import com.ats.framework.model.util.AnoMesUtil;

import java.math.BigDecimal;

public class Registro1500RegistroEFDContribuicaoTest extends AbstractRegistroEFDContribuicaoTest<Registro1500RegistroEFDContribuicao> {
	
	/**
	 * Apart from its record code, this line matches the 1100 sample. 1500 becomes 1500,00, ZERO
	 * becomes 0,00 and each null gives an empty column, so there are 17 data columns.
	 */
	private static final String EXEMPLO = "|1500|062014|01||101|1500,00||1500,00|0,00|||1500,00|1500,00|||||0,00|"; 
	
	public void testGeracao() {
		Registro1500RegistroEFDContribuicao dado = new Registro1500RegistroEFDContribuicao();
		
		dado.setPeriodoApuracaoCredito(AnoMesUtil.criaMesAno("06/2014"));
		dado.setOrigemCredito(OrigemCreditoEFDContribuicao.OPERACOES_PROPRIAS);
		dado.setCnpjPessoaCedenteCredito(null);
		dado.setCodigoTipoCredito("101");
		dado.setValorCreditoApuradoAnterior(BigDecimal.valueOf(1500));
		dado.setValorCreditoExtemporaneoApuradoAnterior(null);
		dado.setValorTotalCreditoApurado(BigDecimal.valueOf(1500));
		dado.setCreditoDescontoPeriodoAnterior(BigDecimal.ZERO);
		dado.setCreditoUtilizadoRessacimentoAnterior(null);
		dado.setCreditoUtilizadoCompensacaoIntermediariaAnterior(null);
		dado.setSaldoCreditoDisponivelAtual(BigDecimal.valueOf(1500));
		dado.setValorCreditoDescontadoAtual(BigDecimal.valueOf(1500));
		dado.setCreditoPedidoRessacimentoAtual(null);
		dado.setCreditoUtilizadoCompensacaoIntermediariaAtual(null);
		dado.setCreditoTransferido(null);
		dado.setCreditoUtilizadoOutrasFormas(null);
		// ZERO here produces the trailing 0,00, while the four nulls before it produce the four
		// empty columns.
		dado.setCreditoAutilizarPeriodoFuturo(BigDecimal.ZERO);
		
		assertGeracao(EXEMPLO, dado);
	}
	
}
