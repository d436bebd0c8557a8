/*
 * Standalone audited entity, outside the Operacao hierarchy because it extends PersistentImpl
 * directly. It holds a validated description, a non-null active flag and an integer code. JOINED
 * inheritance applies to any subclasses it gets.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.Descricao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
@Audited
@Inheritance(strategy = InheritanceType.JOINED)
public class OperacaoECF extends PersistentImpl{

	private static final long serialVersionUID = -2201624219631174799L;
	private String descricao;	
	private Boolean ativo;

	private Integer codigoOperacao;
	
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
	@NotNull
	@Column(nullable = false)
	public Boolean getAtivo() {
		return this.ativo;
	}

	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
	
	@Column(nullable = false, updatable = false)
	public Integer getCodigoOperacao() {
		return codigoOperacao;
	}

	public void setCodigoOperacao(Integer codigoOperacao) {
		this.codigoOperacao = codigoOperacao;
	}

}
