/*
 * Checks that a cupom fiscal record, filled field by field, is written as the exact fixed-width
 * R04 line held in EXEMPLO. The test builds one record, sets every field that appears in the line,
 * then hands the expected line and the record to assertGeracao from the shared base test.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar.test;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.CupomFiscalArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoDescontoAcrescimoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoOrdemAplicacaoDescontoAcrescimoECF;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.framework.util.DateUtil;

public class CupomFiscalArquivoECFTest extends AbstractRegistroArquivoFiscalTest<CupomFiscalArquivoECF> {
	/** Linha de exemplo do registro de cupom fiscal do ECF.  */
	private static final String EXEMPLO = "R04ECF123456           YHAL9000-FI          0200043400065620100503000000000103080000000001230V0000000005000P00000000013617N0000000000000DZe da Silva                             12340123456789";	
	
	@Override
	public void testGeracao() {
		CupomFiscalArquivoECF dado = new CupomFiscalArquivoECF();
		dado.setNumeroFabricacao("ECF123456");
		dado.setMfAdicional("Y");
		dado.setModeloECF("HAL9000-FI");
		dado.setNumeroUsuario(2);
		dado.setContadorDocumento(434);
		dado.setCoo(656);
		// The day-first date 03/05/2010 shows up in the line as 20100503.
		dado.setDataInicioEmissao(DateUtil.stringParaData("03/05/2010"));
		dado.setSubTotalDocumento(103.08);
		dado.setDescontoSubTotal(12.30);
		dado.setTipoDescontoSubTotal(TipoDescontoAcrescimoECF.VALOR);
		// The percentual acréscimo is written like a money value: 50.00 becomes 0000000005000
		// followed by P, just as the 12.30 discount before it becomes 0000000001230 followed by V.
		dado.setAcrescimoSubTotal(50.00);
		dado.setTipoAcrescimoSubTotal(TipoDescontoAcrescimoECF.PERCENTUAL);
		dado.setValorTotalLiquido(136.17);
		dado.setCancelado(false);
		dado.setCancelamentoAcrescimo(0.00);
		dado.setOrdemAplicacaoDescontoAcrescimo(TipoOrdemAplicacaoDescontoAcrescimoECF.DESCONTO_PRIMEIRO);
		dado.setNomeAdquirente("Ze da Silva");
		dado.setCnpjCpfAdquirente(12340123456789L);
		
		assertGeracao(EXEMPLO, dado);
	}
}
