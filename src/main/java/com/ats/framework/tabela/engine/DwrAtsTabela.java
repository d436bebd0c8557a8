package com.ats.framework.tabela.engine;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.DwrValidationException;
import com.ats.framework.facade.acesso.TabelaConfigCadastroFacade;
import com.ats.framework.model.pojo.acesso.TabelaConfig;
import com.ats.framework.model.pojo.acesso.TabelaConfigColuna;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Métodos que serão invocados por browser através
 * de chamadas Ajax pelo <i>DirectWebRemoting</i> (DWR)
 * para configurar as tabelas, no momento da construção
 * dinâmica.
 */
public class DwrAtsTabela {

	/**
	 * Fachada de acesso a configuração de tabelas.
	 * 
	 * @see TabelaConfigCadastroFacade
	 */
	private TabelaConfigCadastroFacade<TabelaConfig> facade;

	/**
	 * Exception Translation Service.
	 * 
	 * @see ExceptionTranslationService
	 */
	private ExceptionTranslationService exceptionTranslationService;

	/**
	 * O spring aplicará a fachada de cadastro de configuração de usuário.
	 * 
	 * @param facade
	 * 
	 * @see TabelaConfigCadastroFacade
	 */
	public void setFacade(TabelaConfigCadastroFacade<TabelaConfig> facade) {
		this.facade = facade;
	}

	/**
	 * Retorna fachada que permite o acesso aos serviços de persistência para a classe TabelaConfig.
	 * 
	 * @return TabelaConfigCadastroFacade
	 * 
	 * @see TabelaConfigCadastroFacade
	 */
	public TabelaConfigCadastroFacade<TabelaConfig> getFacade() {

		// Fails with a ConfigurationException on first use if the facade was never injected, so
		// the cause is named instead of surfacing as a NullPointerException further down.
		if (facade == null) {

			throw new ConfigurationException(
					"A fachada de tabelaConfig não foi configurada corretamente!");
		}

		return facade;
	}

	/**
	 * Retorna o serviço de tradução de exceções configurado.
	 * 
	 * @return ExceptionTranslationService
	 */
	public ExceptionTranslationService getExceptionTranslationService() {

		if (exceptionTranslationService == null) {

			throw new ConfigurationException("Serviço de tradução de exceções"
					+ " não configurado.");
		}

		return exceptionTranslationService;
	}

	/**
	 * Método de configuração da propriedade de tradução de exceções.
	 * 
	 * @param exceptionTranslationService
	 */
	public void setExceptionTranslationService(
			ExceptionTranslationService exceptionTranslationService) {

		this.exceptionTranslationService = exceptionTranslationService;
	}

	/**
	 * Salva as configurações feitas pelo usuário para a tabela <b>nomeTabela</b>,
	 * de acordo com as configurações feitas pelo usuário.
	 * 
	 * @param dados
	 * @param resultadosPorPagina
	 * @param nomeTabela
	 * @return mensagem com o resultado da operação
	 */
	public String salvarConfiguracoes(LinkedHashMap<String, Boolean> dados,
			String resultadosPorPagina, String nomeTabela) {
		
		try {

			// A null result means no stored configuration for this table name, which is answered
			// with a message rather than an exception.
			TabelaConfig conf = getFacade().buscaPorTabela(nomeTabela);

			if (conf != null) {

				// LinkedHashSet keeps the columns in the same order as the entries of dados, so
				// their sequence is preserved.
				Set<TabelaConfigColuna> retorno = new LinkedHashSet<TabelaConfigColuna>();
				// A null or non-numeric page size makes parseInt throw NumberFormatException,
				// which the catch below turns into a validation message.
				conf.setNRegistros(Integer.parseInt(resultadosPorPagina));

				ArrayList<TabelaConfigColuna> colunas = new ArrayList<TabelaConfigColuna>(
						conf.getConfigColunas());

				// Columns are matched by position: the i-th entry of dados is written into the
				// i-th stored column, and its key becomes that column's ordem. If dados has more
				// entries than stored columns, get throws IndexOutOfBoundsException. If it has
				// fewer, the remaining columns are left out of the set given to conf.
				int i = 0;
				for (Map.Entry<String, Boolean> entry : dados.entrySet()) {

					TabelaConfigColuna novo = colunas.get(i++);
					novo.setOrdem(entry.getKey());
					novo.setMostrar(entry.getValue());
					retorno.add(novo);
				}

				conf.setConfigColunas(retorno);
				getFacade().altera(conf);

				return "Suas configurações foram registradas com sucesso.";
			} else {

				return "Não existem configurações para esta tabela no banco de dados!";
			}
		} catch (Exception e) {

			// Every exception, including parse and index errors, is converted into a message list
			// and rethrown as DwrValidationException for the DWR caller.
			ListaMensagens msg = getExceptionTranslationService()
					.toListaMensagens(e);

			throw new DwrValidationException(msg);
		}

	}

	/**
	 * Remove as configurações do usuário para a tabela em questão.
	 * 
	 * @param nomeTabela
	 * @return mensagem com o resultado da operação
	 */
	public String apagarConfiguracao(String nomeTabela) {

		// There is no try/catch here, so exceptions from the facade reach the caller untranslated.
		if (getFacade().excluirConfiguracaoUsuario(nomeTabela)) {

			return "As configurações desta tabela para o seu usuário foram removidas com sucesso."
					+ " As novas alterações entrarão em vigor no seu próximo acesso à tabela.";
		} else {

			return "Não foi possível remover as configurações personalizadas desta tabela!"
					+ " Tente acessar a tabela novamente.";
		}

	}

}
