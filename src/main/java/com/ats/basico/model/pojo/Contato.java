/*
 * Persists contact data on top of CadastroBase: three phone records, email, birth date, job title,
 * type, last purchase date and value, an invoice-sending flag, an owning Pessoa and free-text
 * notes. The class-level override narrows the inherited nome column to 60 required characters.
 * auditParents makes Envers also audit the properties inherited from CadastroBase.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.TipoContato;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;

/**
 * Guarda as informações de contato de pessoa ou departamento.
 */
@Audited(auditParents = CadastroBase.class)
@Entity
@AttributeOverride(name = "nome", column = @Column(length = 60, nullable = false))
public class Contato extends CadastroBase {

	private static final long serialVersionUID = -8531336728265291453L;

	/**
	 * Each of the three phones is a separate Telefone row, joined through its own column:
	 * telefone_id, fax_id or celular_id.
	 */
	private Telefone telefone;

	private Telefone fax;

	private Telefone celular;

	/**
	 * email de pessoa ou departamento.
	 */
	private String email;
	
	private Date dataNascimento;

	/**
	 * descrição do cargo da pessoa de contato.
	 */
	private String cargo;

	/**
	 * tipo classificação para diferentes finalidades.
	 */
	private TipoContato tipo;

	private Date dataUltimaCompra;

	private BigDecimal valorUltimaCompra;

	private Boolean enviarNf;

	private Pessoa pessoa;

	private String observacao;

	/**
	 * Cascade ALL means persisting, merging or deleting the contact does the same to its Telefone,
	 * so a Telefone shared with another contact or slot would be deleted along with this one.
	 */
	@OneToOne(cascade = { CascadeType.ALL })
	@JoinColumn(name = "celular_id")
	public Telefone getCelular() {
		return celular;
	}

	public void setCelular(Telefone celular) {
		this.celular = celular;
	}

	@Basic
	@Temporal(TemporalType.DATE)
	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	@Column(length = 60)
	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	@OneToOne(cascade = { CascadeType.ALL })
	@JoinColumn(name = "fax_id")
	public Telefone getFax() {
		return fax;
	}

	public void setFax(final Telefone fax) {
		this.fax = fax;
	}

	@OneToOne(cascade = { CascadeType.ALL })
	@JoinColumn(name = "telefone_id")
	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(final Telefone telefone) {
		this.telefone = telefone;
	}

	@Column(length = 30)
	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	/**
	 * Stored as the ordinal, so reordering TipoContato constants changes what saved rows mean.
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoContato getTipo() {
		return tipo;
	}

	public void setTipo(TipoContato tipo) {
		this.tipo = tipo;
	}

	@Basic
	@Temporal(TemporalType.DATE)
	public Date getDataUltimaCompra() {
		return dataUltimaCompra;
	}

	public void setDataUltimaCompra(Date dataUltimaCompra) {
		this.dataUltimaCompra = dataUltimaCompra;
	}

	/**
	 * Precision 12 with scale 4 leaves 8 digits before the decimal point, so 12345678.1234 is the
	 * largest value.
	 */
	@Column(scale = 4, precision = 12)
	public BigDecimal getValorUltimaCompra() {
		return valorUltimaCompra;
	}

	public void setValorUltimaCompra(BigDecimal valorUltimaCompra) {
		this.valorUltimaCompra = valorUltimaCompra;
	}

	@Column
	public Boolean getEnviarNf() {
		return enviarNf;
	}

	public void setEnviarNf(Boolean enviarNf) {
		this.enviarNf = enviarNf;
	}

	/**
	 * Left out of JAXB XML output and loaded lazily; the foreign key lives in this table's
	 * pessoa_id column.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pessoa_id")
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Mapped as a large object, so the notes are not limited by a column length.
	 */
	@Lob
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

}
