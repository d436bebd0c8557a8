package com.ats.framework.service.validation;

import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;

/**
 * Interface para o serviço responsável pela validação do objetos
 */
public interface ValidationService<Pojo extends Serializable> extends Serializable  {

	/**
	 * Valida o objeto em questão
	 * @param pojo objeto a ser validado
	 * @return se o objeto é válido ou não
	 */
	public boolean valida( Pojo pojo, String descricao, ListaMensagens msg );

	/**
	 * Unlike the three-argument form, this returns no result and receives no message list.
	 */
	public void valida(Pojo pojo, String nomeFormulario);

}
