package com.ats.framework.service.config.impl;

import com.ats.framework.util.ClassUtil;

import java.io.Serializable;

/**
 * Implementação padrão do serviço de acesso aos dados do objeto de configuração que utiliza
 * cópia de propriedades para capturar os valores do objeto de configuração
 * 
 *
 * @param <Pojo> Tipo do objeto de configuração
 */
public abstract class SimplePojoConfigurationService<Pojo extends Serializable>
		  extends AbstractPojoConfigurationService<Pojo> {

	/**
	 * codificaPojo and decodificaPojo make the same copy with the arguments swapped. Keep the two
	 * mirrored.
	 */
	@Override
	protected void codificaPojo(final Pojo pojo) {
		ClassUtil.copiaPropriedades(this, pojo);
	}

	@Override
	protected void decodificaPojo(final Pojo pojo) {
		ClassUtil.copiaPropriedades(pojo, this);
	}

}
