/*
 * Checks that a Z reduction record builds the exact R02 line in EXEMPLO, by filling one record and
 * passing it with the expected line to assertGeracao.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ReducaoZArquivoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.framework.util.DateUtil;

public class ReducaoZArquivoECFTest extends AbstractRegistroArquivoFiscalTest<ReducaoZArquivoECF> {
	/** Linha de exemplo do registro de redução Z do ECF.  */
	private static final String EXEMPLO = "R02TESTE1234            COBAIA II           01000123000456000789201008022010080302053100000075315946S";
	
	@Override
	public void testGeracao() {
		ReducaoZArquivoECF dado = new ReducaoZArquivoECF();
		dado.setNumeroFabricacao("TESTE1234");
		dado.setMfAdicional("");
		dado.setModeloECF("COBAIA II");
		dado.setNumeroUsuario(1);
		dado.setCrz(123);
		dado.setCoo(456);
		dado.setCro(789);
		dado.setDataMovimento(DateUtil.stringParaData("02/08/2010"));
		dado.setDataEmissao(DateUtil.stringParaData("03/08/2010"));
		dado.setHoraEmissao(DateUtil.stringParaHora("02:05:31"));
		// The gross daily sale 753159.46 is written as 00000075315946, and the true flag set next
		// closes the line as S.
		dado.setVendaBrutaDiaria(753159.46);
		dado.setIncideDescontoISSQN(true);
		
		assertGeracao(EXEMPLO, dado);
	}
}
