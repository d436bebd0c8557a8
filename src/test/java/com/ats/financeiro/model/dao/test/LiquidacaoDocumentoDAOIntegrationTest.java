/*
 * Lists liquidations three times, with an empty filter, then a liquidation period, then a document
 * code, and only logs each result as XML. Nothing is asserted, so the test fails only if a query
 * throws.
 */
package com.ats.financeiro.model.dao.test;

import com.ats.financeiro.model.dao.LiquidacaoDocumentoDAO;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.thoughtworks.xstream.XStream;

import java.util.Collection;

public class LiquidacaoDocumentoDAOIntegrationTest extends BaseTestCase {

	/**
	 * @see LiquidacaoDocumentoDAO#lista(Object)
	 */
	public void testListaEstorno() {
		LiquidacaoDocumentoDAO<LiquidacaoDocumento> dao = getDAO();
		// recupera os filtros
		XStream xStream = new XStream();
		EstornoLiquidacaoDocumentoFilter filtro = new EstornoLiquidacaoDocumentoFilter();
		Collection<LiquidacaoDocumento> resultado = dao.lista(filtro);
		logger.debug("Sem filtros:\n" + xStream.toXML(resultado));
		filtro.setPeriodoLiquidacao(new Periodo());
		// The dates are day-first, as "16/09/2008" shows, giving 1 to 16 September 2008.
		filtro.getPeriodoLiquidacao().setDataInicio(DateUtil.stringParaData("01/09/2008"));
		filtro.getPeriodoLiquidacao().setDataFinal(DateUtil.stringParaData("16/09/2008"));
		resultado = dao.lista(filtro);
		logger.debug("Com filtro de período:\n" + xStream.toXML(resultado));
		// The period is cleared first so the third query filters by document code alone, not by
		// code and period together.
		filtro.setPeriodoLiquidacao(null);
		filtro.setCodigoDocumento("5500000003-A");
		resultado = dao.lista(filtro);
		logger.debug("Com filtro de documentos:\n" + xStream.toXML(resultado));
	}

	/**
	 * Recupera o DAO de liquidações de documentos via contexto.
	 * 
	 * @return Instância do objeto esperado.
	 */
	protected LiquidacaoDocumentoDAO<LiquidacaoDocumento> getDAO() {
		return (LiquidacaoDocumentoDAO<LiquidacaoDocumento>) applicationContext.getBean("liquidacaoDocumentoDAO");
	}
}
