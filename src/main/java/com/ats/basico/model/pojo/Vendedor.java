/*
 * Maps a seller as a JPA entity that extends Colaborador, with Envers auditing and Hibernate
 * Search indexing declared on the class. It holds commission and maximum-discount percentages and
 * two lazy many-to-many links: to Rota through table vendedor_rota and to Filial through table
 * vendedor_filial. The mapping annotations sit on the getters, and every accessor reads or writes
 * its field directly with no checks.
 */
package com.ats.basico.model.pojo;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class Vendedor extends Colaborador {

	private static final long serialVersionUID = -39285338214055366L;
	private Double percentualComissao;
	private Double percentualMaxDesconto;
	private Collection<Rota> rotas;
	private Set<Filial> filiais;
	private BigDecimal percentualComissaoServico;

	/**
	 * @return the percentualComissao
	 */
	@Column(length = 10, precision = 2)
	public Double getPercentualComissao() {
		return percentualComissao;
	}

	/**
	 * @param percentualComissao the percentualComissao to set
	 */
	public void setPercentualComissao(Double percentualComissao) {
		this.percentualComissao = percentualComissao;
	}

	/**
	 * JAXB leaves this property out of XML binding. The routes load lazily, on first access, so
	 * that access needs an open session. Cascade ALL carries persist, merge and remove of the
	 * seller on to its Rota rows. NOT_AUDITED lets Envers record the link without auditing Rota
	 * itself.
	 */
	@XmlTransient
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinTable(name = "vendedor_rota", joinColumns = @JoinColumn(name = "vendedor_id"), inverseJoinColumns = @JoinColumn(name = "rota_id"))
	public Collection<Rota> getRotas() {
		return rotas;
	}

	public void setRotas(Collection<Rota> rotas) {
		this.rotas = rotas;
	}

	public void setFiliais(Set<Filial> filiais) {
		this.filiais = filiais;
	}

	/**
	 * With no cascade, each Filial must already be managed when the seller is saved; the Set keeps
	 * one entry per equal Filial.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "vendedor_filial", joinColumns = {
			@JoinColumn(name = "vendedor_id", referencedColumnName = "id") }, inverseJoinColumns = {
					@JoinColumn(name = "filial_id", referencedColumnName = "id") })
	public Set<Filial> getFiliais() {
		return filiais;
	}

	public void setPercentualMaxDesconto(Double maximoDesconto) {
		this.percentualMaxDesconto = maximoDesconto;
	}

	public Double getPercentualMaxDesconto() {
		return percentualMaxDesconto;
	}

	/**
	 * Precision 5 with scale 2 allows values up to 999.99, so 7.5 is stored as 7.50.
	 */
	@Column(precision = 5, scale = 2)
	public BigDecimal getPercentualComissaoServico() {
		return percentualComissaoServico;
	}

	public void setPercentualComissaoServico(BigDecimal percentualComissaoServico) {
		this.percentualComissaoServico = percentualComissaoServico;
	}

}
