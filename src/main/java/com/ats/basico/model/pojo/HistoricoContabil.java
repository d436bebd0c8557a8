/*
 * Maps an accounting history entry: a required text and nature, an active flag, and optional
 * credit and debit accounts that are fetched together with it. Envers audits it, and Hibernate
 * Search indexes the text, the nature and the flag together with the indexed fields of both
 * accounts.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.NaturezaHistoricoContabil;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Index;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

@Audited
@Indexed
@Entity
public class HistoricoContabil extends PersistentImpl {

	private static final long serialVersionUID = -5788869650852934028L;

	/**
	 * Both accounts load eagerly with each entry and are embedded into its search document under
	 * their own property prefixes, so a query can target the credit account or the debit account
	 * separately. Neither account is marked non-null.
	 */
	private ContaContabil contaCredito;
	private ContaContabil contaDebito;
	
	private String historico;
	/**
	 * Stored by ordinal: for example, the first NaturezaHistoricoContabil constant is saved as 0.
	 * Reordering the constants therefore changes the meaning of saved rows.
	 */
	private NaturezaHistoricoContabil natureza;
	/**
	 * Indexed un-tokenized, so the whole flag value is a single search term, for example when
	 * filtering for active entries.
	 */
	private Boolean ativo;

	public HistoricoContabil() {
		super();
	}

	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.EAGER)
	public ContaContabil getContaCredito() {
		return contaCredito;
	}

	public void setContaCredito(ContaContabil contaCredito) {
		this.contaCredito = contaCredito;
	}

	@IndexedEmbedded
	@ManyToOne(fetch = FetchType.EAGER)
	public ContaContabil getContaDebito() {
		return contaDebito;
	}

	public void setContaDebito(ContaContabil contaDebito) {
		this.contaDebito = contaDebito;
	}

	/**
	 * @return the historico
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 100, nullable = false)
	public String getHistorico() {
		return historico;
	}

	/**
	 * @param historico the historico to set
	 */
	public void setHistorico(String historico) {
		this.historico = historico;
	}

	/**
	 * @return the natureza
	 */
	@Field
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public NaturezaHistoricoContabil getNatureza() {
		return natureza;
	}

	/**
	 * @param natureza the natureza to set
	 */
	public void setNatureza(NaturezaHistoricoContabil natureza) {
		this.natureza = natureza;
	}

	/**
	 * Indica se o item está ativo ou não.
	 *
	 * @return the ativo
	 */
	@Field(index = Index.UN_TOKENIZED)
	public Boolean getAtivo() {
		return ativo;
	}

	/**
	 * Indica se o item está ativo ou não.
	 *
	 * @param ativo the ativo to set
	 */
	public void setAtivo(Boolean ativo) {
		this.ativo = ativo;
	}
}
