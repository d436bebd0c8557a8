/*
 * Declares a single global inventory setting, acertoGeralGerente, under the group name inventario.
 */
package com.ats.estoque.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome="inventario")
public interface ParametroInventario extends Serializable {
	/**
	 * Takes no Filial and is marked local = false; no valorDefault is declared, so no default is
	 * given here.
	 */
	@ParameterProperty(nome = "acertoGeralGerente", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = false)
	@Transactional
	public Boolean getAcertoGeralSomenteGerente();
	public void setAcertoGeralSomenteGerente(Boolean acertoGeralSomenteGerente);
}
