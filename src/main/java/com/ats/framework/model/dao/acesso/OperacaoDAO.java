/*
 * Data-access contract for Operacao, from the financeiro package, that adds a listing of active
 * records to the generic DAO.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface OperacaoDAO<Pojo extends Operacao>  extends DAO<Pojo, Long> {
	
	List<Pojo> listaAtivos();
	
}
