package com.ats.venda.model.pojo;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.Entity;

@Entity
public class PagamentoPedidoCheque extends FormaPagamentoPedido {

	private static final long serialVersionUID = 1L;


	//@@GEN
	private String dataEmissao;
	private Date dataEntrada;
	private ChequeRecebido cheque;
	private Object agencia;
	private Banco banco;
	private Pessoa pessoa;
	private String cpfCnpj;
	private String historico;
	private String nomeBanco;
	private Object numeroCheque;
	private Object conta;
	private Object sacado;
	private BigDecimal valorCheque;
	private Filial filial;

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public ChequeRecebido getCheque() {
		return cheque;
	}

	public void setCheque(ChequeRecebido cheque) {
		this.cheque = cheque;
	}

	public Object getAgencia() {
		return agencia;
	}

	public void setAgencia(Object agencia) {
		this.agencia = agencia;
	}

	public Banco getBanco() {
		return banco;
	}

	public void setBanco(Banco banco) {
		this.banco = banco;
	}

	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public Object getNumeroCheque() {
		return numeroCheque;
	}

	public void setNumeroCheque(Object numeroCheque) {
		this.numeroCheque = numeroCheque;
	}

	public Object getConta() {
		return conta;
	}

	public void setConta(Object conta) {
		this.conta = conta;
	}

	public Object getSacado() {
		return sacado;
	}

	public void setSacado(Object sacado) {
		this.sacado = sacado;
	}

	public BigDecimal getValorCheque() {
		return valorCheque;
	}

	public void setValorCheque(BigDecimal valorCheque) {
		this.valorCheque = valorCheque;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
