package com.ats.framework.util.arraycollection;

import java.util.Map;

/**
 * Parsed grouping spec: the enum name first, then its parameters.
 */
public class ParametroAgrupamentoDados {

	private TipoAgrupamentoDados agrupamento;

	private String[] parametros;

	public ParametroAgrupamentoDados() {
		super();
	}

	/**
	 * @param mapa
	 * @param parametros
	 */
	public ParametroAgrupamentoDados(Map<String, Integer> mapa, String[] parametros) {
		this(parametros);
		processaParametros(mapa);
	}

	/**
	 * @param mapa
	 * @param parametro
	 */
	public ParametroAgrupamentoDados(Map<String, Integer> mapa, String parametro) {
		this(parametro);
		processaParametros(mapa);
	}

	/**
	 * @param parametros
	 */
	public ParametroAgrupamentoDados(String[] parametros) {
		super();
		// Throws IllegalArgumentException when the first element is not a TipoAgrupamentoDados
		// name.
		agrupamento = TipoAgrupamentoDados.valueOf(parametros[0]);
		this.parametros = new String[parametros.length - 1];
		if (this.parametros.length != 0) {
			System.arraycopy(parametros, 1, this.parametros, 0, this.parametros.length);
		}

	}

	/**
	 * @param parametro
	 */
	public ParametroAgrupamentoDados(String parametro) {
		// For example, "ACUMULADO;valor" gives ACUMULADO with parameters ["valor"].
		this(parametro.split(";"));
	}

	/**
	 * @return the agrupamento
	 */
	public TipoAgrupamentoDados getAgrupamento() {
		return agrupamento;
	}

	/**
	 * @param agrupamento
	 *            the agrupamento to set
	 */
	public void setAgrupamento(TipoAgrupamentoDados agrupamento) {
		this.agrupamento = agrupamento;
	}

	/**
	 * @return the parametros
	 */
	public String[] getParametros() {
		return parametros;
	}

	/**
	 * @param parametros
	 *            the parametros to set
	 */
	public void setParametros(String[] parametros) {
		this.parametros = parametros;
	}

	/**
	 * <p>
	 * Processamento de parametros em tempo de execucao.
	 * </p>
	 * 
	 * @param mapa
	 */
	protected void processaParametros(Map<String, Integer> mapa) {
		// Only entries found in mapa are replaced; others, e.g. literal indices, stay as given.
		// With {"valor"→5}, ["valor"] becomes ["5"].
		for (int i = 0; i != parametros.length; i++) {
			// verifica se bate indice
			Integer n = mapa.get(parametros[i]);
			if (n != null) {
				parametros[i] = n.toString();
			}
		}
	}

}
