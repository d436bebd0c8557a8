package com.ats.verba.facade;

import com.ats.framework.facade.CadastroFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

/**
 * Classe de fachada de cadastro de descrições de regras de negócio de telefonia
 *
 * @param <Pojo>
 *            Tipo de POJO de descrição de regras de negócio de telefonia
 */
public interface DescricaoRegraNegocioTelefoniaCadastroFacade<Pojo extends DescricaoRegraNegocioTelefoniaCadastravel>
		extends CadastroFacade<Pojo> {

	/**
	 * Obtém o conteúdo da regra de negócio de telefonia
	 *
	 * @param pojo
	 *            Descrição da regra de negócio de telefonia a obter o conteúdo
	 * @return Conteúdo obtido
	 */
	public byte[] getConteudo(Pojo pojo);

}
