/*
 * Builds a header record from known values and checks, through assertGeracao, that it is written
 * exactly as the line in EXEMPLO.
 */
package com.ats.arquivofiscal.estoque.pojo.auxiliar.test;

import com.ats.arquivofiscal.estoque.pojo.auxiliar.CabecalhoArquivoEstoque;
import com.ats.arquivofiscal.model.pojo.auxiliar.test.AbstractRegistroArquivoFiscalTest;
import com.ats.framework.util.DateUtil;

public class CabecalhoArquivoEstoqueTest
		extends AbstractRegistroArquivoFiscalTest<CabecalhoArquivoEstoque> {

	/**
	 * Text values are padded with spaces to their width: the 7-character state registration is
	 * followed by 7 spaces in its 14-column field, and the numeric CNPJ gains a leading zero.
	 */
	private static final String EXEMPLO = "E101234567891234INSCEST       INSCMUN       ZE DA SILVA EMPREENDIMENTOS                       BE1234              NMPFI   BEMATECH            MP-2100 TH FI       20120201123456";

	public void testGeracao() {
		final CabecalhoArquivoEstoque dado = new CabecalhoArquivoEstoque();
		dado.setCnpj(1234567891234L);
		dado.setInscricaoEstadual("INSCEST");
		dado.setInscricaoMunicipal("INSCMUN");
		dado.setRazaoSocial("ZE DA SILVA EMPREENDIMENTOS");
		dado.setNumeroFabricacao("BE1234");
		dado.setMfAdicional("N");
		dado.setTipoECF("MPFI");
		dado.setMarcaECF("BEMATECH");
		dado.setModeloECF("MP-2100 TH FI");
		dado.setDataEstoque(DateUtil.stringParaData("01/02/2012"));
		dado.setHoraEstoque(DateUtil.stringParaHora("12:34:56"));
		assertGeracao(EXEMPLO, dado);
	}

}
