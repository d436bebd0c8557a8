/*
 * JPA entity that Hibernate persists, Hibernate Search indexes for full-text queries and Envers
 * audits, so every insert, update and delete also writes a revision row. All mapping annotations
 * sit on the getters. The setters do no checking, so the NOT NULL columns are enforced only by the
 * database at flush. A lazily loaded list of ParcelaCondicao rows and an optional lazy link to a
 * Pessoa hang off each instance.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.framework.model.dao.search.impl.NumericFieldBridge;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;

@Indexed
@Audited
@Entity
public class CondicaoPagamento extends PersistentImpl {

	private static final long serialVersionUID = 3692670854066119264L;

	private String descricao;
	private Integer numeroParcelas;
	private Integer vencendoDia;
	private String descricaoPrazo1;
	private Integer carencia;
	
	private AmbasReceberPagar tipoCondicao;
	private List<ParcelaCondicao> parcelas;
	private Boolean ativo;
	private TipoPrazoCondPag tipoPrazoCondPag;
	private Integer codigo;
	private Pessoa cliente; 
	private Double encargos;
	
	public CondicaoPagamento() {
	}

	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 50, nullable = false)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(nullable = false)
	public Integer getNumeroParcelas() {
		return numeroParcelas;
	}

	public void setNumeroParcelas(Integer numeroParcelas) {
		this.numeroParcelas = numeroParcelas;
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(nullable = false)
	public Integer getVencendoDia() {
		return vencendoDia;
	}

	public void setVencendoDia(Integer vencendoDia) {
		this.vencendoDia = vencendoDia;
	}
	
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 50)
	public String getDescricaoPrazo1() {
		return descricaoPrazo1;
	}

	public void setDescricaoPrazo1(String descricaoPrazo1) {
		this.descricaoPrazo1 = descricaoPrazo1;
	}
	
	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(nullable = false)
	public Integer getCarencia() {
		return carencia;
	}

	public void setCarencia(Integer carencia) {
		this.carencia = carencia;
	}

	/**
	 * Stored as the enum's ordinal, so inserting or reordering constants in AmbasReceberPagar
	 * silently changes the meaning of rows already saved. Appending new constants at the end keeps
	 * existing rows valid.
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public AmbasReceberPagar getTipoCondicao() {
		return tipoCondicao;
	}

	public void setTipoCondicao(AmbasReceberPagar tipoCondicao) {
		this.tipoCondicao = tipoCondicao;
	}

	/**
	 * Unidirectional one-to-many: with no mappedBy, this side owns the link and Hibernate writes
	 * the condicao_id foreign key in the ParcelaCondicao table. Cascade ALL means saving or
	 * deleting this entity does the same to each element of the list.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name="condicao_id")
	public List<ParcelaCondicao> getParcelas() {
		return parcelas;
	}

	public void setParcelas(List<ParcelaCondicao> parcelas) {
		this.parcelas = parcelas;
	}
	
	/**
	 * UN_TOKENIZED indexes the value as a single term without analysis, so searches must match it
	 * exactly.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Also mapped by ordinal, so the same reordering caution applies, but it has no
	 * nullable=false, so the column may be null.
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	public TipoPrazoCondPag getTipoPrazoCondPag() {
		return tipoPrazoCondPag;
	}

	public void setTipoPrazoCondPag(TipoPrazoCondPag tipoPrazoCondPag) {
		this.tipoPrazoCondPag = tipoPrazoCondPag;
	}

	@Field(bridge = @FieldBridge(impl = NumericFieldBridge.class))
	@Column(nullable = false)
	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	
	/**
	 * Optional lazy reference held in cliente_id. With no nullable=false the column may be null,
	 * and reading the Pessoa outside an open session can fail to initialise the proxy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name="cliente_id")
	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}
	
	@Column(length = 5, precision = 2)
	public Double getEncargos() {
		return encargos;
	}

	public void setEncargos(Double encargos) {
		this.encargos = encargos;
	}
}
