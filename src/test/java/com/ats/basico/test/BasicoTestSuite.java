/*
 * Builds a JUnit 3 suite that groups the basic module's test classes and registers each one by
 * class so that JUnit creates its test cases. Classes are added in the order the grouping comments
 * mark: DAO, then BO, then facade, then service. JUnit 3 runs them in that order. suite() is the
 * static entry point that JUnit 3 runners look for.
 */
package com.ats.basico.test;

import com.ats.basico.model.bo.test.CfopBOIntegrationTest;
import com.ats.basico.model.bo.test.CidadeBOIntegrationTest;
import com.ats.basico.model.bo.test.ClienteBOIntegrationTest;
import com.ats.basico.model.bo.test.ColaboradorBOIntegrationTest;
import com.ats.basico.model.bo.test.ContaBancariaBOIntegrationTest;
import com.ats.basico.model.bo.test.EstadoBOIntegrationTest;
import com.ats.basico.model.bo.test.FornecedorBOIntegrationTest;
import com.ats.basico.model.bo.test.MapeamentoIntegrationTest;
import com.ats.basico.model.bo.test.PaisBOIntegrationTest;
import com.ats.basico.model.bo.test.TabelaPrecoBOIntegrationTest;
import com.ats.basico.model.dao.test.PessoaDAOIntegrationTest;
import com.ats.basico.model.facade.test.FiltragemCidadeFacadeIntegrationTest;
import com.ats.basico.model.query.facade.test.ClienteConsultaFacadaIntegrationTest;
import com.ats.basico.model.query.facade.test.EnvioEmailIntegrationTest;
import com.ats.basico.model.service.test.TelefoneValidationServiceTest;

import junit.framework.Test;
import junit.framework.TestSuite;

public class BasicoTestSuite {

    public static Test suite() {
	// This name labels the suite in runner output.
	TestSuite suite = new TestSuite("Test for com.ats.basico.test");
	// $JUnit-BEGIN$
	// DAO
	suite.addTestSuite(PessoaDAOIntegrationTest.class);

	// BO
	suite.addTestSuite(CfopBOIntegrationTest.class);
	// addTestSuite wraps each class in its own TestSuite, which picks up every public no-argument
	// method whose name begins with test.
	suite.addTestSuite(CidadeBOIntegrationTest.class);
	suite.addTestSuite(ClienteBOIntegrationTest.class);
	suite.addTestSuite(ColaboradorBOIntegrationTest.class);
	suite.addTestSuite(ContaBancariaBOIntegrationTest.class);
	suite.addTestSuite(EstadoBOIntegrationTest.class);
	suite.addTestSuite(FornecedorBOIntegrationTest.class);
	suite.addTestSuite(MapeamentoIntegrationTest.class);
	suite.addTestSuite(PaisBOIntegrationTest.class);
	suite.addTestSuite(TabelaPrecoBOIntegrationTest.class);

	// Facade
	suite.addTestSuite(FiltragemCidadeFacadeIntegrationTest.class);
	suite.addTestSuite(ClienteConsultaFacadaIntegrationTest.class);

	// Service
	suite.addTestSuite(EnvioEmailIntegrationTest.class);
	// Only classes listed here run through this suite, so a new test class needs its own
	// addTestSuite line.
	suite.addTestSuite(TelefoneValidationServiceTest.class);
	// $JUnit-END$

	return suite;
    }

}
