package com.ats.documentofiscal.model.pojo.liberacao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.validator.NotNull;

/**
 * Dados da liberação de diferenças no cabeçalho de uma nota de entrada: the person, number and
 * series of the note, like LiberacaoDocumentoEntrada for purchase order divergences.
 */
@Audited
@Entity
public class LiberacaoNota extends DadosLiberacao {

	private static final long serialVersionUID = -3152797315487265620L;

	private Pessoa pessoa;
	private String numero;
	private String serie;

	@NotNull
	@ManyToOne
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(length = 15, nullable = false)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Column(length = 3)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
}
