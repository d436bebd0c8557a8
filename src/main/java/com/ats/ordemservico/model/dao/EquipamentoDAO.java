/*
 * Adds one lookup to the generic DAO: the equipment of a Pessoa, returned as List<Equipamento>
 * rather than as the Pojo subtype.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Equipamento;

import java.util.List;

public interface EquipamentoDAO<Pojo extends Equipamento> extends DAO<Pojo, Long> {

    List<Equipamento> buscaEquipamentosPorPessoa(Pessoa pessoa);
}
