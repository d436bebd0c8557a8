package com.ats.framework.service.pacote;

import java.io.InputStream;

/**
 * Um recurso de um pacote: nome do arquivo, tipo (a extensão, em maiúsculas) e o stream do conteúdo,
 * que quem recebe deve fechar.
 */
public class RecursoPacote {

	private String		nome;

	private String		tipo;

	private InputStream	stream;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}
}
