/*
 * Runs the view initializer bean from the test context, reloads the ADMIN user and checks that the
 * permission map built from that user gives the cadastroUsuario view all five rights.
 */
package com.ats.framework.facade.acesso.test;

import java.util.Map;

import com.ats.framework.facade.acesso.ViewSistemaInitializer;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.UsuarioUtil;

/**
 * The start registers the views that the Spring view beans name (nomeView) in the tenant, and the
 * first rows give ADMIN's profile every permission on them.
 */
public class ViewSistemaInitializerTest extends BaseTestCase {

	@SuppressWarnings("unchecked")
	public void testViewsRegistradasComPermissaoDoAdministrador() {
		((ViewSistemaInitializer) applicationContext.getBean("viewSistemaInitializer")).inicializa();
		// Flush and then clear, so the rows inicializa wrote reach the database and ADMIN is
		// loaded afresh from them rather than from objects already held in the session.
		getSessionFactory().getCurrentSession().flush();
		getSessionFactory().getCurrentSession().clear();

		Usuario admin = ((UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO")).buscaPeloLogin("ADMIN");
		Map<String, Permissao> permissoes = UsuarioUtil.getInstance().mapeiaPermissoes(admin);

		Permissao permissao = permissoes.get("cadastroUsuario");
		// The failure message lists the keys the map does hold, so a missing view shows which
		// views were registered instead.
		assertNotNull("ADMIN sem permissão na view cadastroUsuario: " + permissoes.keySet(), permissao);
		assertTrue(permissao.getPodeIncluir() && permissao.getPodeAlterar() && permissao.getPodeExcluir()
				&& permissao.getPodeConsultar() && permissao.getPodeImprimir());
	}

	private org.hibernate.SessionFactory getSessionFactory() {
		return (org.hibernate.SessionFactory) applicationContext.getBean("sessionFactory");
	}
}
