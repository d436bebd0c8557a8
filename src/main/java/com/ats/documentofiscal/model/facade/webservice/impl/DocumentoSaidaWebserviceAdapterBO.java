/*
 * Satisfies the DocumentoSaidaBO contract for any document type Pojo extending DocumentoSaida, and
 * inherits the rest of its behaviour from DocumentoFiscalWebserviceAdapterBO. Only four overrides
 * complete normally: cancelaCompleto(nota), the three-argument cancelaCompleto with two strings,
 * and gravaCartaCorrecao all return without doing anything, and deveSerManual returns false. Every
 * other override throws UnsupportedOperationException with the same message, so a caller reaching
 * it through this class gets a runtime failure instead of a result. Apart from the serialization
 * constant the class declares no fields, so there is no shared state and no required call order.
 */
package com.ats.documentofiscal.model.facade.webservice.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.ConsolidacaoSaidaEFDContribuicao;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoNotaConsumidorPisCofins;
import com.ats.documentofiscal.model.pojo.auxiliar.ConsolidacaoSaidaPorModeloEFDContribuicao;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaFatPedidoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.DocumentoSaidaLivrosAux;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.auxiliar.ReceitasIsentasEFDContribuicaoAux;
import com.ats.documentofiscal.model.pojo.auxiliar.RelacaoNotaPedido;
import com.ats.documentofiscal.model.pojo.auxiliar.ResumoNotaConsumidorEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.pojo.Periodo;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.auxiliar.DadoNotaPedido;
import com.ats.venda.model.pojo.auxiliar.RelatorioRetencoesImpostos;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.RelatorioLivroFiscalFilter;
import com.ats.venda.model.pojo.filtro.RelatorioRetencoesImpostosFilter;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Pojo is bounded by DocumentoSaida, so every Pojo parameter below accepts only DocumentoSaida or
 * a subtype, and the same bound is passed up to the base adapter.
 */
public class DocumentoSaidaWebserviceAdapterBO<Pojo extends DocumentoSaida> extends DocumentoFiscalWebserviceAdapterBO<Pojo> implements DocumentoSaidaBO<Pojo> {

	/**
	 * The constant only matters for Java serialization: changing it makes instances serialized
	 * under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 3902177335614345856L;
	
	/**
	 * Throws before documento is read, so a caller cannot rely on this class to fill in computed
	 * values. The exception is unchecked, so it propagates without a throws clause.
	 */
	@Override
	public void computaValoresCalculados(Pojo documento) {
		throw new UnsupportedOperationException("Não implementado");
	}
	
	@Override
	public void salvaNFe(Pojo bo) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<Pojo> notasPedido(List<DoctoPedidoDevolucao> pedidos) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Both relacaoNotaPedido overloads throw, whether the lookup starts from a
	 * DoctoPedidoDevolucao or from a DocumentoSaida. The parameter here reuses its own type's
	 * name, which Java permits because variables and types live in separate namespaces.
	 */
	@Override
	public RelacaoNotaPedido relacaoNotaPedido(DoctoPedidoDevolucao DoctoPedidoDevolucao) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public RelacaoNotaPedido relacaoNotaPedido(DocumentoSaida notaData) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public RelacaoNotaPedido relacaoNotaIncomplPedido(Collection<DoctoPedidoDevolucao> pedidos) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<Pojo> notasIncomplPedidoCancelamentoFat(Collection<DoctoPedidoDevolucao> pedidos) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * No argument check runs before the throw, so a filialId of zero or a null tagPesquisa
	 * produces the same exception as valid input.
	 */
	@Override
	public Pojo buscaDocumento(long filialId, String tagPesquisa) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void cancela(Pojo nota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public boolean foiEnviadoEmail(long notaId) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<Pojo> notasPedidoCancelamentoFat(DoctoPedidoDevolucao ped) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void impressoDanfe(long notaId) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void validaImpressaoNota(Pojo nota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void consertaReferenciasFormasPagamento(Encerramento encerramento, Collection<FormaPagamentoPedido> formasPagamento) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public String numeroProtocoloCancelamento(Pojo nota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Pojo notasPedidoNaoCanceladas(DoctoPedidoDevolucao p) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void cancelaFaturamentoEnvio(Pojo nota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento doc) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public List<DocumentoSaidaLivrosAux> buscaDocumentoSaidaLivros(final RelatorioLivroFiscalFilter filtros) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void gravacaoInicial(Collection<Pojo> notas) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Overload resolution picks this method or the DocumentoFiscal one by the argument's static
	 * type, but both throw, so the choice does not change the outcome.
	 */
	@Override
	public boolean requerFormasPagamento(EncerramentoDocumentoSaida encerramento) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public boolean requerFormasPagamento(DocumentoFiscal documento) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void gravacaoInicialNotaConvertida(Collection<Pojo> notas) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<Pojo> listaNotasServicoEFDContribuicao(ArquivoEFDContribuicaoFilter filtro, Filial filial) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Returns without reading nota or either string, so the caller sees a normal return while
	 * nothing changes. The boolean overloads further down throw instead.
	 */
	@Override
	public void cancelaCompleto(Pojo nota, String statusCancelamentoOS, String idsOrigensCanceladas) {	
	}
	
	/**
	 * The body is empty, so nothing is recorded, and a null nota passes without error because it
	 * is never dereferenced.
	 */
	@Override
	public void gravaCartaCorrecao(Pojo nota) {
	}

	/**
	 * This single-argument overload also returns silently. For example, cancelaCompleto(n)
	 * completes, while cancelaCompleto(n, false) below throws, so the overload a caller picks
	 * decides between a silent return and an exception.
	 */
	@Override
	public void cancelaCompleto(Pojo nota) {
	}

	/**
	 * This method and the consolidation listings that follow all throw regardless of filial,
	 * filiais or periodo, including null or empty values.
	 */
	@Override
	public ResumoNotaConsumidorEFDContribuicao listaNotasConsumidorEFDContribuicao(Periodo periodo, Filial filial) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorPis(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<ConsolidacaoNotaConsumidorPisCofins> listaConsolidacaoNotasVendasConsumidorCofins(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<ConsolidacaoSaidaEFDContribuicao> listaConsolidacaoNotasSaidaEFDContribuicao(Filial filial, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<ConsolidacaoSaidaPorModeloEFDContribuicao> listaConsolidacaoPorModeloEFDContribuicao(List<Filial> filiais, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Throws rather than falling back to BigDecimal.ZERO, so a caller summing totals across
	 * sources must handle the exception itself.
	 */
	@Override
	public BigDecimal totalFaturadoPeriodo(Periodo periodo, Filial filial){
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * The argument is never read, so the result is false for any input, null included. This is the
	 * only override here that returns a value.
	 */
	@Override
	public boolean deveSerManual(Pojo newInstance) {
		return false;
	}

	/**
	 * The collection overload throws just like the single-note version above, even when notas is
	 * empty.
	 */
	@Override
	public void cancelaFaturamentoEnvio(Collection<Pojo> notas) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<Pojo> listaNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void validaOperacaoNota(OperacaoSaida operacaoSaida) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<Pojo> listaNotasClienteParaRetencao(Filial filial, Date periodo, Pessoa fornecedor) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Throws for both values of cancelamentoComoManual.
	 */
	@Override
	public void cancela(Pojo nota, boolean cancelamentoComoManual) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Unlike the one- and three-argument cancelaCompleto overloads, which return silently, this
	 * overload and the four-argument one below throw.
	 */
	@Override
	public void cancelaCompleto(Pojo nota, boolean cancelamentoComoManual) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public void cancelaCompleto(Pojo nota, String statusCancelamentoOS, String motivoCancelamento, boolean cancelamentoComoManual) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public BigDecimal retornaPercentualAproveitamentoCredito(Periodo periodo, Collection<Filial> filiais) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * isDevolucao and isDigitacao both throw before itemNota is inspected, so neither
	 * classification can be derived through this class.
	 */
	@Override
	public boolean isDevolucao(ItemNota itemNota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public boolean isDigitacao(ItemNota itemNota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public List<RelatorioRetencoesImpostos> listaDadosRelatorioRetencaoImpostos(RelatorioRetencoesImpostosFilter filtro) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<String> listaClassFiscMovimentadasCodReceitaVazio(ArquivoEFDContribuicaoFilter filtro) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<ReceitasIsentasEFDContribuicaoAux> buscaReceitasConsolidadasEFDContribuicao(Collection<Filial> filiais, Periodo periodo) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(DoctoPedidoDevolucao ped) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<DadoNotaPessoa> buscaNotasPessoa(Pessoa entidade) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Like the single-DoctoPedidoDevolucao overload above, this List version throws, so both paths
	 * for fetching notes of a billing cancellation fail the same way.
	 */
	@Override
	public Collection<Pojo> notasPedidoCancelamentoFat(List<DoctoPedidoDevolucao> list) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Throws before itemNota is touched, so the item's PIS/COFINS data is left exactly as the
	 * caller passed it.
	 */
	@Override
	public void trataPisCofinsItem(ItemNota itemNota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * This overload, the collection overload above and gravacaoInicialNotaConvertida all throw, so
	 * no initial save of output notes happens through this class.
	 */
	@Override
	public void gravacaoInicial(Pojo nota) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public Collection<DocumentoSaida> buscaUltimasNotasServicoProdutoDuplicada(List<DoctoPedidoDevolucao> pedidos) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filter) {
		throw new UnsupportedOperationException("Não implementado");
	}

	@Override
	public boolean permiteNotaConjugada(Filial filial) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Both permiteNotaConjugada overloads throw, whether the question is asked per Filial or per
	 * note.
	 */
	@Override
	public boolean permiteNotaConjugada(Pojo newInstance) {
		throw new UnsupportedOperationException("Não implementado");
	}
	
	@Override
	public Collection<DadoNotaPedido> listaDadosNotasPedido(List<DoctoPedidoDevolucao> pedidos) {
		throw new UnsupportedOperationException("Não implementado");
	}

	/**
	 * Throws even for a null doctoPedido. A primitive long argument is boxed to Long and reaches
	 * this overload rather than the DoctoPedidoDevolucao one, which throws as well.
	 */
	@Override
	public DocumentoSaidaFatPedidoAuxiliar buscaNotaFaturamentoPedido(Long doctoPedido) {
		throw new UnsupportedOperationException("Não implementado");
	}
}
