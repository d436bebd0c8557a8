package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;
import org.hibernate.validator.NotEmpty;

/**
 * Revisions are audited, except the bank link, which is excluded below.
 */
@Audited
@Indexed
@Entity
public class Carteira extends PersistentImpl {
	/**
	 * Versão da classe para o ObjectOutputStream.
	 */
	private static final long serialVersionUID = 3182755684375652793L;
	private String codigo;
	private String descricao;
	private Boolean somarRegistro;
	private Boolean comRegistro;
	private Banco banco;
	private AmbasReceberPagar ambasReceberPagar;
	
	/**
	 * Indica se a carteira é usada para contas a receber, a pagar, ou ambas.
	 * @see com.ats.financeiro.model.pojo.Documento#getAmbasReceberPagar()
	 * @return Valor atual.
	 */
	@Enumerated(EnumType.ORDINAL) @Basic @Field(index=Index.UN_TOKENIZED)
	public AmbasReceberPagar getAmbasReceberPagar() {
		// Stored by ordinal: the order of AmbasReceberPagar constants must not change once rows
		// exist.
		return ambasReceberPagar;
	}

	/**
	 * Recupera o banco relaciona a carteira. 
	 * @return Valor atual.
	 */
	@NotAudited @ManyToOne(fetch=FetchType.LAZY) @IndexedEmbedded
	public Banco getBanco() {
		// Not audited, so bank changes leave no revision. Lazy, and the bank's indexed fields are
		// embedded in this entity's search index.
		return banco;
	}

	/**
	 * Código da carteira.
	 * 
	 * @return Valor atual.
	 */
	@NotEmpty @Column(unique = true, nullable = false, length = 5) @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodigo() {
		// Unique, at most 5 characters, not null. NotEmpty also rejects an empty string at
		// validation time.
		return codigo;
	}

	/**
	 * Se é uma carteira de registro.
	 * @return Valor atual.
	 */
	@Column(nullable = false) @Field(index=Index.UN_TOKENIZED)
	public Boolean getComRegistro() {
		// Boolean wrapper on a not-null column: a new Carteira starts with null here and must have
		// it set before insert. The same holds for somarRegistro.
		return comRegistro;
	}

	/**
	 * Descrição da carteira.
	 * @return Valor atual.
	 */
	@NotEmpty @Column(nullable = false, length = 20) @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getDescricao() {
		// At most 20 characters; empty text is rejected by validation.
		return descricao;
	}

	/**
	 * Se é uma carteira somada no borderô.
	 * @return Valor atual.
	 */
	@Column(nullable = false) @Field(index=Index.UN_TOKENIZED)
	public Boolean getSomarRegistro() {
		return somarRegistro;
	}

	/**
	 * Indica se a carteira é usada para contas a receber, a pagar, ou ambas.
	 * @param ambasReceberPagar Novo valor.
	 */
	public void setAmbasReceberPagar(AmbasReceberPagar ambasReceberPagar) {
		this.ambasReceberPagar = ambasReceberPagar;
	}

	/**
	 * Atualiza o banco associado a carteira.
	 * @param banco Novo valor.
	 */
	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	/**
	 * Atualiza o código da carteira.
	 * @param codigo Novo valor.
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Indica se a carteira é uma carteira de registro.
	 * @param comRegistro Novo valor.
	 */
	public void setComRegistro(Boolean comRegistro) {
		this.comRegistro = comRegistro;
	}

	/**
	 * Atualiza a descrição da carteira.
	 * @param descricao Novo valor.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Indica se a carteira é uma carteira somada no borderô.
	 * @param somarRegistro Novo valor.
	 */
	public void setSomarRegistro(Boolean somarRegistro) {
		this.somarRegistro = somarRegistro;
	}
}
