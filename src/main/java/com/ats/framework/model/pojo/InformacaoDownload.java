/*
 * Groups what a download needs: a file name, a comment, a MIME type and the content. The content
 * is read lazily through Recurso, so the stream is opened only when getInputStream is called, not
 * when this object is built.
 */
package com.ats.framework.model.pojo;

import java.io.Serializable;

public class InformacaoDownload implements Serializable {

	private static final long serialVersionUID = -2516762789023505819L;

	private String nomeArquivo;

	private String comentario;

	private String mime;

	/**
	 * Not a Serializable type here, so serializing this object succeeds only if the assigned
	 * implementation is serializable.
	 */
	private Recurso conteudo;

	public String getNomeArquivo() {
		return nomeArquivo;
	}
	
	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}
	
	public String getComentario() {
		return comentario;
	}
	
	public void setComentario(String comentario) {
		this.comentario = comentario;
	}
	
	public String getMime() {
		return mime;
	}
	
	public void setMime(String mime) {
		this.mime = mime;
	}
	
	public Recurso getConteudo() {
		return conteudo;
	}
	
	public void setConteudo(Recurso conteudo) {
		this.conteudo = conteudo;
	}

}
