/*
 * Records a card anticipation for one Filial: the card operator, contract number and effective
 * timestamp, the bank account, the LiquidacaoDocumento it produced and the set of RetornoCartao
 * entries it covers. The class is audited by Hibernate Envers, so each change writes a revision.
 * The bank account and generated liquidation are marked NOT_AUDITED, so revisions keep only their
 * keys. Filial and RetornoCartao carry no such mark, so Envers expects both to be audited
 * entities.
 */
package com.ats.financeiro.model.pojo;

import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited
public class LiquidacaoAntecipacaoCartao extends PersistentImpl {

	private static final long serialVersionUID = 2914294785565238540L;
	
	// ------------------------------------------------------------ Campos.

	private TipoOperadoraCartao operadora;
	/**
	 * This is a twelve-character, non-null column, and the setter does not check the length.
	 */
	private String numeroContrato;
	
	/**
	 * TemporalType.TIMESTAMP keeps both date and time of day in the column.
	 */
	private Date dataHoraEfetivacao;
	
	// ------------------------------------------------------------ Relacionamentos.

	private Filial filial;
	private ContaBancaria contaBancaria;
	private LiquidacaoDocumento liquidacaoGerada;
	/**
	 * As a Set, entries that are equal by RetornoCartao's equals and hashCode collapse into one.
	 */
	private Set<RetornoCartao> cartoesAntecipados;
	
	
	
	/**
	 * Filial para ligacao.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public Filial getFilial() {
		return filial;
	}
	
	/**
	 * Filial para ligacao.
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	/**
	 * Operadora do cartao.
	 */
	@Enumerated(value=EnumType.STRING)
	@Column(nullable=false,length=8)
	public TipoOperadoraCartao getOperadora() {
		// The constant's name is stored in an 8-character column, so renaming a
		// TipoOperadoraCartao constant breaks rows already saved.
		return operadora;
	}
	
	/**
	 * Operadora do cartao.
	 */
	public void setOperadora(TipoOperadoraCartao operadora) {
		this.operadora = operadora;
	}

	/**
	 * Numero contrato.
	 */
	@Column(nullable=false,length=12)
	public String getNumeroContrato() {
		return numeroContrato;
	}

	/**
	 * Numero contrato.
	 */
	public void setNumeroContrato(String numeroContrato) {
		this.numeroContrato = numeroContrato;
	}

	
	/**
	 * Conta bancaria.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED) 	
	@ManyToOne(fetch=FetchType.LAZY)
	@JoinColumn(nullable=false)
	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	/**
	 * Conta bancaria.
	 */	
	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

    /**
     * Data hora efetivacao do registro.
     */
    @Temporal(TemporalType.TIMESTAMP)    
    @Column(nullable=false)
	public Date getDataHoraEfetivacao() {
		return dataHoraEfetivacao;
	}

	/**
	 * Data hora efetivacao do registro.
	 */
	public void setDataHoraEfetivacao(Date dataHoraEfetivacao) {
		this.dataHoraEfetivacao = dataHoraEfetivacao;
	}

	/**
	 * Liquidacao gerada.
	 */
	@Audited(targetAuditMode=RelationTargetAuditMode.NOT_AUDITED) 	
	@ManyToOne(fetch=FetchType.LAZY)
	public LiquidacaoDocumento getLiquidacaoGerada() {
		// This reference has no nullable=false, unlike filial and contaBancaria, so it can stay
		// null.
		return liquidacaoGerada;
	}

	public void setLiquidacaoGerada(LiquidacaoDocumento liquidacaoGerada) {
		this.liquidacaoGerada = liquidacaoGerada;
	}
	
	
	/**
	 * Cartoes antecipados.
	 */
	@OneToMany(fetch=FetchType.LAZY)
	public Set<RetornoCartao> getCartoesAntecipados() {
		// A unidirectional @OneToMany with no join column is mapped by JPA through a default join
		// table.
		return cartoesAntecipados;
	}
	
	/**
	 * Cartoes antecipados.
	 */
	public void setCartoesAntecipados(Set<RetornoCartao> cartoesEfetivados) {
		this.cartoesAntecipados = cartoesEfetivados;
	}


	
}
