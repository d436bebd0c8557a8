/*
 * Runs the shared meta DAO test against the metaGrupoFilialDAO and metaGrupoVendedorDAO beans from
 * the application context.
 */
package com.ats.venda.model.dao.test;

import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.pojo.Meta;

public class MetaGrupoDAOIntegrationTest extends AbstractMetaDAOIntegrationTest {

	@SuppressWarnings("unchecked")
	protected MetaDAO<Meta> getMetaFilialDAO() {
		return (MetaDAO<Meta>) applicationContext.getBean("metaGrupoFilialDAO");
	}

	@SuppressWarnings("unchecked")
	protected MetaDAO<Meta> getMetaVendedorDAO() {
		return (MetaDAO<Meta>) applicationContext.getBean("metaGrupoVendedorDAO");
	}
}
