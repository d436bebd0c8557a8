package com.ats.basico.facade;

import com.ats.basico.model.pojo.Banco;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Facade com regras de negócio para o cadastro de Banco
 *
 * @param <Pojo>
 */
public interface BancoFacade<Pojo extends Banco> extends CadastroFacade<Pojo> {

	/** 
	 * Busca o banco passado pelo seu ID.
	 * @param pojo O banco a ser buscado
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
    
    /**
	 * Busca o banco na lista de bancos através do código passado.
	 * @param codigo O código com o qual se deseja localizar o banco.
	 * @return Pojo encontrado na lista.
	 */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    public Pojo buscaPeloCodigo(String codigo);
    
}
