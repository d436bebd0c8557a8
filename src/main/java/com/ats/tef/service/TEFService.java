package com.ats.tef.service;

import com.ats.tef.model.ArquivoTEF;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.model.enumeration.TipoPessoaTEF;

import java.util.Date;

/**
 * Interface para implementação de serviço para automação do TEF.
 */
public interface TEFService {

	public abstract TipoBandeiraTEF getBandeira();

	public abstract void setBandeira(final TipoBandeiraTEF bandeira);

	public abstract long getIdentificador();

	/**
	 * Identifier of the current transaction. geraIdentificador replaces it with a new one.
	 */
	public abstract void setIdentificador(long identificador);

	public abstract String getUltimaMensagem();

	public abstract void setUltimaMensagem(String ultimaMensagem);

	public abstract ArquivoTEF getUltimoArquivoTEF();

	/**
	 * Gera um novo identificador para a transação.
	 */
	public abstract void geraIdentificador();

	/**
	 * Executa o aplicativo administrativo do TEF.
	 * 
	 * @return se houve sucesso
	 */
	public abstract boolean invocaAdmnistrativo();

	/**
	 * Realiza a consulta on-line de cheques.
	 * 
	 * @param numeroCupom
	 *            número do cupom fiscal
	 * @param valor
	 *            valor do cheque
	 * @param tipoPessoa
	 *            tipo da pessoa proprietária do cheque
	 * @param documento
	 *            documento (CPF ou CNPJ) do proprietário do cheque
	 * @param dataCheque
	 *            data do cheque
	 * @param banco
	 *            código do banco do cheque
	 * @param agencia
	 *            agência do cheque
	 * @param digitoAgencia
	 *            dígito de controle da agência
	 * @param conta
	 *            número da conta
	 * @param digitoConta
	 *            dígito de controle da conta
	 * @param cheque
	 *            número do cheque
	 * @param digitoCheque
	 *            dígito de controle do cheque
	 * @return se houve sucesso
	 */
	public abstract boolean consultaCheque(long numeroCupom, double valor, TipoPessoaTEF tipoPessoa, String documento, Date dataCheque, String banco, String agencia,
			String digitoAgencia, String conta, String digitoConta, String cheque, String digitoCheque);

	/**
	 * Realiza a transação propriamente dita.
	 * 
	 * @param numeroCupom
	 *            - número do cupom a ser vinculado
	 * @param valor
	 *            - valor da transação
	 * @return sucesso na operação
	 */
	public abstract boolean realizaTransacao(long numeroCupom, double valor);

	/**
	 * Envia para o gerenciador a confirmação de que a impressão foi bem
	 * sucedida.
	 * 
	 * @return se houve sucesso
	 */
	public abstract boolean confirmaTransacao();

	public abstract boolean naoConfirmaTransacao();

	/**
	 * Cancela uma transação aprovada.
	 * 
	 * @param valor
	 *            valor da operação a ser cancelada
	 * @param numeroCupom
	 *            número do cupom fiscal que se refere à operação a ser
	 *            cancelada.
	 * @param nsu
	 *            <em>Identificador da Transação NSU</em> a ser cancelada
	 * @param data
	 *            data da operação a ser cancelada
	 * @return se houve sucesso
	 */
	public abstract boolean cancelaTransacaoTEF(double valor, String numeroCupom, String nsu, Date data);

	public abstract boolean verificaGerenciadorPadrao();

	public abstract boolean carregaTransacaoPendente();

	public abstract boolean isTransacaoPendente();

	public abstract boolean isRecargaCelularSuportada();

	public abstract boolean pagamentoDiverso();
}
