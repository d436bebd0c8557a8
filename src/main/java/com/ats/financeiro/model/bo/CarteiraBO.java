package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.model.bo.BO;

/**
 * buscaPeloCodigo takes a Pojo as the search key and returns the resolved Pojo.
 */
public interface CarteiraBO <Pojo extends Carteira>  extends BO<Pojo>{
	
	/**
	 *Recupera o objeto qualquer que seja a origem da referência
	 */
	Pojo buscaPeloCodigo(Pojo carteira);

}
