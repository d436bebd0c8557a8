package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

/**
 * Padrão de serviço para a definição do conteúdo de um arquivo fiscal.
 * 
 * @param <Conteudo> Conteúdo da geração do arquivo fiscal.
 */
public interface ConteudoArquivoFiscalService<Conteudo extends AbstractConteudoArquivoFiscal<? extends ArquivoFiscalFilter, ? extends RegistroArquivoFiscal<?>>> {
	
	/**
	 * Dados complementares pog algumas linhas do arquivo fiscal. Importante notar que retorno é obrigatoriamente int.
	 * @return Número de sequência, quando é necessário algum número global do arquivo.
	 */
	int numeroSequencia();

	/**
	 * Gera o conteúdo do arquivo fiscal, preenchendo filtros e registros pesquisados, de acordo com o filtro informado e configurações do servidor, como pasta, etc.
	 * Prepara o conteúdo para a geração do arquivo, a partir dos dados pesquisados na base de dados, gravando as informações necessárias quando houver a geração/atualização de registros, que serão validadas em seguida.
	 * @param conteudo Conteúdo com as informações escolhidas pelo usuário para a geração do arquivo.
	 */
	void geraConteudo(Conteudo conteudo);
}
