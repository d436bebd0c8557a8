/*
 * MensagemTributaria is a tax message with a text and an active flag, indexed for search.
 * Hibernate Validator constraints reject a null, empty or longer-than-150 message and a null flag
 * before saving. The column definitions enforce the same rules in the database.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.validator.Length;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
@Indexed
public class MensagemTributaria extends PersistentImpl {
	private static final long serialVersionUID = 7378081154594157419L;
	private String mensagem;
	private Boolean ativo;
	
	/**
	 * Public no-argument constructor that JPA needs to build instances when loading rows.
	 */
	public MensagemTributaria() { }
	
	@NotNull
	@NotEmpty
	@Length(max=150)
	@Column(length=150, nullable=false)
	@Field(bridge=@FieldBridge(impl=StringFieldBridge.class))
	public String getMensagem() {
		return mensagem;
	}
	
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	
	/**
	 * Indexed whole so searches can filter on active or inactive messages; null is rejected by
	 * both the validator and the column.
	 */
	@NotNull
	@Column(nullable=false)
	@Field(index=Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}
	
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
