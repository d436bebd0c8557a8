package com.ats.framework.service.consulta;

import com.ats.framework.model.pojo.DescricaoObjeto;

/** Serviço para descrição de um objeto na forma de lista de atributos no formato chave-valor.
 ** Este formato será utilizado para apresentação em telas ou relatórios de informações sobre o objeto.<br> 
 **/
public interface ObjectDescriptionService<T> {
	
	/** Descreve um objeto na forma de lista de atributos no formato chave-valor.
	 ** @param entidade objeto a ser descrito
	 */
	DescricaoObjeto<T> descreve(T entidade);
	
}
