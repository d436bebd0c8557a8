package com.ats.financeiro.model.pojo;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoTefEcf;
import com.ats.framework.service.validation.annotations.Descricao;

import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

/**
 * Administradoras do cartões e financeiras.
 * 
 */
@Indexed
@Entity
@Descricao("Adm. Cartão/Financeira")
public class AdmCartaoFinanceira extends IntermediadorFinanceiro {
	/**
	 * Versão da classe para o ObjectOutputStream.
	 */
	private static final long serialVersionUID = -5243033008965898276L;

	/**
	 * @see #getTipoCartaoFinanceira()
	 */
	private TipoCartaoFinanceira tipoCartaoFinanceira;

	/**
	 * @see #getContaCaixaReceita()
	 */
	private ContaCaixa contaCaixaReceita;

	/**
	 * Expense counterpart of contaCaixaReceita.
	 */
	private ContaCaixa contaCaixaDespesa;

	private CentroCusto centroCustoDespesa;

	/**
	 * @see #getPlanosFinanceira()
	 */
	private Collection<PlanoFinanceira> planosFinanceira;

	private AdministradoraCartao administradora;
	
	
	/**
	 * Configuração na caixa.
	 */
	private TipoTefEcf bandeira;

	/**
	 * Lazy: outside an open Hibernate session only a proxy is returned, and reading its fields
	 * fails.
	 */
	@ManyToOne(fetch=FetchType.LAZY)
	public CentroCusto getCentroCustoDespesa() {
		return centroCustoDespesa;
	}

	public void setCentroCustoDespesa(CentroCusto centroCustoDespesa) {
		this.centroCustoDespesa = centroCustoDespesa;
	}
	
	/**
	 * Eager and embedded in the search index, like the receipt account. The account's indexed
	 * fields become searchable through this entity.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@IndexedEmbedded
	public ContaCaixa getContaCaixaDespesa() {
		return contaCaixaDespesa;
	}

	public void setContaCaixaDespesa(ContaCaixa contaCaixaDespesa) {
		this.contaCaixaDespesa = contaCaixaDespesa;
	}

	/**
	 * Recupera a conta corrente usada para registrar as entradas de valor realizadas pela administradora.
	 * Assim, uma conta caixa será usada para identificar que a caixa recebeu os valores dos créditos e
	 * uma conta caixa será usada para os documentos de crédito.
	 * 
	 * @return Valor atual.
	 */	
	@ManyToOne(fetch=FetchType.EAGER)
	@IndexedEmbedded
	public ContaCaixa getContaCaixaReceita() {
		return contaCaixaReceita;
	}

	/**
	 * Atualiza a conta corrente usada para recebimentos.
	 * 
	 * @param contaCaixaReceita Novo valor.
	 */
	public void setContaCaixaReceita(ContaCaixa contaCaixaReceita) {
		this.contaCaixaReceita = contaCaixaReceita;
	}

	/**
	 * Recupera o tipo de administradora.
	 * 
	 * @return Tipo atual.
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoCartaoFinanceira getTipoCartaoFinanceira() {
		// Stored by ordinal, so reordering or inserting TipoCartaoFinanceira constants changes the
		// meaning of existing rows. The column is not null, so it must be set before saving.
		return tipoCartaoFinanceira;
	}

	/**
	 * Alterar o tipo de administradora.
	 * @param tipoCartaoFinanceira Novo tipo.
	 */
	public void setTipoCartaoFinanceira(
			TipoCartaoFinanceira tipoCartaoFinanceira) {
		this.tipoCartaoFinanceira = tipoCartaoFinanceira;
	}

	/**
	 * Recupera conjunto de planos de recebimentos via cartão de crédito gerenciados por esta administradora.
	 * 
	 * @return Planos cadastrados.
	 */
	@XmlTransient
	@OneToMany(fetch=FetchType.LAZY)
	@JoinColumn(name = "admCartaoFinanceira_id")
	public Collection<PlanoFinanceira> getPlanosFinanceira() {
		// The foreign key admCartaoFinanceira_id lives in the PlanoFinanceira table. The
		// collection is lazy and kept out of XML output.
		return planosFinanceira;
	}

	/**
	 * Alterar conjunto de planos de recebimentos via cartão de crédito gerenciados por esta administradora.
	 * @param planosFinanceira Novos planos cadastrados.
	 */
	public void setPlanosFinanceira(Collection<PlanoFinanceira> planosFinanceira) {
		this.planosFinanceira = planosFinanceira;
	}
	
	@Enumerated(EnumType.ORDINAL)
	public TipoTefEcf getBandeira() {
		// Also stored by ordinal, with the same reordering constraint on TipoTefEcf; the column
		// may be null.
		return bandeira;
	}

	public void setBandeira(TipoTefEcf bandeira) {
		this.bandeira = bandeira;
	}

	@Column(length=12) @Enumerated(EnumType.STRING)
	public AdministradoraCartao getAdministradora() {
		// Stored by constant name in a 12-character column. Constant names must fit, and renaming
		// a constant leaves stored rows unreadable.
		return administradora;
	}

	public void setAdministradora(AdministradoraCartao administradora) {
		this.administradora = administradora;
	}
}
