/*
 * Carries the criteria of the person search: code, name, CNPJ or CPF text, segment and four flags.
 * It only stores and returns them for the query code to read.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.pojo.Filter;

/**
 * Filtro da pesquisa de pessoas.
 */
public class PessoaFilter implements Filter {

	private String codigo;
	private String nome;
	/**
	 * One String holds either a CNPJ or a CPF, so the same field serves both kinds of person.
	 */
	private String cnpjCpf;
	private Segmento segmento;
	/**
	 * The four flags are Boolean wrappers, so each can be null as well as true or false; the query
	 * reading them decides what null means, and unboxing a null flag would throw.
	 */
	private Boolean ativo;
	private Boolean bloqueado;
	private Boolean consideraFisica;
	private Boolean consideraJuridica;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public Boolean getConsideraFisica() {
		return consideraFisica;
	}

	public void setConsideraFisica(Boolean consideraFisica) {
		this.consideraFisica = consideraFisica;
	}

	public Boolean getConsideraJuridica() {
		return consideraJuridica;
	}

	public void setConsideraJuridica(Boolean consideraJuridica) {
		this.consideraJuridica = consideraJuridica;
	}
}
