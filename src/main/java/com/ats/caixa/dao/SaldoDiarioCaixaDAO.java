package com.ats.caixa.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * Interface de DAO referente a tabela de saldo diário de caixa
 * 
 * @param <Pojo>
 */
public interface SaldoDiarioCaixaDAO<Pojo extends SaldoDiarioCaixa> extends DAO<Pojo, Long> {
	
	/**
	 * Returns one saldoInicial row of the pojo's filial and subCaixa, or null.
	 */
	Pojo buscaSaldoInicial(Pojo pojo);
	
	Pojo buscaSaldo(Pojo pojo);
	
	List<Pojo> buscaSaldosPosteriores(Pojo pojo);

	Collection<Pojo> buscaSaldosIniciais();

	Pojo buscaSaldoAnterior(Pojo pojo);

	Collection<Pojo> buscaSaldosIniciais(Filial filial);

	/**
	 * Excludes the pojo itself only when it has an id.
	 */
	boolean existemOutrosSaldos(Pojo pojo);
}
