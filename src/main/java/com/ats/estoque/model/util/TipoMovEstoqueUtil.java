/*
 * Converts stock movement codes into TipoMovEstoque constants and answers whether a type is an
 * entry and whether it updates cost. Lookups go through a code-to-type map that is built once,
 * under the class lock, on first use and shared afterwards. An unknown code yields null, which
 * atualizaCusto treats as false but which makes isEntrada(int) throw NullPointerException.
 */
package com.ats.estoque.model.util;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;

import java.util.Map;
import java.util.TreeMap;

public class TipoMovEstoqueUtil {
	
	private static Map<Integer, TipoMovEstoque> mapaTipos;
	
	public static TipoMovEstoque converteCodigo(int codigo) {
		return getMapaTipos().get(codigo);
	}
	
	public static boolean isEntrada(int codigo) {
		return isEntrada(converteCodigo(codigo));
	}
	
	public static boolean isEntrada(TipoMovEstoque tipo) {
		if(tipo.getEntradaSaida() == EntradaSaida.ENTRADA) {
			return true;
		}
		return false;
	}
	
	public static boolean atualizaCusto(int codigo) {
		return atualizaCusto(converteCodigo(codigo));
	}
	
	/**
	 * For example, atualizaCusto(4) maps to INICIO_ESTOQUE and returns true, while
	 * atualizaCusto(51) maps to SAIDA_NF and returns false.
	 */
	public static boolean atualizaCusto(TipoMovEstoque tipo) {
		if(tipo == TipoMovEstoque.ENTRADA || tipo == TipoMovEstoque.INICIO_ESTOQUE||
		   tipo == TipoMovEstoque.ENTRADA_ES) {
			return true;
		}
		return false;
	}
	
	protected static synchronized Map<Integer, TipoMovEstoque> getMapaTipos() {
		if (mapaTipos == null) {
			mapaTipos = new TreeMap<Integer, TipoMovEstoque>();
			for (TipoMovEstoque tipo : TipoMovEstoque.values()) {
				mapaTipos.put(tipo.getCodigo(), tipo);
			}
		}
		return mapaTipos;
	}
}
