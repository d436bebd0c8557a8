/*
 * Stores an attached file as an entity: its name, extension, size and bytes, and the user linked
 * to it. Unlike the bank entities, it is neither audited nor indexed.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Arquivo anexado a um documento.
 */
@Entity
public class Anexo extends PersistentImpl {

	private static final long serialVersionUID = 1858780114111609042L;

	private String nome;
	private String extensao;
	private Integer tamanho;
	/**
	 * The content is a plain byte array with no length declared here. tamanho is a separate field,
	 * and nothing in this class keeps it equal to the array's length.
	 */
	private byte[] anexo;
	private Usuario usuario;

	@Column(length = 255)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(length = 20)
	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	public Integer getTamanho() {
		return tamanho;
	}

	public void setTamanho(Integer tamanho) {
		this.tamanho = tamanho;
	}

	public byte[] getAnexo() {
		return anexo;
	}

	public void setAnexo(byte[] anexo) {
		this.anexo = anexo;
	}

	/**
	 * The user is loaded lazily, when it is first accessed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
