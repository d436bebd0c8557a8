/*
 * Builds the Hibernate queries for document movements: a plain lookup of the movements of one
 * document, and the filtered, ordered and paginated listing that the generic DAO assembles through
 * the hooks overridden here. The paging query is built in stages: montaClausulaFromListaOrdenada
 * picks the select/from clause, montaFiltrosDadosOrdenadosParaPaginacao adds the where
 * restrictions, and the two order-by hooks set and complete the sort order. The from clause for
 * payable documents declares the tipoForn alias, which the supplier-type filter needs. A
 * LiquidacaoRelatorioFilter drives the settlement-report variant of all of these stages.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.MovimentoDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoDocumentoConsulta;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.VendedorConsideradoLiquidacao;
import com.ats.financeiro.model.pojo.filtro.LiquidacaoRelatorioFilter;
import com.ats.financeiro.model.pojo.filtro.MovimentoDocFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;

/**
 * Generic over the movement subtype so subclasses can reuse the same query hooks for a narrower
 * entity, with Long ids.
 */
public class MovimentoDocumentoDAOImpl<Pojo extends MovimentoDocumento> extends HibernateGenericDAO<Pojo, Long>
		implements MovimentoDocumentoDAO<Pojo> {

	private static final long serialVersionUID = -6167804134763386720L;
	private static final Logger logger = Logger.getLogger(MovimentoDocumentoDAOImpl.class);

	@Override
	public Collection<Pojo> listaMovimentosDocumento(Documento doc) {
		logger.debug("Entrando em listaMovimentosDocumento(" + doc + ")");
		// Matches on the id of the given document, so doc must be non-null; a document with no
		// movements yields an empty list.
		List<Pojo> lista = listaPorCriterio(new Criterion[] { Restrictions.eq("documento.id", doc.getId()) });
		return lista;
	}

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The generic restrictions are added first; the filter-specific ones below are added after
		// them.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// This branch runs only when the filter names at least one branch office and a person.
		if (filtro != null && filtro instanceof MovimentoDocFilter
				&& ((MovimentoDocFilter) filtro).getFiliais() != null
				&& ((MovimentoDocFilter) filtro).getFiliais().size() > 0
				&& ((MovimentoDocFilter) filtro).getPessoa() != null) {
			MovimentoDocFilter filter = (MovimentoDocFilter) filtro;
			hqlBuilder.dentre("documento.filial",
					filter.getFiliais() != null
							? filter.getFiliais().toArray()
							: null)
					.igual("documento.pessoa", filter.getPessoa())
					.periodoOpcional("dataMovimentacao", filter.getMovimentacao())
					.igualOpcional("documento.codigoDocumento", filter.getCodigoDocumento())
					.igualOpcional("documento.tipoDocumento", filter.getTipoDocumento())
					.igualOpcional("tipoMovimento", filter.getTipoMovimento());
		} else if (filtro != null && filtro instanceof LiquidacaoRelatorioFilter) {
			LiquidacaoRelatorioFilter filter = (LiquidacaoRelatorioFilter) filtro;
			// Treats a zero or null value range as no range. For example, valorInicial 0.0 and
			// valorFinal null both become null, so entreOpcional adds no amount restriction. This
			// changes the caller's filter object.
			if (NullUtil.doubleNotNull(filter.getValorInicial()).doubleValue() == 0.0
					&& NullUtil.doubleNotNull(filter.getValorFinal()).doubleValue() == 0.0) {
				filter.setValorInicial(null);
				filter.setValorFinal(null);
			}
			hqlBuilder.dentre("pojo.documento.filial", filter.getFiliais())
					.igualOpcional("pojo.documento.pessoa", filter.getPessoa())
					.periodoOpcional("pojo.dataMovimentacao", filter.getPeriodoLiquidacao())
					.igualOpcional("pojo.usuario", filter.getUsuario())
					.entreOpcional("pojo.valorMovimento", filter.getValorInicial(), filter.getValorFinal())
					.igualOpcional("pojo.documento.tipoDocumento", filter.getTipoDocumento())
					.igualOpcional("pojo.documento.banco", filter.getBancoDocumento())
					.igualOpcional("pojo.documento.carteira", filter.getCarteiraDocumento());

			// The two flags choose which movement types are listed. Listing returns to stock
			// without reversals allows partial, total and return movements that are not reversed.
			// Listing reversals without returns allows reversal, partial and total movements. Both
			// flags together allow all four types. Neither flag allows partial and total movements
			// that are not reversed. When the flags are null, no type restriction is added.
			if (filter.getListarLiquidacoesComDevolucaoAoEstoque() != null) {
				if (filter.getListarLiquidacoesComDevolucaoAoEstoque()
						&& filter.getImprimirEstornos().equals(false)) {
					// The disjuncao step joins two conditions: liquidacaoEstornada null and
					// liquidacaoEstornada false. Together they count a missing flag as not
					// reversed.
					hqlBuilder.dentre("pojo.tipoMovimento", new Object[] { TipoMovimento.LIQUIDACAO_PARCIAL,
							TipoMovimento.LIQUIDACAO_TOTAL, TipoMovimento.DEVOLUCAO }).disjuncao()
							.nulo("pojo.liquidacaoEstornada").igual("pojo.liquidacaoEstornada", false);
				}
				if (filter.getListarLiquidacoesComDevolucaoAoEstoque().equals(false)
						&& filter.getImprimirEstornos()) {
					hqlBuilder.dentre("pojo.tipoMovimento", new Object[] { TipoMovimento.ESTORNO_LIQUIDACAO,
							TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL });
				}
				if (filter.getListarLiquidacoesComDevolucaoAoEstoque() && filter.getImprimirEstornos()) {
					hqlBuilder.dentre("pojo.tipoMovimento", new Object[] { TipoMovimento.ESTORNO_LIQUIDACAO,
							TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL,
							TipoMovimento.DEVOLUCAO });
				}
				if (filter.getListarLiquidacoesComDevolucaoAoEstoque().equals(false)
						&& filter.getImprimirEstornos().equals(false)) {
					hqlBuilder.dentre("pojo.tipoMovimento", new Object[] { TipoMovimento.LIQUIDACAO_PARCIAL,
							TipoMovimento.LIQUIDACAO_TOTAL }).disjuncao().nulo("pojo.liquidacaoEstornada")
							.igual("pojo.liquidacaoEstornada", false);
				}
			}
			
			if (filter.getTipoFornecedor() != null) {
				// tipoForn is the alias declared only in the from clause for PAGAR queries in
				// montaClausulaFromListaOrdenada. This restriction therefore depends on that
				// clause being in use.
				hqlBuilder.igual("tipoForn", filter.getTipoFornecedor());
			}
			if (filter.getBancoRecebimento() != null) {
				// Keeps a movement only if a liquidation form of the same liquidacaoDocumento has
				// a bank account whose agency belongs to the requested bank.
				hqlBuilder
						.adicionaHQL("exists (from FormaLiquidacao formaLiqRec"
								+ "\t\t\t\t\t\t\t      inner join formaLiqRec.contaBancaria"
								+ "\t\t\t\t\t\t\t\t\t  where formaLiqRec.liquidacaoDocumento = pojo.liquidacaoDocumento"
								+ "        and formaLiqRec.contaBancaria.agenciaBancaria.banco = :bancoRecebimento"
								+ ")", MapUtil.cria("bancoRecebimento", filter.getBancoRecebimento()));
			}

			if (filter.getVendedor() != null) {
				// The seller can be matched in two ways. Through the document, it is the seller of
				// an order whose closing payment forms produced the payment that originated this
				// document. Through the client, it is the seller assigned to the document's
				// person.
				if (filter.getVendedorConsiderado() == VendedorConsideradoLiquidacao.DOCUMENTO) {
					// The payment must have this document's numDocOrig among its origin documents.
					// The order must belong to the seller, and one of its payment forms must be a
					// receivable, convênio, financing or card payment whose generated payment is
					// that same payment.
					hqlBuilder.adicionaHQL("exists (select pedV.vendedor.id,"
							+ "\t\t\t\t\t\t\t\t\t\t\tpedV.vendedor.codigo,"
							+ "\t\t\t\t\t\t\t\t\t\t\t\t\tpedV.vendedor.nome"
							+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\tfrom Pagamento pagV"
							+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\tinner join pagV.documentosOrigem dorgV,"
							+ "\t\t\t\t\t\t\t\t\tPedido pedV"
							+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tinner join pedV.encerramento encV"
							+ "\t\t\t\t\t\t\t\t\t\tinner join encV.formasPagamento fpgV"
							+ "\t\t\t\t\t\t\t\t\t\twhere dorgV.id = pojo.documento.numDocOrig.id"
							+ "\t\t\t\t\t\t\tand pedV.vendedor = :vendedor"
							+ "\t\t\t\t\t\t\t\t\t\t\tand ("
							+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\texists (select pprV.id from PagamentoPedidoReceber pprV"
							+ "\t\t\t\t\twhere pprV = fpgV and pprV.pagamento.id = pagV.id)"
							+ "\t\t\t\t\t\tor exists (select ppcvV.id from PagamentoPedidoConvenio ppcvV"
							+ "\t\t\twhere ppcvV = fpgV and ppcvV.convenio.pagamentoGerado.id = pagV.id)"
							+ "\t\tor exists (select ppfV.id from PagamentoPedidoFinanciamento ppfV "
							+ "\t\twhere ppfV = fpgV and ppfV.financiamento.pagamentoGerado.id = pagV.id)"
							+ "\tor exists (select ppctV.id from PagamentoPedidoCartao ppctV "
							+ "\t\t\t\twhere ppctV = fpgV and ppctV.financiamento.pagamentoGerado.id = pagV.id)"
							+ "\t) )", MapUtil.cria("vendedor", filter.getVendedor()));
				} else if (filter.getVendedorConsiderado() == VendedorConsideradoLiquidacao.CLIENTE) {
					hqlBuilder.adicionaHQL("exists(from Cliente cliVen "
							+ "where cliVen.id = pojo.documento.pessoa.id and cliVen.vendedor = :vendedor"
							+ "\t)", MapUtil.cria("vendedor", filter.getVendedor()));
				}

			}
		}

	}

	@Override
	protected void montaClausulaFromListaOrdenada(StringBuilder hql, Filter filtro, String[] ordem) {
		if (filtro instanceof LiquidacaoRelatorioFilter && filtro != null
				&& ((LiquidacaoRelatorioFilter) filtro).getTipoDocumentoConsulta() != null) {
			LiquidacaoRelatorioFilter filter = (LiquidacaoRelatorioFilter) filtro;
			if (filter.getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.RECEBER)) {
				// Receivable queries start from DocumentoReceber and select its joined movements,
				// so only movements of receivable documents are listed.
				hql.append("select pojo from DocumentoReceber doc join doc.movimentoDocumento pojo");
			} else if (filter.getTipoDocumentoConsulta().equals(TipoDocumentoConsulta.PAGAR)) {
				// The left join keeps payable movements whose person has no supplier type, while
				// still exposing tipoForn for filtering.
				hql.append(
						"select pojo from DocumentoPagar doc join doc.movimentoDocumento pojo left join pojo.documento.pessoa.tipoFornecedor tipoForn");
			}
		} else {
			// Other filters, and report filters with no document kind, keep the inherited from
			// clause.
			super.montaClausulaFromListaOrdenada(hql, filtro, ordem);
		}

	}
	
	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// For report filters, any requested order is replaced by branch code, then movement date.
		// For other filters this method appends no default order.
		if(filtro instanceof LiquidacaoRelatorioFilter){
			ordem = new String[2];
			ordem[0] = "asc pojo.documento.filial.codigoFilial";
			ordem[1] = "asc pojo.dataMovimentacao";
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		}
	}

	@Override
	protected void montaOrderBy(StringBuilder hql, String[] ordem) {
		List<String> novaOrdem = CollectionUtil.listOf(ordem);
		// Adds pojo.id as a final tie-breaker so rows with equal sort keys keep a fixed order
		// across pages. For example, ["asc pojo.dataMovimentacao"] becomes ["asc
		// pojo.dataMovimentacao", "asc pojo.id"]. An empty order, or one that already sorts by
		// pojo.id, is passed on unchanged.
		if(!novaOrdem.contains("asc pojo.id") && !novaOrdem.contains("desc pojo.id") && !NullUtil.isEmpty(ordem)){
			novaOrdem.add("asc pojo.id");
			ordem = novaOrdem.toArray(new String[novaOrdem.size()]);
		}
		super.montaOrderBy(hql, ordem);
	}

}
