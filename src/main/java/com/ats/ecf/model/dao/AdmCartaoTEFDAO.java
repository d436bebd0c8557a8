/*
 * Declares access to TEF card administrator records keyed by Long, adding a lookup by the linked
 * financial administrator.
 */
package com.ats.ecf.model.dao;

import com.ats.ecf.model.pojo.AdmCartaoTEF;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.framework.model.dao.DAO;

public interface AdmCartaoTEFDAO <Pojo extends AdmCartaoTEF> extends DAO<Pojo, Long> {

	public Pojo busca(AdmCartaoFinanceira administradoraFinanceira);
}
