/*
 * Standalone lookup that does not extend DAO, resolving a CEP string to a CepPadrao.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ceppadrao.CepPadrao;

public interface CEPPadraoDAO {

    CepPadrao buscaPeloCEP(String cep);
}
