package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteConciliacaoDocAux;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoPagamento;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.financeiro.model.pojo.filtro.EfetivacaoCartaoFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocPagarReceberFilter;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

public interface DocumentoReceberBO<Pojo extends DocumentoReceber> extends DocumentoBO<Pojo>, ExibicaoBO<Pojo> {

	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int i, int p);

	public List<Pojo> listaDocPagarReceber(MovimentoDocPagarReceberFilter filtro);

	/**
	 * Three overloads, chosen at compile time by argument type: confirmation, payment, or
	 * efetivação filter. Passing a null literal needs a cast to pick one.
	 */
	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoConfirmacao pojo);

	public List<Pojo> listaDocumentosCartao(ConciliacaoCartaoPagamento pojo);

	public List<Pojo> listaDocumentosCartao(EfetivacaoCartaoFilter pojo);

	public Collection<SaldoGeralContasDetalhe> buscaDespesasCartaoSaldoGeralContas(SaldoGeralContasFilter filtro);

	/**
	 * Redeclares DocumentoBO.preparacao with the same signature.
	 */
	public Pojo preparacao(Pojo pojo);

	/**
	 * Returns nothing, so any change is made on the doc passed in.
	 */
	void alterarDocGestaoReceber(Pojo doc);

	List<AjusteDocReceberConciliacaoAux> buscaDocumentosCartoesConciliar(AjusteDocReceberConciliacaoFilter filtro);

	/**
	 * Método que buscar os documentos com base em um filtro de cartas clientes.
	 * 
	 * @param cartaClienteFilter Parâmetro para realizar a verificação.
	 * @return Retorna uma paginação de DadoDocumento é uma estrutura geral de
	 *         valores pagos dos clientes.
	 */
	public Paginator<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter cartaClienteFilter);

	/**
	 * The adjustments arrive as any Iterable, so a List, a Set or a lazily produced sequence all
	 * fit the signature.
	 */
	public Paginator<AjusteConciliacaoDocAux> buscaAjusteConciliacao(AjusteConciliacaoFilter filtro,
			Iterable<AjusteConciliacaoAux> iterable);

	/**
	 * 
	 * Pega DadoDocumento e decora o número do documento com a conta + vencimento;
	 * 
	 * @param dado
	 * 
	 */
	public void decorate(DadoDocumento dado);
}
