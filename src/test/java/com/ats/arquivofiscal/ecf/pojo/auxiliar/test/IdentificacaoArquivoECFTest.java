/*
 * Checks that the identification record builds the exact R01 line in EXEMPLO, covering the ECF,
 * its user, the software developer and the period the file covers, by filling one record and
 * passing it to assertGeracao.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.IdentificacaoArquivoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.framework.util.DateUtil;

public class IdentificacaoArquivoECFTest extends AbstractRegistroArquivoFiscalTest<IdentificacaoArquivoECF> {
	/** Linha de exemplo do registro de identificação do ECF.  */
	private static final String EXEMPLO = "R01TESTE256512          MPFI   ACME                Z226                3.11      20050101123456003123456789012341234          94765432101234123           00000000000456TELES & TELES                           JECF                                    1.66      121545454548                    20050201201202011.14";

	@Override
	public void testGeracao() {
		IdentificacaoArquivoECF dado = new IdentificacaoArquivoECF();
		dado.setNumeroFabricacao("TESTE256512");
		dado.setMfAdicional("");
		dado.setTipoECF("MPFI");
		dado.setMarcaECF("ACME");
		dado.setModeloECF("Z226");
		dado.setVersaoSB("3.11");
		dado.setDataInstalacaoSB(DateUtil.stringParaData("01/01/2005"));
		// The installation date and time are joined in the line as 20050101123456, followed by the
		// sequence number 3 written as 03.
		dado.setHoraInstalacaoSB(DateUtil.stringParaHora("12:34:56"));
		dado.setNumeroSequencialECF(3);
		dado.setCnpjUsuario(12345678901234L);
		dado.setInscricaoEstadualUsuario("1234");
		dado.setCnpjDesenvolvedora(94765432101234L);
		dado.setInscricaoEstadualDesenvolvedora("123");
		// The inscrições estaduais are text, left-aligned and padded with spaces, but this number
		// is zero-padded as 00000000000456.
		dado.setInscricaoMunicipalDesenvolvedora(456L);
		dado.setDenominacaoDesenvolvedora("TELES & TELES");
		dado.setNomePAFECF("JECF");
		dado.setVersaoPAFECF("1.66");
		dado.setCodigoMD5PAFECF("121545454548");
		dado.setDataInicial(DateUtil.stringParaData("01/02/2005"));
		dado.setDataFinal(DateUtil.stringParaData("01/02/2012"));
		// Version strings keep their dot, so the line ends with the final date 20120201 followed
		// directly by 1.14.
		dado.setVersaoERPAFECF("1.14");
		
		assertGeracao(EXEMPLO, dado);
	}
}
