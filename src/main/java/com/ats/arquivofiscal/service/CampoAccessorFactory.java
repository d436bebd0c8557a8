package com.ats.arquivofiscal.service;

/**
 * Método de construção dos dados do acessador do campo para exportação/importação dos dados do Arquivo.
 * @param <T> Tipo de objeto a ser acessado
 */
public interface CampoAccessorFactory<T> {

	/**
	 * Constrói um array de acessadores, de acordo com a classe informada. Poderá ou não utilizar um cache.
	 * @param classe Classe dos registros dos arquivos fiscais
	 * @return Array de campos ordenados pela posição dos mesmos no arquivo fiscal
	 */
	CampoAccessor<T, ?>[] buildAcessors(Class<T> classe);
}
