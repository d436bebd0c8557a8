/*
 * Holds one row of a sales query: the branch, customer, sellers, items, dates, discounts, freight,
 * amounts split by payment form, display flags and a list of select items. Almost every accessor
 * stores or returns its field by reference, and only getColFormasPag, getPossuiTroca and
 * getTotalVendaComFrete add logic. Nothing here ties the fields to each other, so the payment
 * amounts are never checked against totalVenda and any field left unset stays null. The object is
 * filled through setters in any order and then read.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NumberUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import javax.faces.model.SelectItem;

/**
 * Apart from the three accessors with logic further down, every getter returns its field unchanged
 * and every setter overwrites it without validation.
 */
public class ConsultaVendasFocoPedido extends PersistentImpl {

    /**
     * Fixed serial version: changing it makes instances serialized under the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -8743101482524167985L;
    private Filial filial;
    private Double totalVenda;
    private Date dataVenda;
    private Integer numeroPDV;
    /**
     * Items are held by reference and may be null; unlike colFormasPag, no getter substitutes an
     * empty collection.
     */
    private Collection<PedidoItem> pedidoItem;
    private Pessoa pessoa;
    private Vendedor vendedor;
    private Collection<VendedorAdicionalPedido> vendedoresAdicionais;
    private Integer tipoPedido;
    private TabelaPreco tabelaPreco;
    private Double descontoPedido;
    private String numeroNota;
    private Integer numeroECF;
    private Double frete;
    private Transportadora transportadora;
    /**
     * The amounts from here through valorDeposito are independent nullable Doubles; the class
     * never sums them or compares them with totalVenda.
     */
    private Double valorCheque;
    private Double valorConvenio;
    private Double valorDinheiro;
    private Double valorReceber;
    private Double valorCreditoAp;
    private Double valorCreditoGe;
    private Double valorTroca;
    private Double valorCartao;
    private Double valorDeposito;
    /**
     * Primitive boolean, so it starts as false and can never be null, whereas sintetico and
     * pessoaJuridica are Boolean and start as null.
     */
    private boolean devolucao;
    private Integer qtdPedido;
    /**
     * Date fields are stored and returned as the same mutable object, so changing a returned Date
     * also changes this instance.
     */
    private Date dataDevDocOrigem;
    private String observacao;
    private String cpfCnpj;
    private Double descontoOperadora;
    /**
     * Held by reference and returned as is; this class reads nothing from it.
     */
    private RelatorioFaturamentoTotalTelefonia totalizadorVendas;
    private Double descontoPerc;
    private Collection<MovimentoCaixa> listaMovimentacao;
    private String formaPagamento;
    private Boolean sintetico;

    private Boolean pessoaJuridica;

    /**
     * Starts null and is created lazily by getColFormasPag.
     */
    private Collection<SelectItem> colFormasPag;

    /**
     * Null until first read; getPossuiTroca then replaces null with false.
     */
    private Boolean possuiTroca;
    
    /**
     * Kept apart from totalVenda; nothing here derives one from the other.
     */
    private Double totalVendaCupom;
    private TipoCupom tipoCupom;
    private Date maiorDataHora;
    private String nomeUsuario;
	
    public Double getValorCheque() {
        return valorCheque;
    }

    public void setValorCheque(Double valorCheque) {
        this.valorCheque = valorCheque;
    }

    public Double getValorConvenio() {
        return valorConvenio;
    }

    public void setValorConvenio(Double valorConvenio) {
        this.valorConvenio = valorConvenio;
    }

    public Double getValorDinheiro() {
        return valorDinheiro;
    }

    public void setValorDinheiro(Double valorDinheiro) {
        this.valorDinheiro = valorDinheiro;
    }

    public Double getValorReceber() {
        return valorReceber;
    }

    public void setValorReceber(Double valorReceber) {
        this.valorReceber = valorReceber;
    }

    public Double getValorCreditoAp() {
        return valorCreditoAp;
    }

    public void setValorCreditoAp(Double valorCreditoAp) {
        this.valorCreditoAp = valorCreditoAp;
    }

    public Double getValorCreditoGe() {
        return valorCreditoGe;
    }

    public void setValorCreditoGe(Double valorCreditoGe) {
        this.valorCreditoGe = valorCreditoGe;
    }

    public Double getValorTroca() {
        return valorTroca;
    }

    public void setValorTroca(Double valorTroca) {
        this.valorTroca = valorTroca;
    }

    public TabelaPreco getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPreco tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }

    public Filial getFilial() {
        return filial;
    }

    public void setTotalVenda(Double totalVenda) {
        this.totalVenda = totalVenda;
    }

    public Double getTotalVenda() {
        return totalVenda;
    }

    public void setDataVenda(Date dataVenda) {
        this.dataVenda = dataVenda;
    }

    public Date getDataVenda() {
        return dataVenda;
    }

    public void setNumeroPDV(Integer numeroPDV) {
        this.numeroPDV = numeroPDV;
    }

    public Integer getNumeroPDV() {
        return numeroPDV;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public Collection<VendedorAdicionalPedido> getVendedoresAdicionais() {
        return vendedoresAdicionais;
    }

    public void setVendedoresAdicionais(Collection<VendedorAdicionalPedido> vendedoresAdicionais) {
        this.vendedoresAdicionais = vendedoresAdicionais;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setTipoPedido(Integer tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public Integer getTipoPedido() {
        return tipoPedido;
    }

    public void setPedidoItem(Collection<PedidoItem> pedidoItem) {
        this.pedidoItem = pedidoItem;
    }

    public Collection<PedidoItem> getPedidoItem() {
        return pedidoItem;
    }

    public void setPessoa(Pessoa pessoa) {
        this.pessoa = pessoa;
    }

    public Pessoa getPessoa() {
        return pessoa;
    }

    public void setDescontoPedido(Double descontoPedido) {
        this.descontoPedido = descontoPedido;
    }

    public Double getDescontoPedido() {
        return descontoPedido;
    }

    public void setFrete(Double frete) {
        this.frete = frete;
    }

    public Double getFrete() {
        return frete;
    }

    public void setTransportadora(Transportadora transportadora) {
        this.transportadora = transportadora;
    }

    public Transportadora getTransportadora() {
        return transportadora;
    }

    public void setNumeroNota(String numeroNota) {
        this.numeroNota = numeroNota;
    }

    public String getNumeroNota() {
        return numeroNota;
    }

    public void setNumeroECF(Integer numeroECF) {
        this.numeroECF = numeroECF;
    }

    public Integer getNumeroECF() {
        return numeroECF;
    }

    public void setDevolucao(boolean devolucao) {
        this.devolucao = devolucao;
    }

    /**
     * Uses the is prefix because the field is a primitive boolean; the other flag getters use get
     * and return Boolean.
     */
    public boolean isDevolucao() {
        return devolucao;
    }

    public void setDataDevDocOrigem(Date dataDevDocOrigem) {
        this.dataDevDocOrigem = dataDevDocOrigem;
    }

    public Date getDataDevDocOrigem() {
        return dataDevDocOrigem;
    }

    public void setQtdPedido(Integer qtdPedido) {
        this.qtdPedido = qtdPedido;
    }

    public Integer getQtdPedido() {
        return qtdPedido;
    }

    public Double getValorCartao() {
        return valorCartao;
    }

    public void setValorCartao(Double valorCartao) {
        this.valorCartao = valorCartao;
    }

    public Double getValorDeposito() {
        return valorDeposito;
    }

    public void setValorDeposito(Double valorDeposito) {
        this.valorDeposito = valorDeposito;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public Double getDescontoOperadora() {
        return descontoOperadora;
    }

    public void setDescontoOperadora(Double descontoOperadora) {
        this.descontoOperadora = descontoOperadora;
    }

    public RelatorioFaturamentoTotalTelefonia getTotalizadorVendas() {
        return totalizadorVendas;
    }

    public void setTotalizadorVendas(RelatorioFaturamentoTotalTelefonia totalizadorVendas) {
        this.totalizadorVendas = totalizadorVendas;
    }

    public Double getDescontoPerc() {
        return descontoPerc;
    }

    public void setDescontoPerc(Double descontoPerc) {
        this.descontoPerc = descontoPerc;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public Boolean getSintetico() {
        return sintetico;
    }

    public void setSintetico(Boolean sintetico) {
        this.sintetico = sintetico;
    }

    public Boolean getPessoaJuridica() {
        return pessoaJuridica;
    }

    public void setPessoaJuridica(Boolean pessoaJuridica) {
        this.pessoaJuridica = pessoaJuridica;
    }

    public Collection<SelectItem> getColFormasPag() {
        // Creates and stores an empty ArrayList on first read, so callers can add SelectItems to
        // the returned collection and find them on the next call; after setColFormasPag(null) the
        // next read starts a new empty list.
        if (colFormasPag == null) {
            colFormasPag = new ArrayList<>();
        }
        return colFormasPag;
    }

    /**
     * Stores the given collection as is; a null here is replaced by an empty list on the next get.
     */
    public void setColFormasPag(Collection<SelectItem> colFormasPag) {
        this.colFormasPag = colFormasPag;
    }

    public Boolean getPossuiTroca() {
        // Writes false into the field rather than only returning it, so from the first read on the
        // field is non-null; a later setPossuiTroca(null) is turned back into false on the next
        // read.
        if (possuiTroca == null) {
            possuiTroca = false;
        }
        return possuiTroca;
    }

    public void setPossuiTroca(Boolean possuiTroca) {
        this.possuiTroca = possuiTroca;
    }
    
    /**
     * Passes the total first and the freight second to NumberUtil.somaDoubles and returns its
     * result, so how a null total or freight is treated is decided by that helper. Both values are
     * read through their getters on each call, so nothing is cached and the result always reflects
     * the current fields.
     */
    public Double getTotalVendaComFrete() {
    	return NumberUtil.somaDoubles(new Number[]{this.getTotalVenda(), this.getFrete()});
    }

	public Double getTotalVendaCupom() {
		return totalVendaCupom;
	}

	public void setTotalVendaCupom(Double totalVendaCupom) {
		this.totalVendaCupom = totalVendaCupom;
	}

	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	/**
	 * Stored and returned as given; no code here compares it with dataVenda.
	 */
	public Date getMaiorDataHora() {
		return maiorDataHora;
	}

	public void setMaiorDataHora(Date maiorDataHora) {
		this.maiorDataHora = maiorDataHora;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public void setNomeUsuario(String nomeUsuario) {
		this.nomeUsuario = nomeUsuario;
	}
}
