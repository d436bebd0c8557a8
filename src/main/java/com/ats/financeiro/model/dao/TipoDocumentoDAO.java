/*
 * Finds a document type by its tipoDocto code and checks whether a type's description or sigla is
 * repeated.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.dao.DAO;

public interface TipoDocumentoDAO<Pojo extends TipoDocumento> extends DAO<Pojo, Long> {

    Pojo buscaPeloTipoDocto(String tipoDocto);

    boolean isDescricaoRepetida(Pojo tipoDocumento);

    boolean isSiglaRepetida(Pojo tipoDocumento);
}
