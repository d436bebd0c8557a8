/*
 * Gathers a person's financial picture into one serializable object. It holds summary holders for
 * sales, open and paid accounts, cheques, credit and days late, along with the detailed
 * collections behind them: documents to receive and paid, vendas with their items, cheques,
 * creditos with their details, notas and trocas. Three of these collections carry a separate
 * BigDecimal total. The class only stores references, computing no total and copying no
 * collection, so the producer decides which parts are filled, and any of them may be null.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.MestreDetalhe;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

public class InformacaoFinanceiroPessoaAux implements Serializable {

	/**
	 * Serialization walks every field, so each nested holder and each concrete collection class
	 * placed in these fields must be Serializable, or writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = -6932807177100048889L;

	private InformacaoVendaPessoaAux dadosVendas;
	private InformacaoContaAbertaPessoaAux dadosContasAbertas;
	private InformacaoContaPagaPessoaAux dadosContasPagas;
	private InformacaoChequePessoaAux dadosCheques;
	private InformacaoCreditoPessoaAux dadosCredito;
	private DiasAtraso diasAtraso;

	private Collection<DadoDocumentoPessoa> documentosAReceber;
	/**
	 * This total is stored beside documentosAReceber, not summed from it; the same holds for
	 * totalDocumentosPagos, so after replacing a collection the matching total must be set too.
	 */
	private BigDecimal totalDocumentosAReceber;

	private Collection<DadoDocumentoPessoa> documentosPagos;
	private BigDecimal totalDocumentosPagos;

	/**
	 * Each entry pairs a DadoVendaPessoa master with its DadoItemVendaPessoa details through
	 * MestreDetalhe. vendas, creditos and trocas are Lists and keep their positional order, while
	 * the other collections are typed only as Collection and promise no order.
	 */
	private List<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> vendas;
	private Collection<DadoChequePessoa> cheques;
	private List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> creditos;
	private Collection<DadoNotaPessoa> notas;
	
	private List<DadosTrocaPessoa> trocas;
	/**
	 * Like the other totals, totalTrocas is independent of trocas, and nothing here checks that
	 * the two agree.
	 */
	private BigDecimal totalTrocas;
	

	public InformacaoVendaPessoaAux getDadosVendas() {
		return dadosVendas;
	}

	public void setDadosVendas(InformacaoVendaPessoaAux dadosVendas) {
		this.dadosVendas = dadosVendas;
	}

	public InformacaoContaAbertaPessoaAux getDadosContasAbertas() {
		return dadosContasAbertas;
	}

	public void setDadosContasAbertas(InformacaoContaAbertaPessoaAux dadosContasAbertas) {
		this.dadosContasAbertas = dadosContasAbertas;
	}

	public InformacaoContaPagaPessoaAux getDadosContasPagas() {
		return dadosContasPagas;
	}

	public void setDadosContasPagas(InformacaoContaPagaPessoaAux dadosContasPagas) {
		this.dadosContasPagas = dadosContasPagas;
	}

	public Collection<DadoDocumentoPessoa> getDocumentosAReceber() {
		return documentosAReceber;
	}

	public void setDocumentosAReceber(Collection<DadoDocumentoPessoa> documentosAReceber) {
		this.documentosAReceber = documentosAReceber;
	}

	public BigDecimal getTotalDocumentosAReceber() {
		return totalDocumentosAReceber;
	}

	public void setTotalDocumentosAReceber(BigDecimal totalDocumentosAReceber) {
		this.totalDocumentosAReceber = totalDocumentosAReceber;
	}

	public Collection<DadoDocumentoPessoa> getDocumentosPagos() {
		return documentosPagos;
	}

	public void setDocumentosPagos(Collection<DadoDocumentoPessoa> documentosPagos) {
		this.documentosPagos = documentosPagos;
	}

	public BigDecimal getTotalDocumentosPagos() {
		return totalDocumentosPagos;
	}

	public void setTotalDocumentosPagos(BigDecimal totalDocumentosPagos) {
		this.totalDocumentosPagos = totalDocumentosPagos;
	}

	public InformacaoChequePessoaAux getDadosCheques() {
		return dadosCheques;
	}

	public void setDadosCheques(InformacaoChequePessoaAux dadosCheques) {
		this.dadosCheques = dadosCheques;
	}

	public Collection<DadoChequePessoa> getCheques() {
		return cheques;
	}

	public void setCheques(Collection<DadoChequePessoa> cheques) {
		this.cheques = cheques;
	}

	public List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getCreditos() {
		return creditos;
	}

	public void setCreditos(List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> creditos) {
		this.creditos = creditos;
	}

	public InformacaoCreditoPessoaAux getDadosCredito() {
		return dadosCredito;
	}

	public void setDadosCredito(InformacaoCreditoPessoaAux dadosCredito) {
		this.dadosCredito = dadosCredito;
	}

	public DiasAtraso getDiasAtraso() {
		return diasAtraso;
	}

	public void setDiasAtraso(DiasAtraso diasAtraso) {
		this.diasAtraso = diasAtraso;
	}

	public List<DadosTrocaPessoa> getTrocas() {
		return trocas;
	}

	public void setTrocas(List<DadosTrocaPessoa> trocas) {
		this.trocas = trocas;
	}

	public BigDecimal getTotalTrocas() {
		return totalTrocas;
	}

	public void setTotalTrocas(BigDecimal totalTrocas) {
		this.totalTrocas = totalTrocas;
	}

	public List<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> getVendas() {
		return vendas;
	}

	public void setVendas(List<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> vendas) {
		this.vendas = vendas;
	}

	public Collection<DadoNotaPessoa> getNotas() {
		return notas;
	}

	public void setNotas(Collection<DadoNotaPessoa> notas) {
		this.notas = notas;
	}
}
