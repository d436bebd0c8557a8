package com.ats.arquivofiscal.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.filter.ArquivoFiscalFilter;
import com.ats.framework.util.ListaMensagens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Características fundamentais para que o Spedy sepa montar o conteúdo do arquivo fiscal.
 * 
 * @param <Filtro> Objeto filtro dos dados, informados pelo usuário para pesquisar na base de dados.
 * @param <Registro> Objeto base de cada linha do arquivo fiscal.
 */
public abstract class AbstractConteudoArquivoFiscal<Filtro extends ArquivoFiscalFilter, Registro extends RegistroArquivoFiscal<?>> implements Serializable {

	private static final long serialVersionUID = 7813985163808341876L;

	/**
	 * criaFiltro() runs inside the base constructor, before subclass fields are initialized.
	 * Implementations must not read subclass state and should just return a default filter.
	 */
	private Filtro filtro = criaFiltro(); //Dados recebidos da tela
	private List<Registro> registros = new ArrayList<>(); //Registros existentes no arquivo fiscal
	private ListaMensagens mensagens = new ListaMensagens(); //Erros ao pesquisar registros, para que possa ser informado ao usuário

	/**
	 * @return Objeto filtro dos dados, informados pelo usuário para pesquisar na base de dados.
	 */
	public Filtro getFiltro() {
		return filtro;
	}

	/**
	 * Define o filtro da consulta dos dados.
	 * @param filtro Objeto filtro dos dados, informados pelo usuário para pesquisar na base de dados.
	 */
	public void setFiltro(Filtro filtro) {
		// There is no null check, so a null set here is returned as-is by getFiltro. The same
		// holds for the other setters.
		this.filtro = filtro;
	}
	
	/**
	 * @return Registros existentes no arquivo fiscal
	 */
	public List<Registro> getRegistros() {
		// Returns the stored list itself, so callers that add or remove records change this
		// content directly.
		return registros;
	}

	/**
	 * Define os registros que farão parte do conteúdo do arquivo fiscal.
	 * @param registros Registros existentes no arquivo fiscal
	 */
	public void setRegistros(List<Registro> registros) {
		this.registros = registros;
	}

	/**
	 * @return Erros ao pesquisar registros, para que possa ser informado ao usuário
	 */
	public ListaMensagens getMensagens() {
		return mensagens;
	}

	/**
	 * Define as mensagens de erro que podem ser visualizadas pelo usuário, caso ocorra algum problema no preenchimento do filtro ou registros do arquivo.
	 * @param mensagens Erros ao pesquisar registros, para que possa ser informado ao usuário
	 */
	public void setMensagens(ListaMensagens mensagens) {
		this.mensagens = mensagens;
	}

	/**
	 * @return Filtro da conteúdo do arquivo fiscal, padrão.
	 */
	protected abstract Filtro criaFiltro();
}
