package com.ats.framework.model.bo.campolivre;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;

/**
 * Esta BO Controla as interações com a entidade TabelaCampoLivre
 * 
 * @see TabelaCampoLivre
 * @see TabelaCampoLivreBOImpl
 * 
 * @param <Pojo>
 */
public interface TabelaCampoLivreBO <Pojo extends TabelaCampoLivre> extends BO<Pojo> {
	
	
	/**
	 * Retorna a TabelaCampoLivre correspondente ao nome da entidade solicitada.
	 * Se já houver uma instancia formada, a mesma irá ser retornada.<br>
	 * Caso contrário, ela será criada e a instância retornada.
	 * 
	 * @param entidade
	 * @return
	 */
    public Pojo buscaOuCria(String entidade);
	
	
	
}
