/*
 * Include, update, delete and read operations for BoletoAts types, each with its transaction
 * settings declared on the method.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.BoletoAts;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface GravacaoConsultaBoletoAtsService<Pojo extends BoletoAts> {
	/**
	 * Include, update and delete each run in a writable transaction that joins an existing one or
	 * opens a new one.
	 */
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
    public void inclui(Pojo boleto);
    
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
    public void altera(Pojo boleto);
    
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
    public boolean exclui(Pojo boleto);
    
	/**
	 * Both reads are read-only and join a transaction when one is active, otherwise running
	 * without one.
	 */
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
    public Collection<Pojo> buscaTodos();
    
	@Transactional(readOnly=true, propagation=Propagation.SUPPORTS)
    public Pojo buscaPelaChave(Pojo chave);
	
	
}
