/*
 * Mapper whose column list holds AtsTabelaCollectionMap items; the base class replaces or appends
 * entries by descendencia through the two hooks here, and the class also keeps a collection of
 * ModeloCampo.
 */
package com.ats.framework.tabela.mapper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.tabela.map.AtsTabelaCollectionMap;
import com.ats.framework.tabela.map.AtsTabelaMap;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Mapper para lista de atributos
 * 
 *
 * @param <ItemMapa> Pojo que sera usado para a montagem do mapa
 */
	public class AtsTabelaCollectionMapperImpl<ItemMapa extends AtsTabelaCollectionMap> extends AbstractAtsTabelaMapper<ItemMapa> {

	@SuppressWarnings("hiding")
  private Collection<ModeloCampo> campos;
	
	

	protected  Collection<ModeloCampo> getCampos() {
		return campos;
	}

	/**
	 * Rejects null with ConfigurationException, so getCampos returns null only before the first
	 * call.
	 */
	public void setCampos( Collection<ModeloCampo> campos) {
		if(campos == null)
			throw new ConfigurationException("Os campos n\u00e3o podem ser nulos");
		this.campos = campos;
	}

	/**
	 * Builds a fresh item from the new settings but keeps the old id, so compareTo order is
	 * unchanged; comprimir, mascara, colunaPadrao and tipoTotal are not copied and end up null.
	 */
	@Override
	protected ItemMapa preparaSubstituicao(final ItemMapa mapaAntigo,final AtsTabelaMap mapaNovo)
	{
		return (ItemMapa)(new AtsTabelaCollectionMap(mapaNovo.getAtributoExibicao(), mapaNovo.getTotalizar(),mapaNovo.getMostrar(),mapaNovo.getDescendencia(),mapaNovo.getHint(),mapaNovo.getPrecisao(),mapaNovo.getLink(),mapaNovo.getSelecionavel(),mapaNovo.getLargura(),mapaNovo.getAlinhamento(),mapaAntigo.getId()));
	}

	/**
	 * Appends with a null id, so by compareTo the new column sorts before every column that has an
	 * id.
	 */
	@Override
	protected void insereMapaArbitrario(final AtsTabelaMap novaConfiguracao)
	{
		this.getMapa().add((ItemMapa)(new AtsTabelaCollectionMap(novaConfiguracao.getAtributoExibicao(), novaConfiguracao.getTotalizar(),novaConfiguracao.getMostrar(),novaConfiguracao.getDescendencia(),novaConfiguracao.getHint(),novaConfiguracao.getPrecisao(),novaConfiguracao.getLink(),novaConfiguracao.getSelecionavel(),novaConfiguracao.getLargura(),novaConfiguracao.getAlinhamento(),null)));
	}
}
