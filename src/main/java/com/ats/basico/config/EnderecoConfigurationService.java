/*
 * Adds get/set pairs to ConfigurationService for a default Pais, for a default Estado and Cidade
 * chosen per Pais, and for a second default Cidade keyed by Estado.
 */
package com.ats.basico.config;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;
import com.ats.framework.service.config.ConfigurationService;

public interface EnderecoConfigurationService extends ConfigurationService {

	public Pais getPaisPadrao();
	
	public void setPaisPadrao(Pais pais);
	
	public Estado getEstadoPadrao(Pais pais);
	
	public void setEstadoPadrao(Pais pais, Estado estado);
	
	public Cidade getCidadePadrao(Pais pais);
	
	public void setCidadePadrao(Pais pais, Cidade cidade);
	
	public Cidade getCidadePadrao(Estado estado);
	
	public void setCidadePadrao(Estado estado, Cidade cidade);
	
}
