package com.ats.basico.facade;

import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade com regras de negócio para o cadastro de CFOP
 *
 * @param <Pojo>
 */
public interface CFOPCadastroFacade<Pojo extends CFOP> extends CadastroFacade<Pojo> {

	/**
	 * Busca todos os objetos que estão cadastrados no sistema
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public Collection<Pojo> buscaTodos();
	
	/**
	 * Busca todos os CFOP de entrada do sistema
	 * @return
	 */
	@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
	public Collection<Pojo> buscaCFOPEntrada();
	
	/**
	 * Busca todos os CFOP de saída do sistema
	 * @return
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true)
	public Collection<Pojo> buscaCFOPSaida();
	
	/**
	 * Busca o pojo que possua o código passado.
	 * @param cfop
	 * @return
	 */
	@Transactional(propagation=Propagation.REQUIRED, readOnly=true)
	public CFOP buscaPeloCFOP(String cfop);
	
}
