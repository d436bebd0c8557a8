/*
 * Collects the access-control DAO, BO and service integration tests and the dynamic table engine
 * test into one JUnit 3 suite, returned by the static suite() method that a JUnit 3 runner looks
 * up by name. Test classes run in the order they are added, DAOs first and the table engine last.
 */
package com.ats.framework.test;

import com.ats.framework.model.bo.acesso.test.PerfilAcessoBOIntegrationTest;
import com.ats.framework.model.bo.acesso.test.UsuarioBOIntegrationTest;
import com.ats.framework.model.dao.acesso.test.PerfilAcessoDAOIntegrationTest;
import com.ats.framework.model.dao.acesso.test.PermissaoDAOIntegrationTest;
import com.ats.framework.model.dao.acesso.test.UsuarioDAOIntegrationTest;
import com.ats.framework.model.dao.acesso.test.ViewSistemaDAOIntegrationTest;
import com.ats.framework.service.acesso.test.AcessoServiceIntegrationTest;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Testa os services e DAO's do framework.
 */
public class AcessoTestSuite {

	/**
	 * JUnit 3 runners call this static method reflectively; each addTestSuite call turns a
	 * TestCase subclass into one test per public test method.
	 */
	public static Test suite() {
		
		TestSuite suite = new TestSuite("Teste para os DAOs do framework e do controle de acesso");
		
		//DAOs do framework
		suite.addTestSuite(ViewSistemaDAOIntegrationTest.class);
		suite.addTestSuite(PermissaoDAOIntegrationTest.class);
		suite.addTestSuite(PerfilAcessoDAOIntegrationTest.class);
		suite.addTestSuite(UsuarioDAOIntegrationTest.class);
		
		//BO's do framework
		suite.addTestSuite(PerfilAcessoBOIntegrationTest.class);
		suite.addTestSuite(UsuarioBOIntegrationTest.class);

		//Services do framework
		suite.addTestSuite(AcessoServiceIntegrationTest.class);
		
		//BO's do framework
		suite.addTestSuite(PerfilAcessoBOIntegrationTest.class);
		suite.addTestSuite(UsuarioBOIntegrationTest.class);
		
		
		// Engines das tabelas dinâmicas
		suite.addTestSuite(AtsTabelaEngineIntegrationTest.class);
		
		return suite;
	}
}
