/*
 * Template for meta DAO integration tests: subclasses supply the filial and vendedor DAOs, and
 * testListaDadosMetas runs one filter through both, failing if either returns no data.
 */
package com.ats.venda.model.dao.test;

import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.pojo.Meta;
import com.ats.venda.model.pojo.consulta.meta.RelatorioMetaDadoItem;
import com.ats.venda.model.pojo.filtro.MetaRelatorioFilter;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractMetaDAOIntegrationTest extends BaseTestCase {
	
	private static final Logger logger = Logger.getLogger(AbstractMetaDAOIntegrationTest.class);

	public void testListaDadosMetas() {
		// The same filter instance goes to both DAOs, so any change the first query makes to it
		// carries into the second.
		MetaRelatorioFilter filtro = getFiltroTeste();
		testListaDadosMetas(getMetaFilialDAO(), filtro);
		testListaDadosMetas(getMetaVendedorDAO(), filtro);
	}

	protected void testListaDadosMetas(MetaDAO<Meta> dao, MetaRelatorioFilter filtro) {
		List<RelatorioMetaDadoItem> dados = dao.listaDadosMetas(filtro);
		assertFalse("Não foi retornado dado algum.", NullUtil.isEmpty(dados));
		LogUtil.debugDumpXML(logger, "Dados retornados:", dados);
	}

	/**
	 * Default is an unfilled filter; subclasses can override this to narrow the query.
	 */
	protected MetaRelatorioFilter getFiltroTeste() {
		return new MetaRelatorioFilter();
	}

	protected abstract MetaDAO<Meta> getMetaFilialDAO();

	protected abstract MetaDAO<Meta> getMetaVendedorDAO();
}
