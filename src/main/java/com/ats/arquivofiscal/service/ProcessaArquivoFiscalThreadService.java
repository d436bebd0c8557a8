package com.ats.arquivofiscal.service;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.util.ListaMensagens;

import org.springframework.web.context.request.RequestAttributes;

/**
 * Thread de processamento do arquivo fiscal.
 * É responsável pelo processamento do mesmo e da leitura/escrita dos dados em arquivos ASCII conforme orientação do Governo Federal (Receita Federal).
 */
public interface ProcessaArquivoFiscalThreadService extends Runnable {
	
	/**
	 * Informa o ID da conversação atual.
	 * @param conversationId Id da conversação atual.
	 */
	void setConversationContextId(String conversationId);

	/**
	 * Informa a requisição atual.
	 * @param requestAttrs Requisição atual.
	 */
	void setRequestAttrs(RequestAttributes requestAttrs);

	/**
	 * @return True - Está processando o arquivo, False - Não está processando o arquivo, disponível para interação do usuário para gerar um novo arquivo fiscal.
	 */
	boolean getProcessando();

	/**
	 * @return Mensagens relatando algum erro no processamento do arquivo fiscal, a ser visualizado pelo usuário.
	 */
	ListaMensagens getMensagens();

	/**
	 * Informa o filtro informado na tela para a geração dos dados do arquivo fiscal, conforme informações da respectiva tela. 
	 * @param filtro Filtro informado na tela para a geração dos dados do arquivo fiscal, conforme informações da respectiva tela. 
	 */
	void setFiltro(ArquivoFiscalFilter filtro);

	/**
	 * @return Informações para o download do arquivo fiscal, ou seja, nome do arquivo e output stream com o conteúdo do arquivo fiscal, para download pelo usuário.
	 */
	InformacaoDownload getDownload();

	/**
	 * Limpa os dados relacionados ao processamento, como mensagens, exceções e flag de processando, este último, caso não esteja mais processando.
	 */
	void limpaDados();

	/**
	 * @return Quando ocorrerem exceções na geração do arquivo fiscal, uma lista de mensagens conforme os erros da API de avaliação de dados são utilizadas para que o usuário tenha ciência.
	 */
	ValidationException getException();

	/**
	 * Informa exceções na geração do arquivo fiscal, quando ocorrem mensagens conforme os erros da API de avaliação de dados são utilizadas para que o usuário tenha ciência.
	 * @param exception Exceções geradas para que o usuário fique ciente.
	 */
	void setException(ValidationException exception);
}
