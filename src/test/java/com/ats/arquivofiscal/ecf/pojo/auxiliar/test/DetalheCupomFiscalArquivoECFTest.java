/*
 * Checks that an item detail record builds the exact R05 line in EXEMPLO, by filling one item of a
 * cupom and passing it with the expected line to assertGeracao.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheCupomFiscalArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoArredondamentoTruncamentoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoProducaoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;

public class DetalheCupomFiscalArquivoECFTest extends AbstractRegistroArquivoFiscalTest<DetalheCupomFiscalArquivoECF> {
	/** Linha de exemplo do registro de detalhe de cupom fiscal do ECF.  */
	private static final String EXEMPLO = "R05TEST1234            XMP-7550 TH FI       01000300000200004PR001         Monitor Dell 17''                                                                                   0001000UN 0720000000000000000000000000000007200001T1800N000000000000000000000000000000000AT34";

	@Override
	public void testGeracao() {
		DetalheCupomFiscalArquivoECF dado = new DetalheCupomFiscalArquivoECF();
		dado.setNumeroFabricacao("TEST1234");
		dado.setMfAdicional("X");
		dado.setModeloECF("MP-7550 TH FI");
		dado.setNumeroUsuario(1);
		dado.setCoo(300);
		dado.setContadorDocumento(200);
		dado.setNumeroItem(4);
		dado.setCodigoProduto("PR001");
		dado.setDescricao("Monitor Dell 17''");
		// Quantity and unit price are stored without decimals. With the 3 and 4 decimals set
		// below, 1000 means 1.000 unit and 7200000 means 720.0000, which matches the 720.00 net
		// total.
		dado.setQuantidadeSemDecimais(1000);
		dado.setUnidade("UN");
		dado.setValorUnitarioSemDecimais(7200000);
		dado.setDescontoItem(0.00);
		dado.setAcrescimoItem(0.00);
		dado.setValorTotalLiquido(720.00);
		// The totalizer code is written verbatim, so 01T1800 appears in the line just before the N
		// for an item that is not cancelled.
		dado.setCodigoTotalizadorParcial("01T1800");
		dado.setCancelado(false);
		dado.setQuantidadeCanceladaSemDecimais(0);
		dado.setValorCancelado(0.00);
		dado.setValorCancelamentoAcrescimo(0.00);
		// These two enums and the two decimal counts close the line as AT34.
		dado.setIat(TipoArredondamentoTruncamentoECF.ARREDONDAMENTO);
		dado.setIppt(TipoProducaoECF.TERCEIROS);
		dado.setDecimaisQuantidade(3);
		dado.setDecimaisValorUnitario(4);
		
		assertGeracao(EXEMPLO, dado);
	}
}
