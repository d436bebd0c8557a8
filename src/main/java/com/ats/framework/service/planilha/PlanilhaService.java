package com.ats.framework.service.planilha;

import java.io.InputStream;
import java.util.Collection;

/**
 * Serviço de carregamento e leitura de planilhas
 */
public interface PlanilhaService<P extends Planilha> {
	/**
	 * Carrega uma planilha no formato XLS
	 * 
	 * @param is
	 *            o InputStream contendo o conteúdo da planilha
	 * @return o conteúdo processado da planilha
	 */
	P carregaPlanilhaXLS(InputStream is);

	/**
	 * Lista as várias guias (sheets) da planilha especificada.
	 * 
	 * @param planilha
	 *            a planilha carregada
	 * @return uma lista de todos os nomes de guias disponíveis.
	 */
	Collection<String> listaGuiasDisponiveis(P planilha);

	/**
	 * Lista as células da guia especificada da planilha.
	 * 
	 * @param planilha
	 *            a planilha carregada
	 * @param nomeGuia
	 *            o nome da guia da qual se deseja listar as células
	 * @return a matriz bidimensional contendo a planilha processada
	 */
	CelulaPlanilha[][] listaCelulas(P planilha, String nomeGuia);

	/**
	 * Lista o conteúdo da planilha na forma de uma String bidimensional
	 * 
	 * @param planilha
	 *            a planilha carregada
	 * @param nomeGuia
	 *            o nome da guia da qual se deseja listar o conteúdo
	 * @return a matriz bidimensional contendo o conteúdo da planilha
	 */
	String[][] matrizStrings(P planilha, String nomeGuia);
}
