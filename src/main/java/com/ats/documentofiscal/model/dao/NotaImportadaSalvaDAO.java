/*
 * Finds the stored NotaImportadaSalva either from the imported-note object or from the
 * DocumentoFiscal it became, through two busca overloads on a generic DAO with Long ids.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.framework.model.dao.DAO;

public interface NotaImportadaSalvaDAO<Pojo extends NotaImportadaSalva> extends DAO<Pojo, Long> {

    public Pojo busca(NotaImportada notaImportada);

    public Pojo busca(DocumentoFiscal documento);
}
