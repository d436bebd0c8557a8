/*
 * Base person entity with JOINED inheritance, so each subclass keeps its own table joined to this
 * one by id. It holds identity data (unique codigo, nome, ativo and bloqueado), contact data
 * through owned Telefone, Endereco and Contato records, the retemISS, retemPisCofinsCsll and
 * sempreReterIR flags, and links to Segmento, TipoPessoa, ContaContabil and FichaCadastral. Every
 * one-to-one except contaContabil cascades all operations, so saving or deleting a Pessoa does the
 * same to those parts. Envers audits it, and Hibernate Search indexes it with embedded fields from
 * phones, address and segment.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.dao.search.TipoPessoaFieldBridge;
import com.ats.framework.model.dao.search.impl.IndexaSomenteDescendentes;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Type;
import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Indexed
@Audited
@Entity
@IndexaSomenteDescendentes
@Inheritance(strategy = InheritanceType.JOINED)
public class Pessoa extends PersistentImpl {

	private static final long serialVersionUID = 7135130105630590658L;
	
	private String codigo;
	private String nome;
	private Boolean ativo;
	private Boolean bloqueado;
	private Telefone telefone;
	private Telefone fax;
	private Telefone celular;
	private String email;
	private String observacao;
	private Segmento segmento;
	private TipoPessoa tipoPessoa;
	private Collection<ComplementoPessoa> complementoPessoa;
	private Endereco endereco;
	private Collection<Contato> contatos;
	private String hashCampos;
	private ContaContabil contaContabil;
	private FichaCadastral fichaCadastral;
	private Boolean retemISS;
	private Boolean retemPisCofinsCsll;
	private Boolean sempreReterIR;
	private Boolean bloqueiaVendaChequeReceber;
	private String alerta;

	public Pessoa() {
		super();
	}

	/**
	 * Required and indexed untokenized, like bloqueado below, so filters match the exact value.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getAtivo() {
		return ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(Boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	/**
	 * Each phone (celular, fax, telefone) is a separate Telefone row linked through its own join
	 * column and named foreign key; cascade ALL saves or deletes it with the Pessoa, but setting a
	 * new Telefone does not delete the old row, as there is no orphanRemoval.
	 */
	@IndexedEmbedded
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "celular_id")
	@ForeignKey(name="FK_PESSOA_CELULAR")
	public Telefone getCelular() {
		return celular;
	}

	public void setCelular(Telefone celular) {
		this.celular = celular;
	}

	/**
	 * Unique across every Pessoa row, subclasses included, and at most 10 characters; a duplicate
	 * fails at insert with a constraint violation.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 10, nullable = false, unique = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Unidirectional: the pessoa_id column lives in the ComplementoPessoa table and is written
	 * from this side; removing an element from the collection deletes that row.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade=CascadeType.ALL, orphanRemoval=true)
	@JoinColumn(name="pessoa_id")
	public Collection<ComplementoPessoa> getComplementoPessoa() {
		return complementoPessoa;
	}

	public void setComplementoPessoa(Collection<ComplementoPessoa> complementoPessoa) {
		this.complementoPessoa = complementoPessoa;
	}

	/**
	 * Indexed untokenized, so a search must match the whole address, not a word of it.
	 */
	@Field(index = Index.UN_TOKENIZED)
	@Column(length = 60)
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@IndexedEmbedded
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "endereco_id")
	@ForeignKey(name="FK_PESSOA_ENDERECO")
	public Endereco getEndereco() {
		return endereco;
	}

	public void setEndereco(Endereco endereco) {
		this.endereco = endereco;
	}

	/**
	 * Contato.pessoa owns the link, so a new Contato must have its pessoa set or it is stored
	 * without one; orphanRemoval deletes contacts dropped from the collection.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL, mappedBy = "pessoa", orphanRemoval = true)
	public Collection<Contato> getContatos() {
		return contatos;
	}

	public void setContatos(Collection<Contato> contatos) {
		this.contatos = contatos;
	}

	@IndexedEmbedded
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "fax_id")
	@ForeignKey(name="FK_PESSOA_FAX")
	public Telefone getFax() {
		return fax;
	}

	public void setFax(Telefone fax) {
		this.fax = fax;
	}

	/**
	 * Required, at most 60 characters, indexed through StringFieldBridge.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 60, nullable = false)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Large text stored as a CLOB and indexed as tokenized text; the lazy basic fetch only defers
	 * loading when Hibernate bytecode enhancement is enabled.
	 */
	@Field
	@Lob
	@Basic(fetch = FetchType.LAZY)
	@Type(type = "org.hibernate.type.StringClobType")
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	/**
	 * Envers stores only the Segmento id, so a past revision shows today's Segmento; it loads
	 * lazily, yet its fields are still embedded in the index.
	 */
	@IndexedEmbedded
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	@ForeignKey(name="FK_PESSOA_SEGMENTO")
	public Segmento getSegmento() {
		return segmento;
	}

	public void setSegmento(Segmento segmento) {
		this.segmento = segmento;
	}

	@IndexedEmbedded()
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "telefone_id")
	@ForeignKey(name="FK_PESSOA_TELEFONE")
	public Telefone getTelefone() {
		return telefone;
	}

	public void setTelefone(Telefone telefone) {
		this.telefone = telefone;
	}

	/**
	 * Indexed as a single field through TipoPessoaFieldBridge, and owned and cascaded like the
	 * phones.
	 */
	@Field(bridge = @FieldBridge(impl = TipoPessoaFieldBridge.class))
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "tipoPessoa_id")
	@ForeignKey(name="FK_PESSOA_TIPO")
	public TipoPessoa getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(TipoPessoa tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	@Column(length = 40)
	public String getHashCampos() {
		return hashCampos;
	}

	public void setHashCampos(String hashCampos) {
		this.hashCampos = hashCampos;
	}

	/**
	 * No cascade: the ContaContabil must already be persistent before this Pessoa is flushed, or
	 * the flush fails.
	 */
	@OneToOne
	public ContaContabil getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(ContaContabil contaContabil) {
		this.contaContabil = contaContabil;
	}

	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "fichaCadastral_id")
	public FichaCadastral getFichaCadastral() {
		return fichaCadastral;
	}

	public void setFichaCadastral(FichaCadastral fichaCadastral) {
		this.fichaCadastral = fichaCadastral;
	}

	/**
	 * These flags and bloqueiaVendaChequeReceber have no nullable constraint, so null can be read
	 * back.
	 */
	@Basic
	public Boolean getRetemISS() {
		return retemISS;
	}

	public void setRetemISS(Boolean retemISS) {
		this.retemISS = retemISS;
	}

	@Basic
	public Boolean getRetemPisCofinsCsll() {
		return retemPisCofinsCsll;
	}

	public void setRetemPisCofinsCsll(Boolean retemPisCofinsCsll) {
		this.retemPisCofinsCsll = retemPisCofinsCsll;
	}

	@Basic
	public Boolean getSempreReterIR() {
		return sempreReterIR;
	}

	public void setSempreReterIR(Boolean sempreReterIR) {
		this.sempreReterIR = sempreReterIR;
	}

	@Column
	public Boolean getBloqueiaVendaChequeReceber() {
		return bloqueiaVendaChequeReceber;
	}

	public void setBloqueiaVendaChequeReceber(Boolean bloqueiaVendaChequeReceber) {
		this.bloqueiaVendaChequeReceber = bloqueiaVendaChequeReceber;
	}

	/**
	 * Lob without a Type override, so it maps with Hibernate's default large-string type, unlike
	 * observacao, and it is not indexed.
	 */
	@Lob
	@Basic(fetch = FetchType.LAZY)
	public String getAlerta() {
		return alerta;
	}

	public void setAlerta(String alerta) {
		this.alerta = alerta;
	}

}
