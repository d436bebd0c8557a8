/*
 * One value row of a budget, holding an amount scoped by store classification, operation, plan,
 * value range, service and budget type. It is the owning side of VerbaVigenciaTelefonia's valores
 * collection: the row links to its header only through the verbaTelefonia property, so a value
 * added to the header's set without setVerbaTelefonia is not tied to that header. Every
 * association is lazy many-to-one and is loaded on first access.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.TipoLoja;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.TipoVerba;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

@Entity
public class ValorVerbaTelefonia extends PersistentImpl{

	private static final long serialVersionUID = 253994881941601090L;
	
	private VerbaVigenciaTelefonia verbaTelefonia;
	private TipoLoja classificacaoLoja;
	private OperacaoTelefonia operacao;
	private PlanoTelefonia plano;
	private FaixaValorVerba faixaValorVerba;
	private Servico servico;
	private TipoVerba tipoVerba;
	private Long idConfiguracaoVerba;
	
	private BigDecimal valor;

	/**
	 * JPA needs a no-argument constructor to build instances when reading rows.
	 */
	public ValorVerbaTelefonia() {}
	
	/**
	 * The property name must stay verbaTelefonia, because the header's mappedBy refers to it by
	 * that name.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public VerbaVigenciaTelefonia getVerbaTelefonia() {
		return verbaTelefonia;
	}

	public void setVerbaTelefonia(VerbaVigenciaTelefonia verbaTelefonia) {
		this.verbaTelefonia = verbaTelefonia;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public TipoLoja getClassificacaoLoja() {
		return classificacaoLoja;
	}

	public void setClassificacaoLoja(TipoLoja classificacaoLoja) {
		this.classificacaoLoja = classificacaoLoja;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoTelefonia getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoTelefonia operacao) {
		this.operacao = operacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public PlanoTelefonia getPlano() {
		return plano;
	}

	public void setPlano(PlanoTelefonia plano) {
		this.plano = plano;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public FaixaValorVerba getFaixaValorVerba() {
		return faixaValorVerba;
	}

	public void setFaixaValorVerba(FaixaValorVerba faixaValorVerba) {
		this.faixaValorVerba = faixaValorVerba;
	}
	
	@ManyToOne(fetch = FetchType.LAZY)
	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico servico) {
		this.servico = servico;
	}

	/**
	 * Precision 15 with scale 2 allows thirteen integer digits and two decimals.
	 */
	@Column(precision=15,scale=2)
	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}

	/**
	 * The constant name is stored, so renaming a TipoVerba constant breaks rows saved under the
	 * old name.
	 */
	@Enumerated(EnumType.STRING)
	public TipoVerba getTipoVerba() {
		return tipoVerba;
	}

	public void setTipoVerba(TipoVerba tipoVerba) {
		this.tipoVerba = tipoVerba;
	}

	/**
	 * A plain number column with no association, so no foreign key checks that it refers to an
	 * existing record.
	 */
	public Long getIdConfiguracaoVerba() {
		return idConfiguracaoVerba;
	}

	public void setIdConfiguracaoVerba(Long idConfiguracaoVerba) {
		this.idConfiguracaoVerba = idConfiguracaoVerba;
	}
	
}
