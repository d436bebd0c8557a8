/*
 * Checks that a Z reduction detail record builds the exact R03 line in EXEMPLO, with its totalizer
 * code produced by TipoTotalizadorParcialReducaoZ.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheReducaoZArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoTotalizadorParcialReducaoZ;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;

public class DetalheReducaoZArquivoECFTest extends AbstractRegistroArquivoFiscalTest<DetalheReducaoZArquivoECF> {
	/** Linha de exemplo do registro de detalhe de redução Z do ECF.  */
	private static final String EXEMPLO = "R03TESTE1234            COBAIA II           0100012302T17000000000134455";
	
	@Override
	public void testGeracao() {
		DetalheReducaoZArquivoECF dado = new DetalheReducaoZArquivoECF();
		dado.setNumeroFabricacao("TESTE1234");
		dado.setMfAdicional("");
		dado.setModeloECF("COBAIA II");
		dado.setNumeroUsuario(1);
		dado.setCrz(123);
		// formata(2, 17) rounds 17 * 100 to 1700 and fills the mask to give 02T1700, the code seen
		// in the line just before 1344.55, which is written as 0000000134455.
		dado.setCodigoTotalizador(TipoTotalizadorParcialReducaoZ.TRIBUTADO_ICMS.formata(2, 17));
		dado.setValorAcumulado(1344.55);
		
		assertGeracao(EXEMPLO, dado);
	}
}
