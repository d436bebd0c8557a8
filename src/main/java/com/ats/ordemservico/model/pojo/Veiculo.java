/*
 * Maps an audited JPA entity that is also indexed for full-text search, with column, relation and
 * index settings placed on the getters, so JPA uses property access. It links to a required Modelo
 * and to optional, lazily loaded Cidade, Estado and Pessoa, and holds plain string, integer, enum
 * and Boolean values. Only the Modelo link and placa are declared not null in the schema.
 */
package com.ats.ordemservico.model.pojo;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.ordemservico.model.pojo.enumeration.Combustivel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.search.annotations.Parameter;

@Audited
@Indexed
@Entity
public class Veiculo extends PersistentImpl{
	
	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 6235326004122984566L;
	private Modelo modelo;
	private Integer anoFabricacao;
	private Integer anoModelo;
	private Combustivel combustivel;
	private String cor;
	private Cidade cidade;
	private Estado estado;
	private String numChassi;
	private String placa;
	private String renavam;
	private Pessoa pessoa;
	private Boolean ativo;
	private String numeroMotor;
	
	
	/**
	 * The no-argument constructor lets JPA and Hibernate create instances before setting
	 * properties.
	 */
	public Veiculo() {
		
	}
	
	/**
	 * Sets only the chassis, placa and renavam values; modelo stays null, so the entity cannot be
	 * saved until a Modelo is set.
	 */
	public Veiculo(String numChassi, String placa, String renavam) {
		super();
		this.numChassi = numChassi;
		this.placa = placa;
		this.renavam = renavam;
	}

	/**
	 * UN_TOKENIZED indexes the value as a single term, so searches must match it exactly rather
	 * than by word.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column
	public Boolean getAtivo() {
		return ativo;
	}
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@IndexedEmbedded
	@ManyToOne
	@JoinColumn(nullable = false)
	public Modelo getModelo() {
		return modelo;
	}
	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	/**
	 * Under the JPA specification length applies only to string columns, so this 4 does not limit
	 * the integer value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 4)
	public Integer getAnoFabricacao() {
		return anoFabricacao;
	}
	public void setAnoFabricacao(Integer anoFabricacao) {
		this.anoFabricacao = anoFabricacao;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 4)
	public Integer getAnoModelo() {
		return anoModelo;
	}
	public void setAnoModelo(Integer anoModelo) {
		this.anoModelo = anoModelo;
	}

	/**
	 * Stored by constant name, so renaming an enum constant breaks rows that hold the old name,
	 * and every name must fit in 30 characters.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public Combustivel getCombustivel() {
		return combustivel;
	}
	public void setCombustivel(Combustivel combustivel) {
		this.combustivel = combustivel;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 15)
	public String getCor() {
		return cor;
	}
	public void setCor(String cor) {
		this.cor = cor;
	}

	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn
	public Cidade getCidade() {
		return cidade;
	}
	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
	
	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn
	public Estado getEstado() {
		return estado;
	}
	
	public void setEstado(Estado estado) {
		this.estado = estado;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 40)
	public String getNumChassi() {
		return numChassi;
	}
	public void setNumChassi(String numChassi) {
		this.numChassi = numChassi;
	}

	/**
	 * Both the only not-null string column and one of the three values the convenience constructor
	 * fills in.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 10, nullable = false)
	public String getPlaca() {
		return placa;
	}
	public void setPlaca(String placa) {
		this.placa = placa;
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 40)
	public String getRenavam() {
		return renavam;
	}
	public void setRenavam(String renavam) {
		this.renavam = renavam;
	}

	/**
	 * Indexed under the name proprietario instead of pessoa, through EmbeddedFieldBridge
	 * configured with the fields nome and codigo; the join column explicitly allows a vehicle with
	 * no Pessoa.
	 */
	@Field(name = "proprietario", bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name= "fields", value = "nome,codigo")))
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = true)
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	
	/**
	 * Allows 100 characters, more than the 40 given to the chassis and renavam columns.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 100)
	public String getNumeroMotor() {
		return numeroMotor;
	}
	public void setNumeroMotor(String numeroMotor) {
		this.numeroMotor = numeroMotor;
	}
	}
