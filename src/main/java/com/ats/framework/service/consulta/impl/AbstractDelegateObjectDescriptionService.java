package com.ats.framework.service.consulta.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.service.consulta.DelegatingObjectDescriptionService;
import com.ats.framework.service.consulta.ObjectDescriptionService;

/** Implementação adaptada para os serviços de descrição de objetos que deseja ser auto-registráveis.
 ** Utilizado principalmente para preservar o nível de desacoplamento dos elementos de geração de consulta e descrição de
 ** entidades com relação a implementação das classes de entidades.
 ** Esta classe é uma implementação base de serviço de descrição de objetos, possíveis implementações
 ** que possuam um melhor desempenho podem ser realizadas e os serviços podem se registrar conforme necessidade.
 **/
public abstract class AbstractDelegateObjectDescriptionService<T> implements ObjectDescriptionService<T> {
	private DelegatingObjectDescriptionService<T> delegatingObjectDescriptionService;

	/**
	 * Call this only after setDelegatingObjectDescriptionService, or a ConfigurationException is
	 * thrown. It registers this service under getClasseDescrita(). With
	 * DelegatingObjectDescriptionServiceImpl, a later registration for the same class replaces an
	 * earlier one.
	 */
	public void initialize(){
		this.getDelegatingObjectDescriptionService().registraServico(this.getClasseDescrita(), this);
	}

	@Override
	public abstract DescricaoObjeto<T> descreve(T entidade);

	/** Retorna a classe da entidade que é descrita pelo serviço de declaração.
	 */
	protected abstract Class<T> getClasseDescrita();

	/**
	 * Throws instead of returning null, so a missing dependency shows up as a
	 * ConfigurationException rather than a NullPointerException.
	 */
	public DelegatingObjectDescriptionService<T> getDelegatingObjectDescriptionService() {
		if (this.delegatingObjectDescriptionService == null) throw new ConfigurationException("DelegatingObjectDescriptionService não informado.");
		return this.delegatingObjectDescriptionService;
	}

	public void setDelegatingObjectDescriptionService(DelegatingObjectDescriptionService<T> delegatingObjectDescriptionService) {
		this.delegatingObjectDescriptionService = delegatingObjectDescriptionService;
	}
}
