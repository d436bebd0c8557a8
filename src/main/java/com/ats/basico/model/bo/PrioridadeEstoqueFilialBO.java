/*
 * Declares the business operations that load and save the stock priority settings of a Filial. It
 * also checks a user's permission, tells whether a branch draws stock from other branches, and
 * lists the selected branches, either overall or for a given branch.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface PrioridadeEstoqueFilialBO<Pojo extends PrioridadeEstoqueFilial> extends BO<Pojo> {

	PrioridadeEstoqueFilial carrega(Filial filial);

	void salva(Pojo prioridadeEstoqueFilial);

	Boolean temPermissao(Usuario usuario);
	
	Boolean utilizaEstoqueOutrasFiliais(Filial filialAtual);

	List<Filial> listaFiliaisSelecionadas();

	List<Filial> listaFiliaisSelecionadas(Filial filial);

}
