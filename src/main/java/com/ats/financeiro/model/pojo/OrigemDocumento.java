package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * Armazena a origem do documento.
 * 
 * @category Origem do Documento
 */
@Entity
public class OrigemDocumento extends PersistentImpl {

	/**
	 * Optional, loaded lazily.
	 */
	private Filial filial;
	/**
	 * idTipoOrigem and idOrigem are plain integer columns, not foreign keys. The database does not
	 * check that they point to existing rows, and either may be null.
	 */
	private Integer idTipoOrigem;
	private Integer idOrigem;

	/**
	 * @return the filial
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	/**
	 * @return the idOrigem
	 */
	@Basic
	public Integer getIdOrigem() {
		return idOrigem;
	}

	/**
	 * @return the idTipoOrigem
	 */
	@Basic
	public Integer getIdTipoOrigem() {
		return idTipoOrigem;
	}

	/**
	 * @param filial
	 *            the filial to set
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * @param idOrigem
	 *            the idOrigem to set
	 */
	public void setIdOrigem(Integer idOrigem) {
		this.idOrigem = idOrigem;
	}

	/**
	 * @param idTipoOrigem
	 *            the idTipoOrigem to set
	 */
	public void setIdTipoOrigem(Integer idTipoOrigem) {
		this.idTipoOrigem = idTipoOrigem;
	}

}
