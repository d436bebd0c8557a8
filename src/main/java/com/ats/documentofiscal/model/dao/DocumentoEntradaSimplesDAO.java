/*
 * Narrows DocumentoEntradaDAO to DocumentoEntradaSimples, inheriting all its entry queries and
 * adding one listing for the DES file.
 */
package com.ats.documentofiscal.model.dao;

import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.filtro.ArquivoDESFilter;

import java.util.List;

public interface DocumentoEntradaSimplesDAO<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaDAO<Pojo> {

    public List<Pojo> listaDadosArquivoDES(ArquivoDESFilter arquivoDESFilter);

}
