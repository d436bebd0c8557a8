/*
 * Adds to the generic DAO, keyed by Long ids, lookups of SubCaixa by Usuario and Filial or by
 * Filial alone, and a query returning Long values for a given SubCaixa.
 */
package com.ats.caixa.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.List;

/**
 * Interface de DAO referente a tabela de sub-caixa
 * 
 *
 * @param <Pojo>
 */
public interface SubCaixaDAO<Pojo extends SubCaixa> extends DAO<Pojo, Long> {

	Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial);

	Collection<Pojo> buscaPorFilial(Filial filial);
	
	List<Long> usuariosOperadoresQuePossuemSubcaixa(Pojo pojo);
}
