/*
 * Test case whose single test method has an empty body.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.framework.test.BaseTestCase;

public class ParametroDocumentoFiscalBOIntegrationTest extends BaseTestCase {

	public void testBasicoBO(){
	}
}
