/*
 * Maps one service activation that belongs to a sale or return document (pedido) as a Hibernate
 * entity audited by Envers. It links the document to a telephony plan, an operation, a service and
 * the chip and handset serials, and it holds the contract, the line numbers, the operator sale
 * date and the monthly plan value. Commission statement items point back to it, and it owns its
 * contract-status spreadsheet row through a full cascade. Envers tracks revisions only for the
 * scalar columns, the pedido and the servico; every other association is marked not audited.
 */
package com.ats.venda.model.pojo.telefonia;

import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefoniapojo.model.pojo.ItemPlanilhaGed;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.SerialPedido;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

/**
 * Entidade para controlar cada serviço associado a um movimento, pois um movimento pode compor mais de um serviço.
 */
@Audited
@Entity
public class AtivacoesServicos extends PersistentImpl {

	private DoctoPedidoDevolucao pedido;
	private PlanoTelefonia planoTelefonia;
	private OperacaoTelefonia operacaoTelefonia;
	private Servico servico;
	private String contrato;
	private String numeroTelefone;
	private String numeroTelefoneProvisorio;
	private SerialPedido serieChip;
	private SerialPedido serieAparelho;
	private Date dataVendaOperadora;
	private BigDecimal valorMensalPlano;
	private Collection<ItemExtratoComissao> itemExtrato;
	private ItemPlanilhaGed statusContrato;

	/**
	 * Many activations can share one document. Lazy loading means the document is fetched only
	 * when it is first accessed, so reading it after the Hibernate session has closed fails.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "pedido_id")
	public DoctoPedidoDevolucao getPedido() {
		return pedido;
	}

	/**
	 * @param pedido
	 *            the pedido to set
	 */
	public void setPedido(DoctoPedidoDevolucao pedido) {
		this.pedido = pedido;
	}

	@NotAudited
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "planotelefonia_id")
	public PlanoTelefonia getPlanoTelefonia() {
		return planoTelefonia;
	}

	/**
	 * @param planoTelefonia
	 *            the planoTelefonia to set
	 */
	public void setPlanoTelefonia(PlanoTelefonia planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	@NotAudited
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "operacaotelefonia_id")
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	/**
	 * @param operacaoTelefonia
	 *            the operacaoTelefonia to set
	 */
	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	/**
	 * Unlike the plan and the operation, the service link is audited, so switching the service
	 * creates a revision.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "servico_id")
	public Servico getServico() {
		return servico;
	}

	/**
	 * @param servico
	 *            the servico to set
	 */
	public void setServico(Servico servico) {
		this.servico = servico;
	}

	@Column(length = 20)
	public String getContrato() {
		return contrato;
	}

	/**
	 * @param contrato
	 *            the contrato to set
	 */
	public void setContrato(String contrato) {
		this.contrato = contrato;
	}

	/**
	 * Maps to the column telefone, not numeroTelefone, so native SQL must use that name. Both
	 * phone fields are capped at 20 characters.
	 */
	@Column(name = "telefone", length = 20)
	public String getNumeroTelefone() {
		return numeroTelefone;
	}

	/**
	 * @param telefone
	 *            the telefone to set
	 */
	public void setNumeroTelefone(String telefone) {
		this.numeroTelefone = telefone;
	}

	@Column(name = "numeroTelefoneProvisorio", length = 20)
	public String getNumeroTelefoneProvisorio() {
		return numeroTelefoneProvisorio;
	}

	/**
	 * @param numeroTelefoneProvisorio
	 *            the numeroTelefoneProvisorio to set
	 */
	public void setNumeroTelefoneProvisorio(String numeroTelefoneProvisorio) {
		this.numeroTelefoneProvisorio = numeroTelefoneProvisorio;
	}

	/**
	 * Chip and handset serials are both SerialPedido rows but use separate join columns,
	 * serialchip_id and serialaparelho_id, so one activation can point at two different serials.
	 */
	@NotAudited
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "serialchip_id")
	public SerialPedido getSerieChip() {
		return serieChip;
	}

	/**
	 * @param serieChip
	 *            the serieChip to set
	 */
	public void setSerieChip(SerialPedido serieChip) {
		this.serieChip = serieChip;
	}

	@NotAudited
	@OneToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "serialaparelho_id")
	public SerialPedido getSerieAparelho() {
		return serieAparelho;
	}

	/**
	 * @param serieAparelho
	 *            the serieAparelho to set
	 */
	public void setSerieAparelho(SerialPedido serieAparelho) {
		this.serieAparelho = serieAparelho;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, so any time part set on the Date is lost
	 * after a save and reload.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataVendaOperadora() {
		return dataVendaOperadora;
	}

	public void setDataVendaOperadora(Date data_venda_operadora) {
		this.dataVendaOperadora = data_venda_operadora;
	}

	/**
	 * Scale 6 keeps six decimal places, which leaves twelve integer digits within precision 18,
	 * e.g. 129.900000.
	 */
	@Column(precision = 18, scale = 6)
	public BigDecimal getValorMensalPlano() {
		return valorMensalPlano;
	}

	public void setValorMensalPlano(BigDecimal valorMensalPlano) {
		this.valorMensalPlano = valorMensalPlano;
	}

	/**
	 * mappedBy means ItemExtratoComissao owns the ativacoesServicos foreign key. Adding an item to
	 * this collection alone writes nothing; the item's own reference must be set.
	 */
	@NotAudited
	@OneToMany(mappedBy = "ativacoesServicos", fetch = FetchType.LAZY)
	public Collection<ItemExtratoComissao> getItemExtrato() {
		return itemExtrato;
	}

	public void setItemExtrato(Collection<ItemExtratoComissao> itemExtrato) {
		this.itemExtrato = itemExtrato;
	}

	/**
	 * CascadeType.ALL makes the status row follow this activation: persisting, merging or deleting
	 * the activation does the same to it. With no fetch attribute, this one-to-one loads eagerly.
	 */
	@NotAudited
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "statuscontrato_id")
	public ItemPlanilhaGed getStatusContrato() {
		return statusContrato;
	}

	public void setStatusContrato(ItemPlanilhaGed statusContrato) {
		this.statusContrato = statusContrato;
	}

}
