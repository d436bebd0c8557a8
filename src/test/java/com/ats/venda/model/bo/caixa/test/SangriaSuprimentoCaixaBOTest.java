/*
 * Checks only that SangriaSuprimentoCaixaBOImpl can be constructed without throwing.
 */
package com.ats.venda.model.bo.caixa.test;

import com.ats.venda.model.bo.caixa.impl.SangriaSuprimentoCaixaBOImpl;

import junit.framework.TestCase;

public class SangriaSuprimentoCaixaBOTest extends TestCase {

	public void testInstanciacao() {
		new SangriaSuprimentoCaixaBOImpl<>();
	}

}
