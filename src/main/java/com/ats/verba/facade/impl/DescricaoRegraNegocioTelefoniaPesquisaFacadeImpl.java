package com.ats.verba.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.operadora.model.pojo.auxiliar.DescricaoRegraNegocioTelefonia;
import com.ats.verba.facade.DescricaoRegraNegocioTelefoniaPesquisaFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Classe de fachada de busca de descrições de regras de negócio de telefonia
 *
 * @param <Pojo>
 *            Tipo de POJO de descrição de regras de negócio de telefonia
 */
public class DescricaoRegraNegocioTelefoniaPesquisaFacadeImpl<Pojo extends DescricaoRegraNegocioTelefoniaCadastravel>
		implements DescricaoRegraNegocioTelefoniaPesquisaFacade<Pojo> {

	private OperadoraServiceFacade operadoraServiceFacade;
	private String pacoteRegras;

	/**
	 * Lists only rules of the configured package. Entries carry id, vigencia, pacote and nome but
	 * no ordem or content; use busca for ordem.
	 */
	public Collection<Pojo> listaDados() {
		Collection<Pojo> retorno = new ArrayList<Pojo>();

		// The web service gives an empty list back as null, which yields an empty list too.
		Collection<DescricaoRegraNegocioTelefonia> regras = getOperadoraServiceFacade()
				.listaDescricoesRegras(getPacoteRegras());

		for (DescricaoRegraNegocioTelefonia regra : NullUtil.collectionNotNull(regras)) {
			Pojo pojo = (Pojo)new DescricaoRegraNegocioTelefoniaCadastravel();
			pojo.setId(regra.getId());
			pojo.setVigencia(regra.getVigencia());
			pojo.setPacote(regra.getPacote());
			pojo.setNome(regra.getNome());
			retorno.add(pojo);
		}

		return retorno;
	}

	/**
	 * Throws ConfigurationException until the facade is injected, so wiring errors show on first
	 * use.
	 */
	public OperadoraServiceFacade getOperadoraServiceFacade() {
		if (this.operadoraServiceFacade == null) {
			throw new ConfigurationException("Fachada de serviço de operadora não informada.");
		}
		return this.operadoraServiceFacade;
	}

	public void setOperadoraServiceFacade(OperadoraServiceFacade operadoraServiceFacade) {
		this.operadoraServiceFacade = operadoraServiceFacade;
	}

	public String getPacoteRegras() {
		if (this.pacoteRegras == null) {
			throw new ConfigurationException("Pacote de regras não informado.");
		}
		return this.pacoteRegras;
	}

	public void setPacoteRegras(String pacoteRegras) {
		this.pacoteRegras = pacoteRegras;
	}

}
