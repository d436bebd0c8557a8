/*
 * Persists one telephony order line as a PedidoItem subtype, adding the phone number, contract,
 * operator, plan, pricing and portability data of the sale. Mapping annotations sit on the
 * getters. Links to plan and price records are single-valued joins, some fetched eagerly with the
 * item and the rest on first access. The owned ComplementoPedidoItem follows the item through
 * every persistence operation, one price row is kept in memory only, and telefoneHabilitado is the
 * side that writes the link read back by TelefoneHabilitado.itens.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.basico.model.pojo.enumeration.Operadora;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;
import com.ats.venda.model.pojo.ComplementoPedidoItem;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

@Entity
public class PedidoItemTelefonia extends PedidoItem {

	/**
	 * Fixed serialization id; changing it makes previously serialized items fail to deserialize.
	 */
	private static final long serialVersionUID = -3395722941873203031L;

	private DoctoPedidoDevolucao pedidoTelefonia;
	private String numeroTelefone;
	private String contrato;
	private String autorizacao;
	private ComplementoPedidoItem complementoPedidoItem;
	private OperacaoTelefonia operacaoTelefonia;
	private PlanoTelefonia planoTelefonia;
	private TipoPreco tipoPreco;
	private TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia;
	private TabelaPrecoItemTelefonia tabelaPrecoItemTelefonia;
	private PromocaoTelefonia promocaoTelefonia;
	private BigDecimal descontoOperadora;
	private String numProtocolo;
	private Servico pacoteDados;
	private String numeroTelefonePortado;
	private Date dataJanela;
	private String numeroBilheteEA;
	private Operadora operadoraOrigem;
	private TipoVendaTelefonia tipoVendaTelefonia;
	private BigDecimal valorMensalPlano;
	private Date dataVendaOperadora;
	private Boolean possuiDesoneracao;
	private BigDecimal descontoDesoneracao;
	private String iccid;
	private TelefoneHabilitado telefoneHabilitado;
	  

	
	/**
	 * Public no-argument constructor that the persistence provider uses to create instances when
	 * loading rows.
	 */
	public PedidoItemTelefonia() {
	}

	/**
	 * Loaded eagerly with the item through pedido_id, and left out of JAXB XML output.
	 */
	@XmlTransient
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "pedido_id")
	public DoctoPedidoDevolucao getPedidoTelefonia() {
		return pedidoTelefonia;
	}

	public void setPedidoTelefonia(DoctoPedidoDevolucao pedido) {
		this.pedidoTelefonia = pedido;
	}

	/**
	 * Column length is 15, and nothing in this class checks the value, so a longer number is
	 * rejected or cut by the database.
	 */
	@Column(length = 15)
	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	public void setNumeroTelefone(String numeroTelefone) {
		this.numeroTelefone = numeroTelefone;
	}

	@Column(length = 20)
	public String getContrato() {
		return contrato;
	}

	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	@Column(length = 20)
	public String getAutorizacao() {
		return autorizacao;
	}

	public void setAutorizacao(String autorizacao) {
		this.autorizacao = autorizacao;
	}

	/**
	 * Cascade ALL means persisting, merging or removing the item does the same to its complement,
	 * so the complement belongs to this item. The foreign key is stored on the item's table.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn
	public ComplementoPedidoItem getComplementoPedidoItem() {
		return complementoPedidoItem;
	}

	public void setComplementoPedidoItem(ComplementoPedidoItem complementoPedidoItem) {
		this.complementoPedidoItem = complementoPedidoItem;
	}

	/**
	 * Eager one-to-one, so the operation row is read together with the item on every load.
	 */
	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "operacaotelefonia_id")
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	@OneToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "planotelefonia_id")
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	/**
	 * Lazy, unlike the operation and plan links. The price type is loaded only when the getter is
	 * first used inside an open persistence context.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipopreco_id")
	public TipoPreco getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPreco tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "tipotabelaprecotelefonia_id")
	public TipoTabelaPrecoTelefonia getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}

	public void setTipoTabelaPrecoTelefonia(TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	/**
	 * Transient, so the price-table row is not stored; it is null on loaded items until code sets
	 * it during the current use.
	 */
	@Transient
	public TabelaPrecoItemTelefonia getTabelaPrecoItemTelefonia() {
		return tabelaPrecoItemTelefonia;
	}

	public void setTabelaPrecoItemTelefonia(TabelaPrecoItemTelefonia tabelaPrecoItemTelefonia) {
		this.tabelaPrecoItemTelefonia = tabelaPrecoItemTelefonia;
	}

	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "promocaoTelefonia_id")
	public PromocaoTelefonia getPromocaoTelefonia() {
		return promocaoTelefonia;
	}

	public void setPromocaoTelefonia(PromocaoTelefonia promocaoTelefonia) {
		this.promocaoTelefonia = promocaoTelefonia;
	}

	/**
	 * Fifteen digits with two after the point, so the largest value is 9999999999999.99.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getDescontoOperadora() {
		return descontoOperadora;
	}

	public void setDescontoOperadora(BigDecimal descontoOperadora) {
		this.descontoOperadora = descontoOperadora;
	}

	@Column(length = 20)
	public String getNumProtocolo() {
		return numProtocolo;
	}

	public void setNumProtocolo(String numProtocolo) {
		this.numProtocolo = numProtocolo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Servico getPacoteDados() {
		return pacoteDados;
	}

	public void setPacoteDados(Servico pacote) {
		this.pacoteDados = pacote;
	}

	@Column(length = 15)
	public String getNumeroTelefonePortado() {
		return numeroTelefonePortado;
	}

	public void setNumeroTelefonePortado(String numeroTelefonePortado) {
		this.numeroTelefonePortado = numeroTelefonePortado;
	}

	/**
	 * The DATE temporal type stores only the calendar day; any time of day set on the Date is
	 * dropped when saved.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataJanela() {
		return dataJanela;
	}

	public void setDataJanela(Date dataJanela) {
		this.dataJanela = dataJanela;
	}

	@Column(length = 15)
	public String getNumeroBilheteEA() {
		return numeroBilheteEA;
	}

	public void setNumeroBilheteEA(String numeroBilheteEA) {
		this.numeroBilheteEA = numeroBilheteEA;
	}
	
	/**
	 * Stored as the constant's name, so renaming an Operadora constant leaves existing rows
	 * unreadable, while reordering constants does no harm.
	 */
	@Enumerated(EnumType.STRING)
	public Operadora getOperadoraOrigem() {
		return operadoraOrigem;
	}

	public void setOperadoraOrigem(Operadora operadoraOrigem) {
		this.operadoraOrigem = operadoraOrigem;
	}

	@Enumerated(EnumType.STRING)
	public TipoVendaTelefonia getTipoVendaTelefonia() {
		return tipoVendaTelefonia;
	}

	public void setTipoVendaTelefonia(TipoVendaTelefonia tipoVendaTelefonia) {
		this.tipoVendaTelefonia = tipoVendaTelefonia;
	}
	
	/**
	 * Eighteen digits with six decimals, a finer scale than the two-decimal operator discount.
	 */
	@Column(precision = 18, scale = 6)
	public BigDecimal getValorMensalPlano() {
		return valorMensalPlano;
	}

	public void setValorMensalPlano(BigDecimal valorMensalPlano) {
		this.valorMensalPlano = valorMensalPlano;
	}
	
	@Temporal(TemporalType.DATE)
	public Date getDataVendaOperadora() {
		return dataVendaOperadora;
	}

	public void setDataVendaOperadora(Date dataVendaOperadora) {
		this.dataVendaOperadora = dataVendaOperadora;
	}

	/**
	 * No mapping annotation, so default column rules apply, and the wrapper allows null as a third
	 * state beside true and false.
	 */
	public Boolean getPossuiDesoneracao() {
		return possuiDesoneracao;
	}

	public void setPossuiDesoneracao(Boolean possuiDesoneracao) {
		this.possuiDesoneracao = possuiDesoneracao;
	}

	@Column(precision = 18, scale = 6)
	public BigDecimal getDescontoDesoneracao() {
		return descontoDesoneracao;
	}

	public void setDescontoDesoneracao(BigDecimal descontoDesoneracao) {
		this.descontoDesoneracao = descontoDesoneracao;
	}

	/**
	 * Column capped at 23 characters.
	 */
	@Column(length=23)
	public String getIccid() {
		return iccid;
	}

	public void setIccid(String iccid) {
		this.iccid = iccid;
	}

	/**
	 * Owning side of the link that TelefoneHabilitado.itens maps by this property. Only setting it
	 * here writes the foreign key; adding to that collection alone does not.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TelefoneHabilitado getTelefoneHabilitado() {
		return telefoneHabilitado;
	}

	public void setTelefoneHabilitado(TelefoneHabilitado telefoneHabilitado) {
		this.telefoneHabilitado = telefoneHabilitado;
	}
	
	
		
	
}
