package com.ats.venda.model.dao.impl;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.google.common.base.Function;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {
	private static final Logger logger = LoggerFactory.getLogger(DoctoPedidoDevolucaoDAOImpl.class);
	
	private AcessoService<Permissao> acessoService;
	
	private static final String HQL_NOTA_PEDIDO = "select doc \n" +
			"from DocumentoSaida doc \n" +
			"inner join doc.pedidos ped \n" +
			"left join doc.notaFiscalEletronica nfe \n" +
			"where ped.id = :pedido_id \n";
	
	@Override
	public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(final ConsultaVendasClienteFilter filtro) {
		// Joining itens and vendedoresAdicionais repeats an order once per item or seller, so
		// distinct is needed to page by order.
		String hqlIds = "select distinct pojo.id, pojo.dataPedido, pojo.codigoPedido \n" + 
						"from DoctoPedidoDevolucao pojo \n" + 
						"inner join pojo.itens item \n" +
						"left join pojo.vendedoresAdicionais venAdc \n";
		
		AtsHqlBuilder builder = new AtsHqlBuilder();
		montaFiltrosDadosOrdenadosParaPaginacao(builder, filtro);
		String hqlMontado = MessageFormat.format("{0}where {1}", hqlIds, builder.toHQL());
		
		return super.paginatorListaOrdenadaPorIds(filtro, hqlMontado, 
				builder.getParams(), new Function<List<Long>, List<ConsultaFaturamentoPedidoAuxiliar>>() {
			
			private ResultTransformer TRANSFORMER_BASE = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class);
			
			private ResultTransformer TRANSFORMER_CUPOM = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoCupom.class);
			private String HQL_CUPOM = "select \n"
					+ "    ped.id as cupomId, \n"
					+ "    ped.numeroDAV as numeroDAV, \n"
					+ "    ped.numeroPreVenda as numeroPreVenda, \n"
					+ "    ped.tipoCupom as tipoCupom, \n"
					+ "    ped.coo as coo, \n"
					+ "    ped.dataHoraCupom as dataHoraCupom, \n"
					+ "    imp.id as impressoraId, \n"
					+ "    ped.linkAcessoDanfeNFCe as linkAcessoDanfeNFCe, \n"
					+ "    ped.cancelado as cancelado, \n"
					+ "    ped.codigoPedido as codigoPedido, \n"
					+ "    ped.totalPedido as totalPedido \n"
					+ "from CupomFiscal ped \n"
					+ "left join ped.impressora imp \n" 
					+ "left join ped.operacao opr \n";
			
			private ResultTransformer TRANSFORMER_VENDEDOR = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoVendedor.class);
			private String HQL_VENDEDOR_ADICIONAL = "select \n" + 
					"    ped.id as pedidoId, \n" + 
					"    vdd.id as vendedorId, \n" + 
					"    vdd.codigo as codigo, \n" + 
					"    vdd.nome as nome \n" + 
					"from VendedorAdicionalPedido vap \n" +
					"inner join vap.pedido ped \n" +
					"inner join vap.vendedor vdd \n";
			
			private ResultTransformer TRANSFORMER_NOTA_PEDIDO = new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido.class);
			private String HQL_NOTA_PEDIDO = ""
					+ "SELECT doc.id as id, \t\t\t\t\t\t\t\t\t\t"
					+ "\t\tdoc.numero as numero, \t\t\t\t\t\t\t\t"
					+ "\t\tfre.valorTotalFrete as valorTotalFrete, \t\t\t"
					+ "\t\ttotNF.valorTotalNota as valorTotalNota, \t\t\t"
					+ "\t\top.consideraVendas as opConsideraVendas,\t\t\t"
					+ "\t\tenc.dataEncerramento as dataEncerramento,\t\t\t"
					+ "\t\tped.id as idPedido\t\t\t\t\t\t\t\t\t"
					+ "\tFROM DocumentoSaida doc\t\t\t\t\t\t\t\t\t"
					+ "\tJOIN doc.pedidos ped\t\t\t\t\t\t\t\t\t"
					+ "\tJOIN doc.valorNF valNF\t\t\t\t\t\t\t\t\t"
					+ "\tJOIN valNF.totalNF totNF\t\t\t\t\t\t\t\t"
					+ "\tJOIN valNF.frete fre\t\t\t\t\t\t\t\t\t"
					+ "\tLEFT JOIN doc.encerramento enc\t\t\t\t\t\t\t"
					+ "\tLEFT JOIN doc.operacao op\t\t\t\t\t\t\t\t";
			@SuppressWarnings("unchecked")
			@Override
			public List<ConsultaFaturamentoPedidoAuxiliar> apply(List<Long> idsPagina) {
				// The base rows must be loaded and indexed first. Each fill step below only
				// decorates objects already in pedidosPorId, and the returned list keeps the base
				// query's order.
				List<ConsultaFaturamentoPedidoAuxiliar> lista = listaPedidos(idsPagina);
				Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = mapeiaPedidosPorId(lista);
				preencheDadosCupom(pedidosPorId, idsPagina);
				preencheVendedoresAdicionais(pedidosPorId, idsPagina);
				preencheDadosNotaPedido(pedidosPorId, idsPagina);
				return lista;
			}
			
			/**
			 * Preenche a lista de dados de pedido que já foi carregada com os
			 * dados das notas de pedido
			 * 
			 * @param pedidosPorId
			 */
			private void preencheDadosNotaPedido(Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				
				// Documents without valNF, totalNF or frete are dropped by the inner joins. If an
				// order has several notes, the last one returned wins, and the query sets no order
				// for them.
				List<ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido> listaNotas = 
						listaPelosIds(idsPagina, null, TRANSFORMER_NOTA_PEDIDO, HQL_NOTA_PEDIDO, 						
						"");
				
				for (ConsultaFaturamentoPedidoAuxiliar.DadoNotaPedido nota : listaNotas) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(nota.getIdPedido());
					if(aux != null) {
						aux.setNotaPedido(nota);
					}	
				}
			}

			/**
			 * Preenche a lista de vendedores adicionais no pedido
			 * @param pedidosPorId
			 * @param idsPagina
			 */
			private void preencheVendedoresAdicionais(Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				List<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor> listaVendedores = 
						listaPelosIds(idsPagina, null, TRANSFORMER_VENDEDOR, HQL_VENDEDOR_ADICIONAL, "");
				
				for (ConsultaFaturamentoPedidoAuxiliar.DadoVendedor vendedor : listaVendedores) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(vendedor.getPedidoId());
					// The list is created only when a seller is found, so an order with no
					// additional sellers keeps a null list.
					if(aux.getVendedoresAdicionais() == null) {
						aux.setVendedoresAdicionais(new ArrayList<ConsultaFaturamentoPedidoAuxiliar.DadoVendedor>());
					}
					aux.getVendedoresAdicionais().add(vendedor);
				}
			}

			/**
			 * Preenche a lista de dados de pedido que já foi carregada com os
			 * dados dos cupons dentro dela
			 * 
			 * @param pedidosPorId
			 */
			private void preencheDadosCupom(Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId, List<Long> idsPagina) {
				String codPedido = "";
				List<String> codigosPedidos = new ArrayList<String>();
				for (Long id : idsPagina) {
					// Every id on the page is read here without a null check, so listaPedidos must
					// have returned a row for each id.
					ConsultaFaturamentoPedidoAuxiliar it = pedidosPorId.get(id);
					codPedido = "";
					if (it.getCooECFImportado() != null) {
						// Orders with an imported COO also search coupons by DAV number. For
						// example, type 55 with codigoPedido 123 gives "55" + "000123" =
						// "55000123", which is compared with ped.numeroDAV.
						if (it.getTipoPedido().equals(55)) {
							codPedido = "55" + StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0'); 
						}else if(it.getTipoPedido().equals(65)) {
							codPedido = "65" + StringUtil.padLeft(it.getCodigoPedido().toString(), 6, '0');
						}
						codigosPedidos.add(codPedido);
					}
				}						

				List<ConsultaFaturamentoPedidoAuxiliar.DadoCupom> listaCupons = 
						listaPelosIds(idsPagina, codigosPedidos, TRANSFORMER_CUPOM, HQL_CUPOM, "");
				
				for (ConsultaFaturamentoPedidoAuxiliar.DadoCupom cupom : listaCupons) {
					ConsultaFaturamentoPedidoAuxiliar aux = pedidosPorId.get(cupom.getCupomId());
					if(aux != null) {
						aux.setCupom(cupom);
					}
					
					// A coupon is attached both to the order whose id equals its own id and to
					// every order that imported it: ECF coupons match cooECFImportado by coo, CF_E
					// coupons by codigoPedido. A later matching coupon replaces an earlier one.
					for (ConsultaFaturamentoPedidoAuxiliar it : pedidosPorId.values()) {
						if (it.getCooECFImportado() != null && 
								((cupom.getTipoCupom().equals(TipoCupom.ECF) && it.getCooECFImportado().equals(cupom.getCoo())) || 
								(cupom.getTipoCupom().equals(TipoCupom.CF_E) && it.getCooECFImportado().equals(cupom.getCodigoPedido())))) {
							it.setCupom(cupom);
						}
					}
					
				}
			}

			/**
			 * Mapeia a lista de pedidos por id para poder localizar os demais
			 * dados em outras consultas
			 * 
			 * @param lista
			 */
			private Map<Long, ConsultaFaturamentoPedidoAuxiliar> mapeiaPedidosPorId(List<ConsultaFaturamentoPedidoAuxiliar> lista) {
				// If the same pedidoId appears twice, the last row wins the map entry, but both
				// stay in the returned list.
				Map<Long, ConsultaFaturamentoPedidoAuxiliar> pedidosPorId = new HashMap<Long, ConsultaFaturamentoPedidoAuxiliar>();
				for (ConsultaFaturamentoPedidoAuxiliar pedido : lista) {
					pedidosPorId.put(pedido.getPedidoId(), pedido);
				}
				return pedidosPorId;
			}
			
			/**
			 * Lista os dados base dos pedidos da página
			 * 
			 * @param idsPagina
			 */
			private List<ConsultaFaturamentoPedidoAuxiliar> listaPedidos(List<Long> idsPagina) {
				return listaPelosIds(idsPagina, null, TRANSFORMER_BASE,
						"select \n" + 
						"    ped.id as pedidoId, \n" + 
						"    fil.id as filialId, \n" + 
						"    fil.codigo as codigoPessoaFilial, \n" + 
						"    fil.codigoFilial as codigoFilial, \n" +
						"    ped.tipoPedido as tipoPedido, \n" + 
						"    ped.codigoPedido as codigoPedido, \n" + 
						"    ped.dataPedido as dataPedido, \n" + 
						"    cli.id as pessoaId, \n" + 
						"    cli.codigo as codigoPessoa, \n" + 
						"    cli.nome as nomePessoa, \n" + 
						"    tpc.cpf as cpfPessoa, \n" + 
						"    tpc.cnpj as cnpjPessoa, \n" + 
						"    vdd.id as vendedorId, \n" + 
						"    vdd.codigo as codigoVendedor, \n" + 
						"    vdd.nome as nomeVendedor, \n" + 
						"    ped.descontoValor as descontoValor, \n" + 
						"    ped.descontoPerc as descontoPerc, \n" + 
						"    ped.totalItens as totalItens, \n" + 
						"    ped.totalPedido as totalPedido, \n" + 
						"    tab.descricao as nomeTabelaPreco, \n" + 
						"    ped.cooECFImportado as cooECFImportado, \n" +
						"    frt.valor as valorFrete, \n" +
						"    ped.dataHoraConclusao as dataHoraConclusao, \n" +
						"    opr.consideraVendas as operacaoConsideraVendas, \n" +
						"    (select sum(pit.totalItem) \n" + 
						"     from PedidoItemTelefonia pit, Servico srv \n" + 
						"     where pit.pedido.id = ped.id \n" + 
						"     and   srv.id = pit.item.id \n" + 
						"     and   srv.codigoOficial is not Null \n" + 
						"     and   srv.codigoOficial <> '' \n" + 
						"    ) as totalServicosOperadora, \n" + 
						"    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n" +
						"    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n" +
						"    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n" +
						"    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n" +
						"    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n" +
						"    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n" +
						"    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.codigoPedido = ped.codigoPedido) as maiorDataHora\n,"+ 
						"    (select usr.nome from Usuario usr where id = (select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)) as nomeUsuario\n"+
						"from DoctoPedidoDevolucao ped \n" +
						"inner join ped.filial fil \n" + 
						"inner join ped.pessoa cli \n" + 
						"left join ped.vendedor vdd \n" + 
						"left join ped.tabelaPreco tab \n" +
						"left join ped.encerramento enc \n" +
						"left join ped.frete frt \n" +
						"left join cli.tipoPessoa tpc \n" + 
						"left join ped.operacao opr \n", 
						"ORDER BY ped.dataPedido, ped.id");
			}
			
			/**
			 * Lista dados de pedidos pelos ids dentro de uma HQL, que deve
			 * usar o alias ped para o pedido
			 * 
			 * @param idsPagina
			 * @param hqlBase string com base da HQL sem o where
			 * @param orderBy string com a cláusula de ordenação da HQL
			 */
			@SuppressWarnings("unchecked")
			private <T> List<T> listaPelosIds(List<Long> idsPagina, List<String> codigosPedidos, ResultTransformer transformer, String hqlBase, String orderBy) {
				AtsHqlBuilder filtragemPorIds = new AtsHqlBuilder();
				// The note query is recognized by its transformer. Only that query gets the extra
				// "doc.cancelada = false" condition, so cancelled documents never fill notaPedido.
				if(transformer.equals(TRANSFORMER_NOTA_PEDIDO)) {
					filtragemPorIds.dentre("ped.id", idsPagina)
							.igual("doc.cancelada", false);
				}else {
					if (codigosPedidos == null) 
						filtragemPorIds.dentre("ped.id", idsPagina);
					else
						filtragemPorIds.disjuncao().dentre("ped.id", idsPagina).dentre("ped.numeroDAV", codigosPedidos);
				}

				// The HQL fragments are passed as arguments rather than as the pattern, so their
				// quotes are not parsed by MessageFormat. orderBy may be empty.
				String hql = MessageFormat.format("{0}\nwhere {1}\n{2}", hqlBase, filtragemPorIds.toHQL(), orderBy);
				try {					
					Query queryBase = getSessao().createQuery(hql);
					filtragemPorIds.passaParametros(queryBase);
					List<T> lista = queryBase
							.setResultTransformer(transformer)
							.list();
					return lista;
				} catch (RuntimeException e) {
					logger.error(MessageFormat.format("Erro ao listar os ids {0} via {1}: {2}", idsPagina, hql, e.getLocalizedMessage()));
					throw e;
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long pedidoId) {
		// The item and the order are required. Group and subgroup are left joined, so items
		// without them are still listed with null codes.
		return (List<ConsultaFaturamentoPedidoAuxiliar.DadoItem>) getSessao().createQuery("select \n" + 
				"    pit.pedido.id as pedidoId, \n" + 
				"    pit.id as pedidoItemId, \n" + 
				"    pit.item.id as itemId, \n" + 
				"    grp.codigo as codigoGrupo, \n" + 
				"    grp.nome as descricaoGrupo, \n" + 
				"    sgr.codigo as codigoSubGrupo, \n" + 
				"    sgr.nome as descricaoSubGrupo, \n" + 
				"    pit.quantidadeConvertida as quantidadeConvertida, \n" + 
				"    pit.totalItem as totalItem, \n" + 
				"    pit.totalItemRateado as totalItemRateado \n" + 
				"from PedidoItem pit \n" + 
				"inner join pit.item itm \n" + 
				"left join itm.grupo as grp \n" + 
				"left join itm.subGrupo as sgr \n" +
				"where pit.pedido.id = :pedidoId \n")
				.setParameter("pedidoId", pedidoId)
				.setResultTransformer(new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.DadoItem.class))
				.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro) {
			
		// createAlias uses an inner join, so orders without a seller or an encerramento never
		// appear. The order of the projections fixes the Object[] indexes, from 0 (id) to 8
		// (frete).
		Criteria crit = getSessao().createCriteria(this.getPersistentClass())
				.createAlias("vendedor", "vendedor")
				.createAlias("encerramento", "encerramento")
				.setProjection(Projections.projectionList()
						.add(Projections.property("id"))
						.add(Projections.property("vendedor"))
						.add(Projections.property("dataPedido"))
						.add(Projections.property("codigoPedido"))
						.add(Projections.property("pessoa"))
						.add(Projections.property("tabelaPreco"))
						.add(Projections.property("totalPedido"))
						.add(Projections.property("descontoValor"))
						.add(Projections.property("frete")));
				
				crit.addOrder(Order.asc("vendedor.nome"))
				.addOrder(Order.asc("dataPedido"));
	
		AtsCriterionFactory filtragem = new AtsCriterionFactory()
				.igualOpcional("vendedor", filtro.getVendedor())
				.dentre("filial", filtro.getFiliais())
				.igualOpcional("dataEntrega", filtro.getDataEntregaPedido());
		
		if(filtro.getPeriodoConsulta() != null) {
			if(filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
				// Once a period type is chosen, getPeriodoFaturamento must be non-null. Other
				// period types add no date filter.
				filtragem.entreOpcional("dataPedido", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());		
			}else if(filtro.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
				filtragem.entreOpcional("encerramento.dataEncerramento", filtro.getPeriodoFaturamento().getDataInicio(), filtro.getPeriodoFaturamento().getDataFinal());		
			}
		}
		
		// getStatus and getTipoPedido must not be null. Any other value leaves that column
		// unfiltered.
		if(filtro.getStatus().equals(StatusPedido.FATURADO)) {
			filtragem.igual("faturado", true);
		}else if(filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
			// diferente(true) is used instead of igual(false), so NAO_FATURADO covers every order
			// not marked as invoiced.
			filtragem.diferente("faturado", true);
		}
		
		// The filter type maps to the stored tipoPedido code: PDV to 55, NF to 51 and CUPOM to 56.
		if(filtro.getTipoPedido().equals(TipoPedido.PDV)) {
			filtragem.igual("tipoPedido", 55);
		}else if(filtro.getTipoPedido().equals(TipoPedido.NF)) {
			filtragem.igual("tipoPedido", 51);
		}else if(filtro.getTipoPedido().equals(TipoPedido.CUPOM)) {
			filtragem.igual("tipoPedido", 56);
		}
		
		crit.add(filtragem.criterio());
		
		return crit.list();
	}

	public AcessoService<Permissao> getAcessoService() {
		// Fails fast with ConfigurationException when the setter was never called, instead of
		// returning null.
		if (acessoService == null) {
			throw new ConfigurationException("O Acesso Service não foi configurado corretamente.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
