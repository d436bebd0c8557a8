/*
 * Declares queries on cash-register openings: the user's open opening, the opening after a given
 * one, whether a sub-register is open, and whether a later opening exists.
 */
package com.ats.venda.model.dao.caixa;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

public interface AberturaCaixaDAO<Pojo extends AberturaCaixa> extends DAO<Pojo, Long> {

	public Pojo buscaCaixaAberto(Usuario usuario);
	
	public Pojo proximaAbertura(Pojo abertura);

	public Boolean isCaixaAberto(SubCaixa subCaixa);

	public boolean existeCaixaPosterior(Pojo pojo);
	
}
