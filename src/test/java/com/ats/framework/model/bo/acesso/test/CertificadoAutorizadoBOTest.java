/*
 * Defines a JUnit test class whose single test only logs a warning through its SLF4J logger. The
 * setup and teardown hooks are empty, so the test runs no code from the certificate business
 * object.
 */
package com.ats.framework.model.bo.acesso.test;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CertificadoAutorizadoBOTest {
    private static final Logger logger =
        LoggerFactory.getLogger(CertificadoAutorizadoBOTest.class);

    @Before
    public void setUp() throws Exception {
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void testNothing() {
        logger.warn("Código morto. O sistema não está mais usando geração de certificado, e a geração do mesmo está causando um erro de tamanho de chave.");
    }
}
