/*
 * Maps a document header: branch, type and code numbering, parties, date, commission, discount and
 * total amounts, with child collections for items, stock links, additional sellers, user actions,
 * logs and service activations. JOINED inheritance keeps these columns in one table, while
 * subtypes such as DigitacaoEmissaoNF add their own table keyed by the same id. The mapping
 * annotations sit on the getters, so the provider reads and writes state through these accessors
 * and derives column names from the property names. The closing record is reached through its own
 * foreign key, and the several Liberacao links each reference a separate row.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.service.impl.FilialXmlAdapter;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.ColecaoValida;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Representa o cabecalho de um documento (pedido e devolução)
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
@Table(uniqueConstraints = {@UniqueConstraint(columnNames = {"filial_id", "tipoPedido", "codigoPedido"})})
public class DoctoPedidoDevolucao extends PersistentImpl implements DocumentoEncerramentoSaida {

    private static final long serialVersionUID = 4298629570017319422L;

    private Filial filial;
    private Integer tipoPedido;
    private Integer codigoPedido;
    private OperacaoMovimentacao operacao;
    private Pessoa pessoa;
    private Pessoa pessoa2;
    private Date dataPedido;
    private Vendedor vendedor;
    private Set<VendedorAdicionalPedido> vendedoresAdicionais;
    private Double comissaoPerc;
    private Double comissaoPercServico;
    private Transportadora transportadora;
    private Double totalItens;
    private Double descontoValor;
    private Double descontoPerc;
    private Double descontoTroca;
    private Double descontoCredito;
    private Double acrescimo;
    private Double seguro;
    private Double totalPedido;
    private ObservacaoPedidoDevolucao observacao;
    private String hashCampos; // hash de campos para conferencia de congruencia do pedido

    private Encerramento encerramento; // Encerramento do Pedido
    private Set<PedidoItem> itens;
    private Set<PedidoItemEstoque> relacoesEstoque;
    private List<UsuarioPedidoDevolucao> acoesUsuarios;

    private List<LogDavPedidoItem> logDoctoPedidoDevolucao;
    
    private Boolean faturado;
    private Liberacao liberacao;
    private Liberacao liberacaoPagChequeReceber;
    private Liberacao liberacaoParcelas;
    private Liberacao liberacaoDesconto;
    private Liberacao liberacaoRentabilidade;
    private Collection<AtivacoesServicos> ativacoesServicos;
    private RentabilidadeVenda rentabilidadeVenda; // composição da rentabilidade da venda.
    // opções que indicam se o pedido emite Nota fiscal de Produto e ou Serviço
    private Boolean emiteNfProduto;
    private Boolean emiteNfServico;
    private List<SolicitacaoRemessa> solicitacoes;

    private Boolean usouEstoqueOutraFilial;
    
    private Boolean contemEstoquePendente;

    // Inverse side: AtivacoesServicos holds the pedido foreign key, so each activation must have
    // its pedido set for the link to be stored. Cascade ALL saves and deletes activations with the
    // header, and Envers does not track them.
    @NotAudited
    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    public Collection<AtivacoesServicos> getAtivacoesServicos() {
        return ativacoesServicos;
    }
    public void setAtivacoesServicos(Collection<AtivacoesServicos> ativacoesServicos) {
        this.ativacoesServicos = ativacoesServicos;
    }

    // Fetched eagerly, so every loaded header carries its Filial; for XML binding,
    // FilialXmlAdapter converts it instead of the default marshalling.
    @Override
    @ManyToOne(fetch = FetchType.EAGER)
    @XmlJavaTypeAdapter(value = FilialXmlAdapter.class)
    public Filial getFilial() {
        return filial;
    }
    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    // Together with filial and codigoPedido, this forms the table's unique key. For example,
    // branch 1, type 2, code 10 can exist once, while branch 1, type 3, code 10 is a separate
    // allowed row. updatable=false leaves the column out of UPDATE statements, so changing it
    // after the first save does not reach the database.
    @Column(nullable = false, updatable = false)
    public Integer getTipoPedido() {
        return tipoPedido;
    }
    public void setTipoPedido(Integer tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    // Also left out of updates, so the code must be set before the first insert; a repeat within
    // the same branch and type makes that insert fail on the unique key.
    @Column(nullable = false, updatable = false)
    public Integer getCodigoPedido() {
        return codigoPedido;
    }
    public void setCodigoPedido(Integer codigoPedido) {
        this.codigoPedido = codigoPedido;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public OperacaoMovimentacao getOperacao() {
        return operacao;
    }
    public void setOperacao(OperacaoMovimentacao operacao) {
        this.operacao = operacao;
    }

    @Override
    @ManyToOne(fetch = FetchType.LAZY)
    public Pessoa getPessoa() {
        return pessoa;
    }
    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    // Only the calendar date is stored, so any time of day held in the Date is not kept.
    @Column(nullable = false)
    @Temporal(TemporalType.DATE)
    public Date getDataPedido() {
        return dataPedido;
    }
    public void setDataPedido(Date dataPedido) {
        this.dataPedido = dataPedido;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Vendedor getVendedor() {
        return vendedor;
    }
    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    // Like the other amount columns below, it is declared not null, so each amount must hold a
    // value before the header is saved or the insert fails.
    @Column(nullable = false, precision = 2)
    public Double getComissaoPerc() {
        return comissaoPerc;
    }
    public void setComissaoPerc(Double comissaoPerc) {
        this.comissaoPerc = comissaoPerc;
    }

    @Column(nullable = false, precision = 2)
    public Double getComissaoPercServico() {
        return comissaoPercServico;
    }
    public void setComissaoPercServico(Double comissaoPercServico) {
        this.comissaoPercServico = comissaoPercServico;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Transportadora getTransportadora() {
        return transportadora;
    }
    public void setTransportadora(Transportadora transportadora) {
        this.transportadora = transportadora;
    }

    @Column(nullable = false, precision = 2)
    public Double getTotalItens() {
        return totalItens;
    }
    public void setTotalItens(Double totalItens) {
        this.totalItens = totalItens;
    }

    @Column(nullable = false, precision = 2)
    public Double getDescontoValor() {
        return descontoValor;
    }
    public void setDescontoValor(Double descontoValor) {
        this.descontoValor = descontoValor;
    }

    @Column(nullable = false, precision = 2)
    public Double getDescontoPerc() {
        return descontoPerc;
    }
    public void setDescontoPerc(Double descontoPerc) {
        this.descontoPerc = descontoPerc;
    }

    @Column(nullable = false, precision = 2)
    public Double getDescontoTroca() {
        return descontoTroca;
    }
    public void setDescontoTroca(Double descontoTroca) {
        this.descontoTroca = descontoTroca;
    }

    @Column(nullable = false, precision = 2)
    public Double getDescontoCredito() {
        return descontoCredito;
    }
    public void setDescontoCredito(Double descontoCredito) {
        this.descontoCredito = descontoCredito;
    }

    @Column(nullable = false, precision = 2)
    public Double getAcrescimo() {
        return acrescimo;
    }
    public void setAcrescimo(Double acrescimo) {
        this.acrescimo = acrescimo;
    }

    @Column(nullable = false, precision = 2)
    public Double getSeguro() {
        return seguro;
    }
    public void setSeguro(Double seguro) {
        this.seguro = seguro;
    }

    @Column(nullable = false, precision = 2)
    public Double getTotalPedido() {
        return totalPedido;
    }
    public void setTotalPedido(Double totalPedido) {
        this.totalPedido = totalPedido;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Pessoa getPessoa2() {
        return pessoa2;
    }
    public void setPessoa2(Pessoa pessoa2) {
        this.pessoa2 = pessoa2;
    }

    // Cascade ALL inserts, updates and deletes the observation row with the header; revisions of
    // the header keep only the reference, not an audited copy of the observation.
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToOne(cascade = CascadeType.ALL)
    public ObservacaoPedidoDevolucao getObservacao() {
        return observacao;
    }
    public void setObservacao(ObservacaoPedidoDevolucao observacao) {
        this.observacao = observacao;
    }

    // PedidoItem owns the pedido foreign key, so an item added here must also point back to this
    // header. orphanRemoval deletes an item's row once it leaves the set, and items load ordered
    // by id.
    @OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
    @OrderBy("id")
    @ColecaoValida(classeItem = PedidoItem.class)
    public Set<PedidoItem> getItens() {
        return itens;
    }
    public void setItens(Set<PedidoItem> itens) {
        this.itens = itens;
    }

    // No cascade: PedidoItemEstoque rows must be saved on their own, while this side writes their
    // pedido_id join column. Left out of XML output and of audit revisions.
    @XmlTransient
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumn(name = "pedido_id")
    public Set<PedidoItemEstoque> getRelacoesEstoque() {
        return relacoesEstoque;
    }
    public void setRelacoesEstoque(Set<PedidoItemEstoque> estoque) {
        this.relacoesEstoque = estoque;
    }

    // Unidirectional: the header writes pedido_id on each VendedorAdicionalPedido row, and cascade
    // ALL saves and deletes them along with it.
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "pedido_id")
    @ColecaoValida(classeItem = VendedorAdicionalPedido.class)
    public Set<VendedorAdicionalPedido> getVendedoresAdicionais() {
        return vendedoresAdicionais;
    }
    public void setVendedoresAdicionais(Set<VendedorAdicionalPedido> vendedoresAdicionais) {
        this.vendedoresAdicionais = vendedoresAdicionais;
    }

    // Loaded in id order into a List, saved and deleted with the header, and kept out of audit
    // revisions.
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "pedido_id")
    @OrderBy("id")
    public List<UsuarioPedidoDevolucao> getAcoesUsuarios() {
        return acoesUsuarios;
    }
    public void setAcoesUsuarios(List<UsuarioPedidoDevolucao> acoesUsuarios) {
        this.acoesUsuarios = acoesUsuarios;
    }

    // The header owns this link through encerramento_id, and EncerramentoPedido.documento only
    // mirrors it, so a closing is attached by calling setEncerramento here. Cascade ALL persists
    // the closing with the header, and eager fetch loads it on every read.
    @Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinColumn(name = "encerramento_id")
    public Encerramento getEncerramento() {
        return encerramento;
    }
    public void setEncerramento(Encerramento encerramento) {
        this.encerramento = encerramento;
    }

    @Column(length = 40)
    public String getHashCampos() {
        return hashCampos;
    }
    public void setHashCampos(String hashCampos) {
        this.hashCampos = hashCampos;
    }

    // Declared not null, so it must be set to true or false before the first save.
    @Column(nullable = false)
    public Boolean getFaturado() {
        return faturado;
    }

    public void setFaturado(Boolean faturado) {
        this.faturado = faturado;
    }

    // Cascade ALL carries save and delete through to the RentabilidadeVenda row; it is loaded
    // eagerly with the header and not audited.
    @NotAudited
    @ManyToOne( fetch = FetchType.EAGER, cascade = CascadeType.ALL)
    public RentabilidadeVenda getRentabilidadeVenda() {
        return rentabilidadeVenda;
    }

    public void setRentabilidadeVenda(RentabilidadeVenda rentabilidadeVenda) {
        this.rentabilidadeVenda = rentabilidadeVenda;
    }

    /**
     * @return the liberacao
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "liberacao_id")
    public Liberacao getLiberacao() {
        return liberacao;
    }

    /**
     * @param liberacao
     * the liberacao to set
     */
    public void setLiberacao(Liberacao liberacao) {
        this.liberacao = liberacao;
    }

    /**
     * @return the emiteNfProduto
     */
    @Transient
    public Boolean getEmiteNfProduto() {
        return emiteNfProduto;
    }

    /**
     * @param emiteNfProduto
     * the emiteNfProduto to set
     */
    public void setEmiteNfProduto(Boolean emiteNfProduto) {
        this.emiteNfProduto = emiteNfProduto;
    }

    // Not mapped, as with emiteNfProduto above: the value lives only in memory, is null after a
    // load until set, and is neither saved nor audited.
    @Transient
    public Boolean getEmiteNfServico() {
        return emiteNfServico;
    }

    public void setEmiteNfServico(Boolean emiteNfServico) {
        this.emiteNfServico = emiteNfServico;
    }

    // Unidirectional log list written through pedido_id, saved and deleted with the header,
    // outside audit revisions.
    @NotAudited
    @OneToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "pedido_id")
    public List<LogDavPedidoItem> getLogDoctoPedidoDevolucao() {
        return logDoctoPedidoDevolucao;
    }

    public void setLogDoctoPedidoDevolucao(List<LogDavPedidoItem> logDoctoPedidoDevolucao) {
        this.logDoctoPedidoDevolucao = logDoctoPedidoDevolucao;
    }

    // With neither mappedBy nor a join column, JPA maps this through a separate join table by
    // default; nothing cascades, so each SolicitacaoRemessa must already be saved.
    @OneToMany(fetch = FetchType.LAZY)
    public List<SolicitacaoRemessa> getSolicitacoes() {
        return solicitacoes;
    }

    public void setSolicitacoes(List<SolicitacaoRemessa> solicitacoes) {
        this.solicitacoes = solicitacoes;
    }

    public void setUsouEstoqueOutraFilial(Boolean usouEstoqueOutraFilial) {
        this.usouEstoqueOutraFilial = usouEstoqueOutraFilial;
    }

    // A nullable column, so rows saved without a value return null here, not false.
    @Column
    public Boolean getUsouEstoqueOutraFilial() {
        return this.usouEstoqueOutraFilial;
    }

    // Like liberacao and the other Liberacao links below, this is a lazy one-to-one whose foreign
    // key lives in this table; there is no cascade, so the Liberacao must already be persisted.
    @OneToOne(fetch = FetchType.LAZY)
    public Liberacao getLiberacaoPagChequeReceber() {
        return liberacaoPagChequeReceber;
    }

    public void setLiberacaoPagChequeReceber(Liberacao liberacaoPagChequeReceber) {
        this.liberacaoPagChequeReceber = liberacaoPagChequeReceber;
    }

    @OneToOne(fetch = FetchType.LAZY)
    public Liberacao getLiberacaoParcelas() {
        return liberacaoParcelas;
    }

    public void setLiberacaoParcelas(Liberacao liberacaoParcelas) {
        this.liberacaoParcelas = liberacaoParcelas;
    }

    @OneToOne(fetch = FetchType.LAZY)
    public Liberacao getLiberacaoDesconto() {
        return liberacaoDesconto;
    }

    public void setLiberacaoDesconto(Liberacao liberacaoDesconto) {
        this.liberacaoDesconto = liberacaoDesconto;
    }

    @OneToOne(fetch = FetchType.LAZY)
    public Liberacao getLiberacaoRentabilidade() {
        return liberacaoRentabilidade;
    }

    public void setLiberacaoRentabilidade(Liberacao liberacaoRentabilidade) {
        this.liberacaoRentabilidade = liberacaoRentabilidade;
    }

    // Held in memory only: never stored, and null on every loaded header until a caller sets it.
    @Transient
    public Boolean getContemEstoquePendente() {
        return contemEstoquePendente;
    }

    public void setContemEstoquePendente(Boolean contemEstoquePendente) {
        this.contemEstoquePendente = contemEstoquePendente;
    }
}
