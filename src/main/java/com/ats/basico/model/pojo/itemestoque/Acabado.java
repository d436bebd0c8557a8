/*
 * Persisted, audited and search-indexed kind of Produto that adds one enum property,
 * indicadorProducao, to the inherited product data.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.enumeration.IndicadorProducao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Acabado extends Produto {
	private static final long serialVersionUID = -2199951027125295735L;
	
	private IndicadorProducao indicadorProducao;

	/**
	 * Stored by constant name in a nine-character column, so longer constant names will not fit,
	 * and renaming a constant breaks the mapping of rows already saved.
	 */
	@Enumerated(EnumType.STRING)
    @Column(length = 9)
	public IndicadorProducao getIndicadorProducao() {
		return indicadorProducao;
	}
	
	public void setIndicadorProducao(IndicadorProducao indicadorProducao) {
		this.indicadorProducao = indicadorProducao;
	}
}
