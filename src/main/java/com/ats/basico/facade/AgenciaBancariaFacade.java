package com.ats.basico.facade;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade com regras de negócio para o cadastro de Agencia Bancaria
 *
 * @param <Pojo>
 */
public interface AgenciaBancariaFacade<Pojo extends AgenciaBancaria> extends CadastroFacade<Pojo> {

	/** 
	 * Busca a agência bancária passada pelo seu ID.
	 * @param pojo A agência bancária a ser buscada
	 * @return pojo encontrado.
	 */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Pojo buscaPeloID(Pojo pojo);
    
	/**
	 * Busca os pojos cadastrados.
	 * @return Lista contendo os pojos cadastrados.
	 */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Collection<Pojo> buscaTodos();
    
}
