/*
 * Extends the reconciliation base with a parsed payment retorno, an optional antecipacao and
 * confirmacao, a status and a bank account. The derived getters read from the confirmacao once it
 * is attached and fall back to the parsed retorno until then.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV3;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.framework.util.NullUtil;

public class ConciliacaoCartaoAntecipacao extends ConciliacaoCartao {

	private static final long serialVersionUID = 8795615987066673847L;
	
	private RetornoPagamentoCartaoV3 retorno;
	private RetornoCartao antecipacao;
	private RetornoCartao confirmacao;
	
	private StatusRetornoCartao status;
	private ContaBancaria contaBancaria;

	public RetornoPagamentoCartaoV3 getRetorno() {
		return retorno;
	}

	public void setRetorno(RetornoPagamentoCartaoV3 retorno) {
		this.retorno = retorno;
	}

	public RetornoCartao getAntecipacao() {
		return antecipacao;
	}

	public void setAntecipacao(RetornoCartao antecipacao) {
		this.antecipacao = antecipacao;
	}

	public RetornoCartao getConfirmacao() {
		return confirmacao;
	}

	public void setConfirmacao(RetornoCartao confirmacao) {
		this.confirmacao = confirmacao;
	}
	
	public StatusRetornoCartao getStatus() {
		return status;
	}

	public void setStatus(StatusRetornoCartao status) {
		this.status = status;
	}

	public ContaBancaria getContaBancaria() {
		return contaBancaria;
	}

	public void setContaBancaria(ContaBancaria contaBancaria) {
		this.contaBancaria = contaBancaria;
	}

	public DocumentoReceber getReceber() {
		// This gives null whenever no confirmacao is set and never looks at retorno.
		return getConfirmacao() == null ? null : getConfirmacao().getDocumento();		
	}

	public int getQuantidadeParcelas() {
		// When neither a confirmacao nor a retorno is set, the getRetorno() call throws
		// NullPointerException; the same holds for the two getters below.
		return NullUtil.integerNotNull(getConfirmacao() == null ? getRetorno().getQuantidadeParcelas() : getConfirmacao().getQuantidadeParcelas());
	}

	public String getNumeroAutorizacao() {
		return getConfirmacao() == null ? getRetorno().getNumeroAutorizacao() : getConfirmacao().getNumeroAutorizacao();
	}

	public String getNumeroDocumento() {
		return getConfirmacao() == null ? getRetorno().getNumeroDocumento() : getConfirmacao().getNumeroDocumento();
	}

	@Override
	public boolean isSemProblemas() {
		// Only the inherited message list is consulted, so status and the linked records affect
		// the result only through messages such as the one addStatus adds.
		return isSemProblemasCabecalho();
	}
	
	public boolean isAlerta() {
		// A null status counts as no alert rather than throwing.
		return getStatus() == null ? false : getStatus().isAlertaAntecipavel();
	}

	public void addStatus(StatusRetornoCartao status) {
		// The status is stored first and its description is then added as an error to the message
		// list that isSemProblemasCabecalho reads. With a null argument, null is stored before
		// getDescricao throws NullPointerException.
		setStatus(status);			
		getMensagens().adicionarErro(status.getDescricao());
	}

}
