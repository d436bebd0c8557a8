package com.ats.framework.tabela.mapper;

import com.ats.framework.tabela.map.AtsTabelaMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Interface para mapeamento de tabelas dinamicas
 * 
 *
 */
public interface AtsTabelaMapper {

	/**
	 * Substitui a configuracao padrao por uma customizada pelo usuario no mapa do bean
	 * 
	 * @param novaConfiguracao Configuracao nova a ser definida
	 * @return boolean True, caso a substituicao tenha sido efetuada
	 */
	boolean substituiMapa(AtsTabelaMap novaConfiguracao);

	/**
	 * Efetua o mapeamento e preenche os dados do mapa corretamente
	 */
	void doMap();

	/**
	 * Define o valor do atibuto passado por parametro para o nome do metodo a ser executado.
	 * 
	 * @param mapaDescendenciaValor Mapa contendo todas as descendencias e seus respectivos nomes de coluna
	 * @param nomeMetodo Nome do metodo para setar um novo valor
	 * @param novoValor Novo valor padrao a ser substituido pelo anterior
	 */
	void defineAtributoGenerico(Map<String, Object> mapaDescendenciaValor, String nomeMetodo, Object novoValor);

	/**
	 * Define o valor de todos os atributos passados por parametro com os correspodentes metodos genericos tambem passados por parametro.
	 * O indice <br> dos mapas <b>AtributosDescendencia</b> e <b>NomesMetodos</b> precisa ser correspondente.
	 * Os nomes dos atributos <b>AtributosDescendencia</b> serao utilizados para a busca e consequente substituicao no mapa.
	 * 
	 * @param atributosDescendenciaValor Mapa contendo todas as descendencias e seus respectivos nomes de coluna.
	 * @param nomesMetodos  Nome dos metodos para setar novos valores
	 * @param novosValores Novos valores padrao a serem substituidos pelos anteriores
	 */
	void defineColecaoAtributoGenerico(Map<ArrayList<String>, ArrayList<Object>> atributosDescendenciaValor, ArrayList<String> nomesMetodos, ArrayList<Object> novosValores);


	/**
	 * Recupera o atributo completo de acordo com a descendencia a partir da classe atual
	 * 
	 * @param descendencia Descendencia sequencial desde a classe atual
	 * @return Atributo completo correspondente a descendencia especifica ou null se nao achar
	 */
	Object getColunaPorDescendencia(String descendencia);

	/**
	 * Recupera os atributos mapeados da classe que podem ser exibidas na tabela
	 * 
	 * @return colecao dos atributos que podem ser exibidos
	 */
	Object getColunasMostrar();

	/**
	 * Recupera todas as colunas correspondentes a tabela
	 * 
	 * @return Colecao dos atributos mapeados de acordo com o tipo de mapper
	 */
	Object getColunas();

}
