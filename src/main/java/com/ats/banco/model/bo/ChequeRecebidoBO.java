package com.ats.banco.model.bo;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoChequePessoaAux;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

public interface ChequeRecebidoBO<Pojo extends ChequeRecebido> extends ChequeBO<Pojo> {

	/**
	 * Adiciona os caracteres especiais (".","/","-") no número do CPF ou CNPJ
	 * passado.
	 * 
	 * @param numeroCnpjCpf (String) CNPJ ou CPF.
	 * @return (String) CNPJ ou CPF com as mascaras aplicadas.
	 */
	public String adicionaMascaraCpfCnpj(String numeroCnpjCpf);

	/**
	 * Same signature as buscaBancoPeloCodigo in BancosChequeRecebidoBO.
	 */
	public String buscaBancoPeloCodigo(String codBanco);

	public Collection<ChequeRecebido> bancoChequeRecebido();

	public boolean verificaSituacaoCheque(Pojo cheque);

	public Collection<DadoChequePessoa> buscaChequesRecebidos(Pessoa pessoa);

	public InformacaoChequePessoaAux buscaTotaisCheque(Pessoa pessoa);

	public Double valorTotalChequesAbertosPessoa(Pessoa pessoa);

	/**
	 * Returns nothing; any warnings are added to the alertas list the caller passes in.
	 */
	void validaLimiteCreditoCliente(Pojo cheque, ListaMensagens alertas);

}
