package com.ats.arquivofiscal.service;

import java.io.File;

/**
 * Informações de parâmetros para configuração de arquivo fiscal
 */
public interface ConfiguracaoArquivoFiscalService {
	
	/**
	 * @return A pasta padrão desejada para armazenagem dos arquivos fiscais gerados. A mesma deve existir previamente na árvore de pastas do servidor.
	 */
	File getPastaArquivosFiscais();
	
	/**
	 * Monta o nome do arquivo fiscal de acordo com o parâmetro do local da empresa do funcionário logado e a data específica informada como parâmetro.
	 * @param filtro Filtro contendo o local de negócio e a data específica da geração do arquivo fiscal.
	 * @param nome Padrão do nome do arquivo fiscal, que recebe os parâmetros filtro e emissao
	 * @return Nome do arquivo fiscal a ser gerado pelo Spedy.
	 */
	String montaNomeArquivo(Object filtro, String nome);

	/**
	 * Monta o nome do arquivo fiscal de acordo com o parâmetro do local da empresa do funcionário logado e a data específica informada como parâmetro.
	 * @param filtro Filtro contendo o local de negócio e a data específica da geração do arquivo fiscal.
	 * @param nome Padrão do nome do arquivo fiscal, que recebe os parâmetros filtro e emissao
	 * @return Objeto File com o caminho do arquivo fiscal.
	 */
	File montaArquivo(Object filtro, String nome);
}
