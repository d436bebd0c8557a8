/*
 * Audited JPA entity describing an incoming document under release: document number and serie,
 * purchase order id and number, supplier Pessoa and Filial. Each of its four columns is declared
 * not null and both links carry @NotNull, so an incomplete record may be refused by validation or
 * by the database on insert.
 */
package com.ats.basico.model.pojo.liberacao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class LiberacaoDocumentoEntrada extends DadosLiberacao {
	
	private String numeroDocumento;
	private String serie;
	private Long ordemCompraId;
	private String numeroOrdemCompra;
	private Pessoa fornecedor;
	private Filial filial;
	
	/**
	 * length 15 sizes the generated column to 15 characters, and serie below gets 3.
	 */
	@Column(length = 15, nullable = false)
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	
	@Column(length = 3, nullable = false)
	public String getSerie() {
		return serie;
	}
	
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	@Column(nullable = false)
	public Long getOrdemCompraId() {
		return ordemCompraId;
	}
	
	public void setOrdemCompraId(Long ordemCompraId) {
		this.ordemCompraId = ordemCompraId;
	}
	
	@Column(length = 10, nullable = false)
	public String getNumeroOrdemCompra() {
		return numeroOrdemCompra;
	}
	
	public void setNumeroOrdemCompra(String numeroOrdemCompra) {
		this.numeroOrdemCompra = numeroOrdemCompra;
	}

	/**
	 * No fetch type is given, so this many-to-one uses the JPA default, eager, and is loaded
	 * together with the entity.
	 */
	@NotNull
	@ManyToOne
	public Pessoa getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Pessoa fornecedor) {
		this.fornecedor = fornecedor;
	}
	
	@NotNull
	@ManyToOne
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
