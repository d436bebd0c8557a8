package com.ats.basico.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.Imagem;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade de acesso a funcionalidades relacionadas às filiais.
 * 
 * @param <Pojo>
 */
public interface FilialFacade<Pojo extends Filial> extends PessoaFacade<Pojo> {

	/**
	 * busca and buscaPeloID both take a Filial pojo and are read-only with SUPPORTS, so neither
	 * starts a transaction.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo busca(Pojo filial);

    /**
     * getLogomarca below takes Filial rather than Pojo, so it accepts any Filial subtype.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Pojo buscaPeloID(Pojo filial);

    /**
     * Serve para buscar uma filial através do seu código
     * @param codigo O código da filial buscada
     * @return
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Pojo buscaPeloCodigo(String codigo);
    
	/**
	 * Serve para buscar a imagem da logomarca da filial passada por parâmetro
	 * @param filial
	 * @return
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Imagem getLogomarca(Filial filial);
	
}
