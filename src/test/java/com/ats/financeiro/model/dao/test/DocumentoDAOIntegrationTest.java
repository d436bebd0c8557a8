package com.ats.financeiro.model.dao.test;

import com.ats.financeiro.model.dao.DocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.filtro.DocumentoCalendarioFilter;
import com.ats.framework.model.pojo.TotalDiario;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.LogUtil;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Testes para acessos a dados dos documentos.
 * 
 * @see DocumentoDAO
 * 
 */
public class DocumentoDAOIntegrationTest extends BaseTestCase {
	/**
	 * Logger da classe.
	 */
	private static final Logger logger = Logger.getLogger(DocumentoDAOIntegrationTest.class);

	/**
	 * Teste para o método de lista vencimento diário.
	 * 
	 * @see DocumentoDAO#listaVencimentoDiario(DocumentoCalendarioFilter)
	 */
	public void testListaVencimentoDiario(){
		// Nothing is asserted here. The test fails only if the query throws; the result is only
		// dumped as XML at debug level.
		DocumentoDAO<Documento> dao = getDocumentoDAOTest();
		// cria o filtro
		DocumentoCalendarioFilter filtro = new DocumentoCalendarioFilter();
		// Month is given as an "MM/yyyy" string.
		filtro.setAnoMes(AnoMesUtil.criaMesAno("12/2008"));
		// executa a lista
		Collection<TotalDiario> retorno = dao.listaVencimentoDiario(filtro);
		// imprime no log
		LogUtil.debugDumpXML(logger, "Dados retornados", retorno);
	}
	
	/**
	 * Recupera o DAO de títulos via contexto.
	 * 
	 * @return Instância do objeto esperado.
	 */
	@SuppressWarnings("unchecked")
	protected DocumentoDAO<Documento> getDocumentoDAOTest() {
		// Uses the receivables bean, so only receivable documents are exercised.
		DocumentoDAO<Documento> bean = (DocumentoDAO<Documento>) applicationContext.getBean("documentoReceberDAO");
		return bean;
	}
}
