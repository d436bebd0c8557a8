/*
 * Declares lookups of ECF printer records keyed by Long, either by encrypted serial, optionally
 * narrowed to a branch, or by branch, optionally narrowed to a Periodo.
 */
package com.ats.ecf.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;

public interface InformacaoImpressoraECFDAO<Pojo extends InformacaoImpressoraECF> extends DAO<Pojo, Long> {

	public Pojo buscaPeloSerialEncriptado(String serialEncriptado);
	
	public Pojo buscaPeloSerialEncriptadoFilial(String serialEncriptado, Filial filial);
	
	public Collection<Pojo> buscaPelaFilial(Filial filial, Periodo periodo);
	
	public Collection<Pojo> buscaPelaFilial(Filial filial);
}
