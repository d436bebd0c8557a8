/*
 * Runs the shared meta DAO test against the metaTipoPlanoTelefonia filial and vendedor beans,
 * although the class name matches the one in dao.test.
 */
package com.ats.venda.model.dao.telefonia.test;

import com.ats.venda.model.dao.MetaDAO;
import com.ats.venda.model.dao.test.AbstractMetaDAOIntegrationTest;
import com.ats.venda.model.pojo.Meta;

public class MetaGrupoDAOIntegrationTest extends AbstractMetaDAOIntegrationTest {

	@SuppressWarnings("unchecked")
	protected MetaDAO<Meta> getMetaFilialDAO() {
		return (MetaDAO<Meta>) applicationContext.getBean("metaTipoPlanoTelefoniaFilialDAO");
	}

	@SuppressWarnings("unchecked")
	protected MetaDAO<Meta> getMetaVendedorDAO() {
		return (MetaDAO<Meta>) applicationContext.getBean("metaTipoPlanoTelefoniaVendedorDAO");
	}
}
