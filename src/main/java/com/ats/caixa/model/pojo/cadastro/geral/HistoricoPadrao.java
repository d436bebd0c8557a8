/*
 * Base entity for standard history texts. Every subclass shares the single table historico, and
 * the tipoHistorico column records which subclass a row belongs to, such as "caixa" for
 * HistoricoCaixa.
 */
package com.ats.caixa.model.pojo.cadastro.geral;

import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.validator.NotEmpty;
import org.hibernate.validator.NotNull;

@Entity
@Table(name = "historico")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "tipoHistorico", discriminatorType = DiscriminatorType.STRING)
@DiscriminatorValue("padrao")
public abstract class HistoricoPadrao extends PersistentImpl {
	String historico;

	/**
	 * The validator annotations reject both null and empty text, and the column also caps it at
	 * 200 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@NotNull
	@NotEmpty
	@Column(length = 200, nullable = false)
	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}
}
