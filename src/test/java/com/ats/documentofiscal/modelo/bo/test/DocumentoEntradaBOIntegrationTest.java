/*
 * Integration-test base for entry documents that takes the BO from the application context and
 * loads record id 49 through it before the parent preparation runs.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;

public abstract class DocumentoEntradaBOIntegrationTest<Pojo extends DocumentoEntrada, B extends DocumentoEntradaBO<Pojo>> extends
	DocumentoFiscalBOIntegrationTest<Pojo, B> {

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
	B bo = this.createBO();
	pojo.setId(49l);
	pojo = bo.busca(pojo);
	super.preparaPojoParaInclusao(pojo);
    }

    @Override
    public B createBO() {
	return (B) applicationContext.getBean("documentoEntradaBO");
    }
}
