/*
 * Checks that series "U" maps to NF_SAIDA.
 */
package com.ats.documentofiscal.util;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.OperacaoSaida;

import junit.framework.TestCase;

public class DocumentoFiscalUtilTest extends TestCase {
	public void testValidaModeloNotaSaida() {
		DocumentoSaida doc = new DocumentoSaida();
		doc.setSerie("U");

		OperacaoSaida operacaoSaida = new OperacaoSaida();
		// The manual flag only changes the result for series "001", so with "U" the expected model
		// is NF_SAIDA either way.
		operacaoSaida.setNotaFiscalManual(true);
		doc.setOperacao(operacaoSaida);

		DocumentoFiscalUtil.carregaModeloNF(doc);
		assertTrue("Falha ao selecionar modelo nota saida para a série do tipo \"u\".",
				doc.getModeloNotaFiscal().equals(ModeloNotaFiscal.NF_SAIDA));
	}
}
