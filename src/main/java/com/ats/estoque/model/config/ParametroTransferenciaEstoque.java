/*
 * Declares the stock-transfer settings under the group name transferencia, all global (local =
 * false) and none taking a Filial. Two are integers with defaults "3" and "2", and three are
 * booleans defaulting to "false". ParametroTransferenciaEstoquePojo implements this interface with
 * plain fields.
 */
package com.ats.estoque.model.config;

import com.ats.framework.parameters.annotations.ParameterInterface;
import com.ats.framework.parameters.annotations.ParameterProperty;

import java.io.Serializable;

import org.springframework.transaction.annotation.Transactional;

@ParameterInterface(nome = "transferencia")
public interface ParametroTransferenciaEstoque extends Serializable {

	/**
	 * The default "3" is a string read according to tipo INTEGER; the getter returns Integer, so a
	 * caller unboxing it must handle null.
	 */
	@ParameterProperty(nome = "diasBloqNaoAceite", tipo = ParameterProperty.ParameterPropertyType.INTEGER, local = false, valorDefault = "3")
	@Transactional
	public Integer getDiasBloqueioNaoAceite();
	public void setDiasBloqueioNaoAceite(Integer diasBloqueioNaoAceite);

	@ParameterProperty(nome = "duasPorPagina", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = false, valorDefault = "false")
	@Transactional
	public Boolean getDuasPorPagina();
	public void setDuasPorPagina(Boolean duasPorPagina);

	/**
	 * Integer setting with default "2"; the name suggests a count of copies, but no range or
	 * minimum is declared.
	 */
	@ParameterProperty(nome = "numeroVias", tipo = ParameterProperty.ParameterPropertyType.INTEGER, local = false, valorDefault = "2")
	@Transactional
	public Integer getNumeroVias();
	public void setNumeroVias(Integer numeroVias);
	
	/**
	 * Each of the three boolean settings declares "false" as a string default with tipo BOOLEAN.
	 */
	@ParameterProperty(nome = "transfEstNegativo", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = false, valorDefault = "false")
	@Transactional
	public Boolean getTransfEstNegativo();
	public void setTransfEstNegativo(Boolean transfEstNegativo);
	
	@ParameterProperty(nome = "reimprTransf", tipo = ParameterProperty.ParameterPropertyType.BOOLEAN, local = false, valorDefault = "false")
	@Transactional
	public Boolean getReimprTransf();
	public void setReimprTransf(Boolean reimprTransf);
}
