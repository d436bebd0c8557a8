package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Cep;
import com.ats.framework.model.bo.BO;

/**
 * Busca e criação de CEPs pelo número.
 */
public interface CepBO<Pojo extends Cep> extends BO<Pojo> {

	Pojo buscaPorNumeroCep(String numero);

	Pojo lookupPorChave(String numero);

	/**
	 * O CEP do número; quando não existe, é criado.
	 */
	Pojo buscaCriaNumeroCep(String numero);
}
