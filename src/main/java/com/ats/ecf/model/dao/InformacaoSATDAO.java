/*
 * Declares lookups of SAT device records keyed by Long, by device number within a branch or by
 * branch alone.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface InformacaoSATDAO<Pojo extends InformacaoSAT> extends DAO<Pojo, Long> {

	public Pojo buscaPeloNumero(String numeroSAT, Filial filial);
	
	public Collection<Pojo> buscaPelaFilial(Filial filial);
}
