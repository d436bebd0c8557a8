package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Audited
@Entity @Indexed
public class CentroCusto extends PersistentImpl {
	/**
	 * Versão da classe para o ObjectOutputStream.
	 */
	private static final long serialVersionUID = -5781329025000277033L;

	/** @see #getCodigo() */
	private String codigo;

	/** @see #getAtivo() */
	private boolean ativo = true;

	/** @see #getDescricao() */
	private String descricao;

	/** @see #getFiliais() */
	private Collection<Filial> filiais;

	/** 
	 * Código do centro de custo. 
	 * <p>
	 * @return Valor atual. 
	 */
	@NotNull @NotEmpty @Column(nullable=false, length=20, unique=true) @Field(index=Index.UN_TOKENIZED)
	public String getCodigo() {
		// Unique, up to 20 characters. Indexed untokenized, so searches must match the whole code.
		return codigo;
	}

	/**
	 * Atualiza o código do centro de custo. 
	 * <p>
	 * @param codigo Novo valor.
	 */
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/** 
	 * Indica se o centro de custo está ou não ativo.
	 * <p>
	 * @return Valor atual. 
	 */
	@Field(index=Index.UN_TOKENIZED)
	public boolean getAtivo() {
		// Primitive initialised to true, so new cost centres start active and this can never be
		// null in memory.
		return ativo;
	}

	/**
	 * Atualiza se o centro de custo está ou não ativo.
	 * <p>
	 * @param ativo Novo valor.
	 */
	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	/** 
	 *	Descrição do centro de custo. 
	 * <p>
	 * @return Valor atual. 
	 */
	@NotNull @NotEmpty @Column(length = 40) @Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getDescricao() {
		// No nullable=false here: non-null is enforced only by the validator, not by the schema.
		// Max 40 characters.
		return descricao;
	}

	/**
	 * Atualiza a descrição do centro de custo.
	 * <p>
	 * @param descricao Novo valor.
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Relação de filiais que estão vinculadas ao centro de custo. 
	 * <p>
	 * @return Valor atual. 
	 */
	@ManyToMany(fetch=FetchType.LAZY)
	public Collection<Filial> getFiliais() {
		// Many-to-many without mappedBy, so this side owns the join table. Lazy: load it inside a
		// session.
		return filiais;
	}

	/**
	 * Atualiza a relação de filiais vinculadas ao centro de custo.
	 * <p>
	 * @param filiais Novo valor. 
	 */
	public void setFiliais(Collection<Filial> filiais) {
		this.filiais = filiais;
	}
}
