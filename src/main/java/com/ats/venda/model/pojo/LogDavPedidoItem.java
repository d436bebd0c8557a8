/*
 * Snapshot of one order item at the moment it is changed, kept as its own row and not audited.
 * Each row copies order header data (code, date, total, customer), the item's current figures, the
 * kind of change, and the figures from before the change, paired as quantidade with
 * quantidadeAnterior and so on. Callers fill every field through the setters; the class computes
 * nothing. JPA reads the mapping from the getters, so new annotations belong there.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.pojo.enumeration.AcaoPedido;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlTransient;

/**
 * 
 * Classe que representa um log dos itens do pedido.
 *
 */
@Entity
public class LogDavPedidoItem extends PersistentImpl {

	private static final long serialVersionUID = -5778246726026418953L;

	/**
	 * Header fields are plain columns rather than references to the order or customer, so a row
	 * keeps the text and totals copied into it even if those records change later.
	 */
	private String codDav;

	private Date dataPedido;

	private Double totalLiquidoPedido;

	private String nomeCliente;

	private String tipoPessoa;

	private String cpf_cnpj;

	/**
	 * Lazily loaded, like every ManyToOne link here; reading it after the session closes raises a
	 * lazy-initialization error.
	 */
	private Filial filial;

	/**
	 * Item do Pedido que foi alterado.
	 */
	private PedidoItem pedidoItem;
	
	/**
	 * Pedido que foi alterado.
	 */
	private DoctoPedidoDevolucao pedido;

	// dados do item
	/**
	 * Sequencia deese item no pedido original
	 */
	private Integer sequencia;

	/**
	 * Mapped explicitly as TIMESTAMP in its getter, so the stored value keeps both the date and
	 * the time of day.
	 */
	private Date dataHora;

	private Item item;

	private String descricao;

	/**
	 * Quantities and most money values are Double, while vlrDesconto, vlrDescontoAnterior and
	 * aliqIcmsIssqn are BigDecimal; compare the discounts with compareTo, since BigDecimal equals
	 * treats 1.0 and 1.00 as different.
	 */
	private Double quantidade;

	private Unidade unidade;

	private Double vlrUnitario;

	private BigDecimal vlrDesconto;

	private Double vlrAcrescimo;

	private Double totalLiquido;

	private String subsTributaria;

	private BigDecimal aliqIcmsIssqn;

	/**
	 * Boolean wrapper, so the column can hold null besides true and false, and unboxing a null
	 * throws NullPointerException.
	 */
	private Boolean cancelado;

	/**
	 * Both precision counts are stored per row next to their Anterior counterparts, so a change of
	 * precision between before and after is recorded too.
	 */
	private Integer numCasasDecimaisQuant;

	private Integer numCasasDecimaisValor;

	private AcaoPedido tipoAlteracao;

	// Dados antes da alteração

	private Double quantidadeAnterior;

	/**
	 * Prior values use the same types as the fields they mirror; there is no prior copy of the
	 * unit price, description, tax fields or cancelado.
	 */
	private BigDecimal vlrDescontoAnterior;

	private Double vlrAcrescimoAnterior;

	private Double totalLiquidoAnterior;

	private Integer numCasasDecimaisQuantAnterior;

	private Integer numCasasDecimaisValorAnterior;

	/**
	 * Boolean wrapper with a plain Column mapping; like cancelado it may be null.
	 */
	private Boolean existiaItensGravados;

	public String getCodDav() {
		return codDav;
	}

	public void setCodDav(String codDav) {
		this.codDav = codDav;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public Double getTotalLiquidoPedido() {
		return totalLiquidoPedido;
	}

	public void setTotalLiquidoPedido(Double totalLiquidoPedido) {
		this.totalLiquidoPedido = totalLiquidoPedido;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public String getCpf_cnpj() {
		return cpf_cnpj;
	}

	public void setCpf_cnpj(String cpf_cnpj) {
		this.cpf_cnpj = cpf_cnpj;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * Left out of JAXB XML output and joined through pedidoitem_id; unlike pedido below, this link
	 * is written on insert and update.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pedidoitem_id")
	public PedidoItem getPedidoItem() {
		return pedidoItem;
	}

	public void setPedidoItem(PedidoItem pedidoItem) {
		this.pedidoItem = pedidoItem;
	}

	/**
	 * Read-only mapping of pedido_id: insertable and updatable are false, so Hibernate never
	 * writes the column from this property and setPedido alone does not change what is saved. The
	 * getter only reflects what the database already holds once the row is loaded.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pedido_id", insertable = false, updatable = false)
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	public Integer getSequencia() {
		return sequencia;
	}

	public void setSequencia(Integer sequencia) {
		this.sequencia = sequencia;
	}

	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHora() {
		return dataHora;
	}

	public void setDataHora(Date dataHora) {
		this.dataHora = dataHora;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Integer getNumCasasDecimaisQuant() {
		return numCasasDecimaisQuant;
	}

	public void setNumCasasDecimaisQuant(Integer numCasasDecimaisQuant) {
		this.numCasasDecimaisQuant = numCasasDecimaisQuant;
	}

	public Integer getNumCasasDecimaisValor() {
		return numCasasDecimaisValor;
	}

	public void setNumCasasDecimaisValor(Integer numCasasDecimaisValor) {
		this.numCasasDecimaisValor = numCasasDecimaisValor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public Double getVlrUnitario() {
		return vlrUnitario;
	}

	public void setVlrUnitario(Double vlrUnitario) {
		this.vlrUnitario = vlrUnitario;
	}

	public BigDecimal getVlrDesconto() {
		return vlrDesconto;
	}

	public void setVlrDesconto(BigDecimal vlrDesconto) {
		this.vlrDesconto = vlrDesconto;
	}

	public Double getVlrAcrescimo() {
		return vlrAcrescimo;
	}

	public void setVlrAcrescimo(Double vlrAcrescimo) {
		this.vlrAcrescimo = vlrAcrescimo;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}

	public String getSubsTributaria() {
		return subsTributaria;
	}

	public void setSubsTributaria(String subsTributaria) {
		this.subsTributaria = subsTributaria;
	}

	public BigDecimal getAliqIcmsIssqn() {
		return aliqIcmsIssqn;
	}

	public void setAliqIcmsIssqn(BigDecimal aliqIcmsIssqn) {
		this.aliqIcmsIssqn = aliqIcmsIssqn;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	/**
	 * Stored as the constant's ordinal position in AcaoPedido, so reordering or inserting
	 * constants shifts the meaning of rows already saved; existing rows stay correct only when new
	 * constants are appended at the end.
	 */
	@Enumerated(EnumType.ORDINAL)
	public AcaoPedido getTipoAlteracao() {
		return tipoAlteracao;
	}

	public void setTipoAlteracao(AcaoPedido tipoAlteracao) {
		this.tipoAlteracao = tipoAlteracao;
	}

	public Double getQuantidadeAnterior() {
		return quantidadeAnterior;
	}

	public void setQuantidadeAnterior(Double quantidadeAnterior) {
		this.quantidadeAnterior = quantidadeAnterior;
	}

	public BigDecimal getVlrDescontoAnterior() {
		return vlrDescontoAnterior;
	}

	public void setVlrDescontoAnterior(BigDecimal vlrDescontoAnterior) {
		this.vlrDescontoAnterior = vlrDescontoAnterior;
	}

	public Double getVlrAcrescimoAnterior() {
		return vlrAcrescimoAnterior;
	}

	public void setVlrAcrescimoAnterior(Double vlrAcrescimoAnterior) {
		this.vlrAcrescimoAnterior = vlrAcrescimoAnterior;
	}

	public Double getTotalLiquidoAnterior() {
		return totalLiquidoAnterior;
	}

	public void setTotalLiquidoAnterior(Double totalLiquidoAnterior) {
		this.totalLiquidoAnterior = totalLiquidoAnterior;
	}

	public Integer getNumCasasDecimaisQuantAnterior() {
		return numCasasDecimaisQuantAnterior;
	}

	public void setNumCasasDecimaisQuantAnterior(Integer numCasasDecimaisQuantAnterior) {
		this.numCasasDecimaisQuantAnterior = numCasasDecimaisQuantAnterior;
	}

	public Integer getNumCasasDecimaisValorAnterior() {
		return numCasasDecimaisValorAnterior;
	}

	public void setNumCasasDecimaisValorAnterior(Integer numCasasDecimaisValorAnterior) {
		this.numCasasDecimaisValorAnterior = numCasasDecimaisValorAnterior;
	}

	@Column
	public Boolean getExistiaItensGravados() {
		return existiaItensGravados;
	}

	public void setExistiaItensGravados(Boolean existiaItensGravados) {
		this.existiaItensGravados = existiaItensGravados;
	}

}
