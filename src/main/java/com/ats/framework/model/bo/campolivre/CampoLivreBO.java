package com.ats.framework.model.bo.campolivre;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.campolivre.CampoLivre;

/**
 * Esta é a BO Padrão do Campo Livre. A intenção é que todos os Campos Livres utilizem esta BO.
 * 
 * @see CampoLivreBOImpl
 * 
 * @param <Pojo>
 */
public interface CampoLivreBO <Pojo extends CampoLivre> extends BO <Pojo>, ExibicaoBO<Pojo> {
	
	
	
}
