package com.ats.basico.facade;

import com.ats.basico.model.pojo.Formula;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade com regras de negócio para o cadastro de Formula
 *
 * @param <Pojo>
 */
public interface FormulaCadastroFacade<Pojo extends Formula> extends CadastroFacade<Pojo> {
    
	/**
	 * Busca o pojo pelo nome do pojo passado
	 * @param pojo
	 * @return
	 */
	@Transactional(propagation = Propagation.SUPPORTS, readOnly = true)
	public Pojo buscaPeloNome (Pojo pojo);
	
	/**
	 * Busca uma coleção de fórmulas do tipo preço de custo
	 * @return
	 */
	@Transactional(propagation= Propagation.SUPPORTS, readOnly= true)
	public Collection<Pojo> buscaFormulaPrecoCusto();
	
	/**
	 * Busca uma coleção de fórmulas do tipo preço de venda
	 * @return
	 */
	@Transactional(propagation=Propagation.SUPPORTS, readOnly=true)
	public Collection<Pojo> buscaFormulaPrecoVenda();
}
