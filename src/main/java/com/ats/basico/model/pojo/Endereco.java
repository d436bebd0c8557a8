/*
 * Audited entity for an address. It holds type, street, number, complement and neighborhood as
 * strings, plus lazy links to a Cep and a Cidade. It has no @Indexed, so its search fields reach
 * an index only when an indexed entity embeds it. When that happens, the street, the neighborhood
 * and the city's fields become searchable.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Endereço de uma pessoa, filial ou agência.
 */
@Audited
@Entity
public class Endereco extends PersistentImpl {

	private static final long serialVersionUID = 995675881153417268L;

	private String tipo;
	private String logradouro;
	private String numero;
	private String complemento;
	private String bairro;
	private Cep cep;
	private Cidade cidade;

	@Column(length = 20)
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 100)
	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	/**
	 * The number is a string of up to 10 characters, so house numbers that are not purely numeric
	 * still fit.
	 */
	@Column(length = 10)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Column(length = 60)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	/**
	 * The CEP is a separate entity referenced by id. It loads lazily and is not embedded in any
	 * index.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Cep getCep() {
		return cep;
	}

	public void setCep(Cep cep) {
		this.cep = cep;
	}

	/**
	 * With depth 1, the city's own fields are embedded, but the Estado that Cidade embeds is not
	 * followed further from here.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@IndexedEmbedded(depth = 1)
	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
