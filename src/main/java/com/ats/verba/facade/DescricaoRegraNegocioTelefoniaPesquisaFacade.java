package com.ats.verba.facade;

import com.ats.framework.facade.PesquisaFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

/**
 * Classe de fachada de busca de descrições de regras de negócio de telefonia
 *
 * @param <Pojo>
 *            Tipo de POJO de descrição de regras de negócio de telefonia
 */
public interface DescricaoRegraNegocioTelefoniaPesquisaFacade<Pojo extends DescricaoRegraNegocioTelefoniaCadastravel>
		extends PesquisaFacade<Pojo> {

}
