package com.ats.basico.facade;

import com.ats.basico.model.pojo.CST;
import com.ats.framework.facade.CadastroFacade;

/**
 * Facade com regras de negócio para o cadastro de CST
 *
 * @param <Pojo>
 */
public interface CSTCadastroFacade<Pojo extends CST> extends CadastroFacade<Pojo> {

	/**
	 * Busca o pojo que possua o código passado
	 * @param cst O Cst com o qual deseja se buscar
	 * @return o pojo localizado
	 */
	public Pojo buscaPeloCodigo(String cst);
	
}
