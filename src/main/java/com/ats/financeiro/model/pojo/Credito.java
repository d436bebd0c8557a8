/*
 * Audited and indexed entity holding a credit value and a used value, tied to a Filial, a Pessoa
 * and a Usuario that must all be present. Those three links load lazily and are written to the
 * search index through EmbeddedFieldBridge, each with its own list of field names. Validation
 * annotations require non-null values, a non-empty codigo and non-negative amounts; nothing here
 * compares valorUtilizado with valorCredito. Child LiquidacaoCredito rows and an optional
 * RelacionaCredito are both cascaded from this entity.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.search.impl.EmbeddedFieldBridge;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.Parameter;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

/**
 * Uma Pessoa pode conter Créditos em uma Filial.
 */

@Audited
@Indexed
@Entity
public class Credito extends PersistentImpl {

	private static final long serialVersionUID = 3352547095510701937L;

	private Filial filial;
	private Pessoa pessoa;
	private String codigo;
	private String observacao;
	private Date dataCredito;
	private Double valorCredito;
	private Double valorUtilizado;
	private Usuario usuario;
	private List<LiquidacaoCredito> liquidacoes;
	private RelacionaCredito origem;

	public Credito() {
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome,codigo")))
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "nome")))
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * Requires a non-empty value and is indexed untokenized, so lookups must match the whole code
	 * exactly.
	 */
	@NotNull
	@NotEmpty
	@Column(length = 15, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Must not be null, but unlike codigo an empty string is accepted.
	 */
	@NotNull
	@Column(length = 50, nullable = false)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * TemporalType.DATE keeps only the calendar day, so any time of day set here is dropped when
	 * the row is stored.
	 */
	@NotNull
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	@Field(index = Index.UN_TOKENIZED)
	public Date getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(Date dataCredito) {
		this.dataCredito = dataCredito;
	}

	@NotNull
	@Min(0)
	@Column(length = 10, precision = 2, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	/**
	 * Same constraints as valorCredito, checked independently of it.
	 */
	@NotNull
	@Min(0)
	@Column(length = 10, precision = 2, nullable = false)
	@Field(index = Index.UN_TOKENIZED)
	public Double getValorUtilizado() {
		return valorUtilizado;
	}

	public void setValorUtilizado(Double valorUtilizado) {
		this.valorUtilizado = valorUtilizado;
	}

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	@Field(bridge = @FieldBridge(impl = EmbeddedFieldBridge.class, params = @Parameter(name = "fields", value = "login")))
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * LiquidacaoCredito owns the foreign key through its credito property. With cascade and
	 * orphanRemoval, removing an element from this list deletes that row on flush.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "credito", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<LiquidacaoCredito> getLiquidacoes() {
		return liquidacoes;
	}

	public void setLiquidacoes(List<LiquidacaoCredito> liquidacoes) {
		this.liquidacoes = liquidacoes;
	}
	
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public RelacionaCredito getOrigem() {
		return origem;
	}

	public void setOrigem(RelacionaCredito origem) {
		this.origem = origem;
	}
}
