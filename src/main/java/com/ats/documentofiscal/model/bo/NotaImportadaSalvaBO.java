/*
 * Works on NotaImportada and DocumentoFiscal values rather than the Pojo type parameter: carrega
 * and salva take the imported note, and excluiDadosTemporarios takes a document.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.framework.model.bo.BO;

public interface NotaImportadaSalvaBO<Pojo extends NotaImportadaSalva> extends BO<Pojo> {

    void carrega(NotaImportada notaImportada);

    void salva(NotaImportada notaImportada);

    void excluiDadosTemporarios(DocumentoFiscal documento);

}
