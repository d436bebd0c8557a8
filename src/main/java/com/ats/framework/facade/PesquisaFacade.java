package com.ats.framework.facade;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.Collection;

/**
 * Define a interface geral de comportamento de uma fachada de pesquisa.
 */
public interface PesquisaFacade
	<Pojo extends Persistent>
	extends Serializable {

	/**
	 * Takes no filter, so any restriction on what is listed lies in the implementation.
	 */
	Collection<Pojo> listaDados();

}
