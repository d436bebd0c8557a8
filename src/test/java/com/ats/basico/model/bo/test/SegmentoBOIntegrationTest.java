/*
 * Binds the generic BOTest harness to Segmento pojos and SegmentoBOImpl business objects through
 * its type parameters.
 */
package com.ats.basico.model.bo.test;

import com.ats.basico.model.bo.impl.SegmentoBOImpl;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.bo.test.BOTest;

public class SegmentoBOIntegrationTest<Pojo extends Segmento, B extends SegmentoBOImpl<Pojo>> extends BOTest<Pojo, B> {

	@Override
	public void alteraPojo(Pojo segmento) {
	}

	@Override
	public boolean comparaPojo(Pojo segmento1, Pojo segmento2) {
		return false;
	}

	@Override
	public B createBO() {
		return null;
	}

	@Override
	public Pojo createPojoVazio() {
		return null;
	}

	@Override
	public void preparaPojoParaInclusao(Pojo segmento) {
	}

}
