package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import java.util.List;
import java.util.Map;

/**
 * Classe para cache do resultado da consulta dinâmica de rentabilidade.
 * 
 */
public class CacheConsultaRentabilidadeDinamica {
	
	/**
	 * Últimos filtros da ultima consulta de rentabilidade.
	 */
	private Map<String, Object> ultimosFiltros;
	
	/**
	 * Lista de itens da consulta dinâmica de rentabilidade.
	 */
	private List<ItemConsultaRentabilidadeDinamica> itens;
	
	/** 
	 * totalizador da consulta dinâmica de rentabilidade.
	 */
	private TotalConsultaRentabilidadeDinamica total;
	
	/**
	 * Retorna os últimos filtros da ultima consulta de rentabilidade.
	 * 
	 * @return filtros.
	 */
	public Map<String, Object> getUltimosFiltros() {
		// Returns the stored map itself, so a caller that changes it also changes the filters kept
		// in this cache.
		return ultimosFiltros;
	}
	
	/**
	 * Atribui os últimos filtros da ultima consulta de rentabilidade.
	 * 
	 * @param ultimosFiltros
	 */
	public void setUltimosFiltros(Map<String, Object> ultimosFiltros) {
		// Keeps the given reference without copying. All three fields stay null until their
		// setters run.
		this.ultimosFiltros = ultimosFiltros;
	}
	
	/**
	 * Retorna itens para consulta dinâmica de rentabilidade.
	 * 
	 * @return itens.
	 */
	public List<ItemConsultaRentabilidadeDinamica> getItens() {
		return itens;
	}
	
	/**
	 * Atribui itens para consulta dinâmica de rentabilidade.
	 * 
	 * @param itens
	 */
	public void setItens(List<ItemConsultaRentabilidadeDinamica> itens) {
		// The list is stored as given, so later edits to it by the caller show up in the cached
		// result.
		this.itens = itens;
	}
	
	/**
	 * Retorna o totalizador da consulta dinâmica de rentabilidade.
	 * 
	 * @return totalizador.
	 */
	public TotalConsultaRentabilidadeDinamica getTotal() {
		return total;
	}
	
	/**
	 * Atribui o totalizador da consulta dinâmica de rentabilidade.
	 * 
	 * @param total
	 */
	public void setTotal(TotalConsultaRentabilidadeDinamica total) {
		this.total = total;
	}
	
}
