/*
 * Integration test for the simple entry document BO. It builds an empty document with CFOP id 1
 * loaded through the CFOP BO, marked as fully taxed and dated the 20th of the current month, and
 * inserts it after the inherited preparation. excluiDocumento loads a document by id and deletes
 * the loaded instance.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.enumeration.SituacaoTributaria;

import java.util.Calendar;

public class DocumentoEntradaSimplesBOIntegrationTest<Pojo extends DocumentoEntradaSimples, B extends DocumentoEntradaSimplesBO<Pojo>> extends
	DocumentoEntradaBOIntegrationTest<Pojo, B> {

    @Override
    public B createBO() {
	return (B) applicationContext.getBean("documentoEntradaSimplesBO");
    }

    public CFOPBO<CFOP> getCfopBO() {
	return (CFOPBO<CFOP>) applicationContext.getBean("cFOPBO");
    }

    @Override
    public Pojo createPojoVazio() {
	Pojo documento = (Pojo) new DocumentoEntradaSimples();

	CFOP cfop = new CFOP();
	cfop.setId(1l);
	documento.setCfop(getCfopBO().busca(cfop));
	documento.setSituacaoTributaria(SituacaoTributaria.INTEGRALMENTE_TRIBUTADO);

	Calendar calendar = Calendar.getInstance();
	// Only the day changes; month, year and time of day stay those of the current moment.
	calendar.set(Calendar.DAY_OF_MONTH, 20);
	documento.setDataEntrada(calendar.getTime());
	return documento;
    }

    @Override
    public void preparaPojoParaInclusao(Pojo pojo) {
	// The parent preparation runs first so the document is complete before inclui persists it.
	super.preparaPojoParaInclusao(pojo);
	B bo = this.createBO();
	bo.inclui(pojo);
    }

    public void excluiDocumento(Long id) {
	B bo = this.createBO();
	Pojo pojo = (Pojo) new DocumentoEntradaSimples();
	pojo.setId(id);
	// The delete uses the instance loaded by busca rather than the bare object holding only the
	// id.
	pojo = bo.busca(pojo);
	bo.exclui(pojo);
    }

    public void testBasicoBO() {

    }
}
