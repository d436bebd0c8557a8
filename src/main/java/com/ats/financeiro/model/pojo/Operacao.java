/*
 * Root audited entity for operations: a description, an active flag, an accounting flag and a
 * cascaded collection of ContabilidadeOperacao. JOINED inheritance gives each subclass its own
 * table, joined to this one by primary key. Mapping and validation annotations sit on the getters,
 * so the provider reads and writes state through these accessors. Any subclass getter logic
 * therefore shapes what is stored. The @Field properties feed the search indexes of the @Indexed
 * subclasses.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.ContabilidadeOperacao;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.Descricao;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.OneToMany;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class Operacao extends PersistentImpl {
	// #################### ATRIBUTOS ####################

	private static final long serialVersionUID = -1654113876937879514L;
	private String descricao;
	private Boolean ativo;
	private Boolean geraContabilidade;

	private Collection<ContabilidadeOperacao> contabilidadeOperacao;
	// #################### GETTERS E SETTERS ####################

	@Field(index = Index.UN_TOKENIZED)
	@NotNull
	@Column(nullable = false)
	public Boolean getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Validation requires a value that is non-null, non-empty and at most 30 characters, matching
	 * the 30-length column. A 31-character description is rejected with the given message before
	 * it reaches the database.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@NotEmpty
	@Length(max = 30, message = "A descrição não pode ter mais de 30 caracteres.")
	@Column(length = 30)
	@Descricao("Descrição")
	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	@Field(index = Index.UN_TOKENIZED)
	@Column(nullable = false)
	public Boolean getGeraContabilidade() {
		return this.geraContabilidade;
	}

	public void setGeraContabilidade(Boolean geraContabilidade) {
		this.geraContabilidade = geraContabilidade;
	}

	/**
	 * Loaded on first access within an open session. CascadeType.ALL makes saving or deleting the
	 * operation carry over to these rows. With no mappedBy or join column, a join table links
	 * them.
	 */
	@OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Collection<ContabilidadeOperacao> getContabilidadeOperacao() {
		return contabilidadeOperacao;
	}

	public void setContabilidadeOperacao(Collection<ContabilidadeOperacao> contabilidadeOperacao) {
		this.contabilidadeOperacao = contabilidadeOperacao;
	}

}
