/*
 * Checks that a demais documentos record builds the exact R06 line in EXEMPLO, by filling one
 * record and passing it with the expected line to assertGeracao.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.DemaisDocumentosArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoOutroDocumentoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.framework.util.DateUtil;

public class DemaisDocumentosArquivoECFTest extends AbstractRegistroArquivoFiscalTest<DemaisDocumentosArquivoECF> {
	/** Linha de exemplo do registro de demais documentos do ECF.  */
	private static final String EXEMPLO = "R06TESTE1234            COBAIA II           010000010000020000030004CC20100703160533";
	
	@Override
	public void testGeracao() {
		DemaisDocumentosArquivoECF dado = new DemaisDocumentosArquivoECF();
		dado.setNumeroFabricacao("TESTE1234");
		// With an empty MF adicional, the line keeps a blank column after the padded serial number
		// instead of a letter.
		dado.setMfAdicional("");
		dado.setModeloECF("COBAIA II");
		dado.setNumeroUsuario(1);
		dado.setCoo(1);
		dado.setGnf(2);
		dado.setGrg(3);
		dado.setCdc(4);
		// The enum's file value CC appears between the counter 0004 and the date 20100703.
		dado.setDenominacao(TipoOutroDocumentoECF.COMPROVANTE_CREDITO_DEBITO);
		dado.setDataFinalEmissao(DateUtil.stringParaData("03/07/2010"));
		dado.setHoraFinalEmissao(DateUtil.stringParaHora("16:05:33"));
		
		assertGeracao(EXEMPLO, dado);
	}
}
