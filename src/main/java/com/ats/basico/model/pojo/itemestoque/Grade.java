/*
 * Entity describing a grid with long and short descriptions, an integer dimensao and an active
 * flag, and listing the RelacionamentoGrade rows that refer to it.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.xml.bind.annotation.XmlTransient;

@Entity
public class Grade extends PersistentImpl {

	private String descricao;
	private String descricaoResumida;
	private Integer dimensao;
	private Boolean ativo;
	
	private Collection<RelacionamentoGrade> relacionamentos;
 
	@Column(nullable = false, length = 40)
	public String getDescricao() {	
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	
	/**
	 * @return if the grid is active
	 */
	public Boolean getAtivo() {
		return ativo;
	}

	/**
	 * @param ativo if the grid is active
	 */
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}

	/**
	 * Required and at most 15 characters, next to the 40-character descricao.
	 */
	@Column(nullable = false, length = 15)
	public String getDescricaoResumida() {
		return descricaoResumida;
	}

	public void setDescricaoResumida(String descricaoResumida) {
		this.descricaoResumida = descricaoResumida;
	}

	@Column(nullable = false)
	public Integer getDimensao() {
		return dimensao;
	}

	public void setDimensao(Integer dimensao) {
		this.dimensao = dimensao;
	}

	/**
	 * Inverse side of the many-to-many owned by the grades property of RelacionamentoGrade, so
	 * changes made only to this collection are not written; update the owning side instead. This
	 * collection is also excluded from XML output.
	 */
	@XmlTransient
	@ManyToMany(mappedBy = "grades")
	public Collection<RelacionamentoGrade> getRelacionamentos() {
		return relacionamentos;
	}

	public void setRelacionamentos(Collection<RelacionamentoGrade> relacionamentos) {
		this.relacionamentos = relacionamentos;
	}
}
