/*
 * Data-access contract for OperacaoECF that adds listaOperacoesAtivas, a listing of active
 * records, to the generic Long-keyed DAO.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface OperacaoECFDAO<Pojo extends OperacaoECF>  extends DAO<Pojo, Long> {
	
	List<Pojo> listaOperacoesAtivas();

}
