package com.ats.ecf.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.InformacaoSAT;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

/**
 * Business contract for SAT records. A record is identified by its serial together with its
 * branch, so lookups and saves need both.
 */
public interface InformacaoSATBO<Pojo extends InformacaoSAT> extends BO<Pojo>{

	/**
	 * Grava ou altera um registro de SAT com base no seu número de registro e em qual filial está associada
	 * @param informacaoSAT Dados do SAT
	 */
	void salvaInformacao(Pojo informacaoSAT);

	/**
	 * Busca registros de SAT pela filial
	 * @param filial Filial de onde os dados devem vir
	 * @return Lista com dados dos SATs encontrados
	 */
	Collection<Pojo> buscaPelaFilial(Filial filial);
	
	/**
	 * Busca registros de SAT pelo número serial
	 * @param serial Número serial do SAT
	 * @param filial Filial do SAT
	 * @return Dados do SAT encontrado
	 */
	Pojo buscaPeloNumero(String serial, Filial filial);
	
}
