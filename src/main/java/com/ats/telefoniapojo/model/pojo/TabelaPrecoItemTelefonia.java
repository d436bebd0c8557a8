/*
 * JPA entity for one price entry of a telephony item: a price and a deducted value, each kept to
 * two decimal places, scoped by period, plan, price type, price-table type, regional, service and
 * item. The mapping annotations sit on the getters, not the fields. Each of the five associations
 * is an eager one-to-one join, so loading a row also loads the plan, price type, price-table type,
 * service and item it points to.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

@Entity
public class TabelaPrecoItemTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 9035311551583896841L;
	private BigDecimal preco;
	private Periodo periodo;
	private PlanoTelefonia planoTelefonia;
	private TipoPreco tipoPreco;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
	private RegionalTelefonia regional;
	private Servico servico;
	private Item item;
	private BigDecimal valorDeduzido;
	private Boolean precodeduzido;
	
	/**
	 * Precision 10 with scale 2 leaves eight digits before the decimal point, so 12345678.99 is
	 * the largest value that fits.
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getPreco() {
		return preco;
	}
	public void setPreco(BigDecimal preco) {
		this.preco = preco;
	}
	
	/**
	 * Periodo is embedded, so its columns are stored in this entity's own table and not in a
	 * separate one.
	 */
	@Embedded
	public Periodo getPeriodo() {
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "planotelefonia_id")
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}
	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}
	
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tipopreco_id")
	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}
	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}
	
	/**
	 * The join column name differs from the property name, so renaming the property leaves the
	 * database column unchanged.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "tabelaprecotelefonia_id")
	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}
	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}
	/**
	 * The enum is stored as its constant name in a two-character column, so every
	 * RegionalTelefonia constant stored here must have a name of at most two characters.
	 */
	@Column(length = 2)
	@Enumerated(EnumType.STRING)
	public RegionalTelefonia getRegional() {
		return regional;
	}
	public void setRegional(RegionalTelefonia regional) {
		this.regional = regional;
	}
	
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "servico_id")
	public Servico getServico() {
		return servico;
	}
	public void setServico(Servico servico) {
		this.servico = servico;
	}
	
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "item_id")
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	@Column(precision = 10, scale = 2)
	public BigDecimal getValorDeduzido() {
		return valorDeduzido;
	}
	public void setValorDeduzido(BigDecimal valorDeduzido) {
		this.valorDeduzido = valorDeduzido;
	}
	/**
	 * No column settings apply here, so the default mapping is used, and null is a third state
	 * apart from true and false.
	 */
	public Boolean getPrecodeduzido() {
		return precodeduzido;
	}
	public void setPrecodeduzido(Boolean precodeduzido) {
		this.precodeduzido = precodeduzido;
	}
	
}
