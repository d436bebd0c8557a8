/*
 * Data-access contract for CacheSenhaLicenca that adds a lookup of one record by CNPJ string to
 * the generic DAO.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.CacheSenhaLicenca;

public interface CacheSenhaLicencaDAO<Pojo extends CacheSenhaLicenca> extends DAO<Pojo, Long> {

	Pojo buscaPeloCnpj(String cnpj);

}
