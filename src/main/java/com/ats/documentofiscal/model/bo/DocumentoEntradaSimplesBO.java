/*
 * Extends the entry-document contract for DocumentoEntradaSimples with a conhecimento check and a
 * query for DES file data.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;

import java.util.List;

public interface DocumentoEntradaSimplesBO<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaBO<Pojo> {

    /**
     * Accepts any DocumentoEntrada, not just the Pojo type.
     */
    boolean isConhecimento(DocumentoEntrada nota);

    List<Pojo> listaDadosArquivoDES(ArquivoDESFilter filtro);
}
