/*
 * Declares one lookup beyond BO, returning a Pessoa's equipment as a List of the base Equipamento
 * type rather than Pojo.
 */
package com.ats.ordemservico.model.bo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.BO;
import com.ats.ordemservico.model.pojo.Equipamento;

import java.util.List;

public interface EquipamentoBO<Pojo extends Equipamento> extends BO<Pojo> {
	
	List<Equipamento> buscaEquipamentosPorPessoa(Pessoa pessoa);

}
