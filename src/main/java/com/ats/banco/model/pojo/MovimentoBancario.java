/*
 * Maps one bank-account movement: its dates, launch type, document, amount, debit or credit side,
 * balances, reconciliation state, and links to accounting, cash and cost-centre records. It only
 * holds values, so callers fill in the balances, reconciliation fields and dates, and nothing is
 * derived here. The relacao link ties the movement to a RelacaoMovimentoBanco, such as the
 * DepositoChequeMovBanco that a DepositoCheque saves by cascade or the ChequeEmitidoMovBanco that
 * a ChequeEmitido saves. The historico and the cost-centre splits follow the movement through
 * cascades. The other links are not cascaded, so their targets are saved on their own.
 */
package com.ats.banco.model.pojo;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.financeiro.model.pojo.RateioCentroCusto;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.ForeignKey;

/**
 * Movimento bancário conciliado ou não.
 */
@Entity
public class MovimentoBancario extends PersistentImpl {

    private static final long serialVersionUID = 6883591629413726459L;

    private ContaBancaria contaBancaria;
    private Date dataNoExtrato;
    private Date dataMovimento;
    private Date dataSistema;
    private TipoLancamentoBanco tipoLancamentoBanco;
    private Usuario usuario;
    private String documentoBanco;
    private Double valorMovimento;
    private TipoDebCred debitoCredito;
    /**
     * Both balances are stored as given, and nothing here computes them from valorMovimento or
     * debitoCredito. Their columns refuse null, so a caller must set them, for example to 0.0,
     * before the first save.
     */
    private Double saldo;
    private Double saldoConciliado;
    private Boolean conciliado;
    private Date dataConciliacao;
    private Usuario usuarioConciliacao;  //Pessoa que conciliou o movimento.
    private ContaContabil contaContabil;
    private HistoricoBancario historicoBancario;
    private ContaCaixa contaCaixa;
    private Collection<RateioCentroCusto> rateioCentroCusto;
    private RelacaoMovimentoBanco relacao;
    private MovimentoCaixa movimentoCaixa;
    private Boolean lancamentoAvulso;
    private Filial filial;

    public MovimentoBancario() {
    }

    /**
     * Not cascaded: the MovimentoCaixa is written separately and only referenced here through
     * movimentocaixa_id. The named foreign key applies when the schema is generated.
     */
    @OneToOne
    @JoinColumn(name = "movimentocaixa_id")
    @ForeignKey(name = "FK_MOVIMENTO_BANCARIO_MOVIMENTO_CAIXA")
    public MovimentoCaixa getMovimentoCaixa() {
        return movimentoCaixa;
    }
    public void setMovimentoCaixa(MovimentoCaixa movimentoCaixa) {
        this.movimentoCaixa = movimentoCaixa;
    }

    /**
     * Cascade ALL on a many-to-many means that removing the movement removes the RateioCentroCusto
     * entities themselves, not just their rows in MovimentoBancario_RateioCC.
     */
    @ManyToMany(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinTable(name = "MovimentoBancario_RateioCC")
    public Collection<RateioCentroCusto> getRateioCentroCusto() {
        return rateioCentroCusto;
    }
    public void setRateioCentroCusto(Collection<RateioCentroCusto> rateioCentroCusto) {
        this.rateioCentroCusto = rateioCentroCusto;
    }

    /**
     * With cascade ALL and the default eager fetch, the HistoricoBancario is loaded, saved and
     * deleted together with the movement.
     */
    @OneToOne(cascade=CascadeType.ALL)
    public HistoricoBancario getHistoricoBancario() {
		return historicoBancario;
	}
	public void setHistoricoBancario(HistoricoBancario historicoBancario) {
		this.historicoBancario = historicoBancario;
	}

	/**
	 * Lazy and without a not-null constraint, so a movement can be stored with no account. Read it
	 * inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
    public ContaBancaria getContaBancaria() {
        return contaBancaria;
    }
    public void setContaBancaria(ContaBancaria contaBancaria) {
        this.contaBancaria = contaBancaria;
    }

    /**
     * Day-only and optional, as is dataMovimento below. Among the dates, only dataSistema is
     * required.
     */
    @Temporal(TemporalType.DATE)
    public Date getDataNoExtrato() {
        return dataNoExtrato;
    }
    public void setDataNoExtrato(Date dataNoExtrato) {
        this.dataNoExtrato = dataNoExtrato;
    }

    @Temporal(TemporalType.DATE)
    public Date getDataMovimento() {
        return dataMovimento;
    }
    public void setDataMovimento(Date dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    @Temporal(TemporalType.DATE)
    @Column(nullable = false)
    public Date getDataSistema() {
        return dataSistema;
    }
    public void setDataSistema(Date dataSistema) {
        this.dataSistema = dataSistema;
    }

    /**
     * An explicit EAGER link, so it loads with every movement. The other many-to-one links here
     * are lazy, apart from relacao.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    public TipoLancamentoBanco getTipoLancamentoBanco() {
        return tipoLancamentoBanco;
    }
    public void setTipoLancamentoBanco(TipoLancamentoBanco tipoLancamentoBanco) {
        this.tipoLancamentoBanco = tipoLancamentoBanco;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Usuario getUsuario() {
        return usuario;
    }
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }

    /**
     * Up to 15 characters and required, so longer document numbers do not fit the column.
     */
    @Column(length = 15, nullable = false)
    public String getDocumentoBanco() {
        return documentoBanco;
    }
    public void setDocumentoBanco(String documentoBanco) {
        this.documentoBanco = documentoBanco;
    }

    @Column(nullable = false, precision = 2)
    public Double getValorMovimento() {
        return valorMovimento;
    }
    public void setValorMovimento(Double valorMovimento) {
        this.valorMovimento = valorMovimento;
    }

    /**
     * ORDINAL stores the constant's position, so reordering or inserting constants in TipoDebCred
     * changes what existing rows mean. The column accepts null.
     */
    @Enumerated(EnumType.ORDINAL)
    public TipoDebCred getDebitoCredito() {
        return debitoCredito;
    }
    public void setDebitoCredito(TipoDebCred debitoCredito) {
        this.debitoCredito = debitoCredito;
    }

    @Column(nullable = false, precision = 2)
    public Double getSaldo() {
        return saldo;
    }
    public void setSaldo(Double saldo) {
        this.saldo = saldo;
    }

    @Column(nullable = false, precision = 2)
    public Double getSaldoConciliado() {
        return saldoConciliado;
    }
    public void setSaldoConciliado(Double saldoConciliado) {
        this.saldoConciliado = saldoConciliado;
    }

    /**
     * Required as a boxed Boolean, so leaving it null fails on insert. The reconciliation date and
     * user stay optional and are not set from it.
     */
    @Column(nullable = false)
    public Boolean getConciliado() {
        return conciliado;
    }
    public void setConciliado(Boolean conciliado) {
        this.conciliado = conciliado;
    }

    @Temporal(TemporalType.DATE)
    public Date getDataConciliacao() {
        return dataConciliacao;
    }
    public void setDataConciliacao(Date dataConciliacao) {
        this.dataConciliacao = dataConciliacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Usuario getUsuarioConciliacao() {
        return usuarioConciliacao;
    }
    public void setUsuarioConciliacao(Usuario usuarioConciliacao) {
        this.usuarioConciliacao = usuarioConciliacao;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaContabil getContaContabil() {
        return contaContabil;
    }
    public void setContaContabil(ContaContabil contaContabil) {
        this.contaContabil = contaContabil;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public ContaCaixa getContaCaixa() {
        return contaCaixa;
    }
    public void setContaCaixa(ContaCaixa contaCaixa) {
        this.contaCaixa = contaCaixa;
    }

    /**
     * Many movements may share one relation through relacao_id. It is not cascaded, so the
     * relation is saved by its own owner, for example a DepositoCheque cascading its
     * DepositoChequeMovBanco.
     */
    @ManyToOne
    @JoinColumn(name = "relacao_id")
    public RelacaoMovimentoBanco getRelacao() {
        return relacao;
    }
    public void setRelacao(RelacaoMovimentoBanco relacao) {
        this.relacao = relacao;
    }

    /**
     * Stored with no not-null rule, so it may read back null, and unboxing it without a check
     * throws NullPointerException.
     */
    @Basic
    public Boolean getLancamentoAvulso() {
        return lancamentoAvulso;
    }

    public void setLancamentoAvulso(Boolean lancamentoAvulso) {
        this.lancamentoAvulso = lancamentoAvulso;
    }

    @ManyToOne(fetch = FetchType.LAZY)
    public Filial getFilial() {
        return filial;
    }
    public void setFilial(Filial filial) {
        this.filial = filial;
    }
}
