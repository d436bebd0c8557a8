package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.enumeration.PdvExportadoParaEcf;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoConsultaFaturamento;
import com.ats.venda.model.pojo.filtro.enumeration.TipoFoco;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.transform.AliasToBeanResultTransformer;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	@Override
	protected void montaFiltrosDadosOrdenadosParaPaginacao(AtsHqlBuilder hqlBuilder, Filter filtro) {
		// The base filters are added first, and each condition below is added on top of them.
		super.montaFiltrosDadosOrdenadosParaPaginacao(hqlBuilder, filtro);
		// The ConsultaVendasClienteFilter branch is tested first, so a filter that is an instance
		// of both types takes this branch.
		if (filtro != null && filtro instanceof ConsultaVendasClienteFilter) {
			ConsultaVendasClienteFilter filter = (ConsultaVendasClienteFilter) filtro;
			if (filter.getTipoFoco() == TipoFoco.PEDIDOS) {
				hqlBuilder.dentre("pojo.filial", filter.getFiliais());
				if (filter.getVendedor() != null) {
					if (filter.getVendedorPrincipal()) {
						hqlBuilder.igualOpcional("pojo.vendedor", filter.getVendedor());
					} else {
						hqlBuilder.disjuncao().igualOpcional("pojo.vendedor", filter.getVendedor()).igualOpcional("venAdc.vendedor", filter.getVendedor());
					}
				}
				// getPeriodoConsulta must be non-null here, or equals throws NullPointerException.
				// Any value other than EMISSAO or FATURAMENTO adds no date condition.
				if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.EMISSAO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						// The last period gets no trailing " or ". For two periods this builds
						// "pojo.dataPedido between :dataInicial1 and :dataFinal1 or
						// pojo.dataPedido between :dataInicial2 and :dataFinal2". The numeric
						// suffix keeps each period's parameter names distinct in mapa. An empty
						// period list yields an empty fragment.
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.dataPedido between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
						} else {
							sql += "pojo.dataPedido between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
							sql += " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count += 1;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				} else if (filter.getPeriodoConsulta().equals(PeriodoConsultaFaturamento.FATURAMENTO)) {
					String sql = "";
					Map<String, Object> mapa = new HashMap<>();
					int count = 1;
					for (Periodo periodo : filter.getPeriodoFaturamento()) {
						if (filter.getPeriodoFaturamento().size() == count) {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
						} else {
							sql += "pojo.encerramento.dataEncerramento between :dataInicial";
							sql += count + " and :dataFinal";
							sql += count;
							sql += " or ";
						}
						mapa.put("dataInicial" + count, periodo.getDataInicio());
						mapa.put("dataFinal" + count, periodo.getDataFinal());
						count += 1;
					}
					hqlBuilder.adicionaHQL(sql, mapa);
				}
				if (filter.getTipoPedido() != null) {
					if (filter.getTipoPedido().equals(TipoPedido.PDV)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 55);
					} else if (filter.getTipoPedido().equals(TipoPedido.NF)) {
						hqlBuilder.adicionaHQL(" pojo.id in " + "(select ped.id from DocumentoSaida docsad " + "inner join docsad.pedidos ped " + "where docsad.cancelada = false)", null);
					} else if (filter.getTipoPedido().equals(TipoPedido.CUPOM)) {
						hqlBuilder.igualOpcional("pojo.tipoPedido", 56);
					}
				}
				if (filter.getTabelaPreco() != null) {
					Map<String, Object> mapa = new HashMap<String, Object>();
					mapa.put("tabelaPreco", filter.getTabelaPreco());
					hqlBuilder.adicionaHQL("pojo.id in (select pedido.id from Pedido pedido where pedido.tabelaPreco = :tabelaPreco)", mapa);
				}
				if (filter.getDataEntregaPedido() != null) {
					hqlBuilder.igualOpcional("item.dataEntrega", filter.getDataEntregaPedido());
				}
				if (filter.getHoraInicial() != null && filter.getHoraFinal() != null) {
					Map<String, Object> mapa = new HashMap<>();
					// A time of day is encoded as hours * 100 + minutes, so 14:35 becomes 1435.
					// The HQL builds the same number from extract(hour) and extract(minute). The
					// range is inclusive, and a start later than the end, such as 2200 to 0200,
					// matches no rows.
					mapa.put("horaInicial", filter.getHoraInicial().getHours() * 100 + filter.getHoraInicial().getMinutes());
					mapa.put("horaFinal", filter.getHoraFinal().getHours() * 100 + filter.getHoraFinal().getMinutes());
					hqlBuilder.adicionaHQL("(pojo.id in "
							+ "(select cupom.id from CupomFiscal cupom where extract(hour from cupom.dataHoraCupom)* 100 + extract(minute from cupom.dataHoraCupom) between :horaInicial and :horaFinal) "
							+ "or pojo.id in (select pedido.id from Pedido pedido where extract(hour from pedido.dataHoraConclusao)* 100 + extract(minute from pedido.dataHoraConclusao) between :horaInicial and :horaFinal))",
							mapa);
				}
				if (filter.getOperadorCaixa() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("operador", filter.getOperadorCaixa().getId());
					// Only the most recent UsuarioPedidoDevolucao entry of each document is
					// checked against the operator. If several entries share the maximum dataHora,
					// any of their users matches.
					hqlBuilder.adicionaHQL(" exists ( \n" + "\tSELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \n" + "\tWHERE upd.pedido.id = pojo.id \n"
							+ "\tAND upd.dataHora = \n" + "\t\t(SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub WHERE sub.pedido.id = pojo.id) \n"
							+ "\tAND upd.usuario.id = :operador \n ) ", mapa);
				}
				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa()).igualOpcional("pojo.pessoa.segmento", filter.getSegmento());
				if (filter.isVendaRealizadaDentroDeAberturaDeCaixa()) {
					Map<String, Object> mapa = new HashMap<>();
					String filtroFiliais = "";
					// Builds a comma-separated id list such as "3, 7", which is spliced into both
					// IN clauses below. With no filiais the clauses become "in ()".
					for (Filial fil : filter.getFiliais()) {
						filtroFiliais += filtroFiliais.length() > 0 ? ", " : "";
						filtroFiliais += fil.getId();
					}
					// Only the first period bounds the FechamentoCaixa window, and an empty period
					// collection throws NoSuchElementException.
					mapa.put("dataDeInicio", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
					mapa.put("dataDeFim", filter.getPeriodoFaturamento().iterator().next().getDataFinal());
					hqlBuilder.adicionaHQL("not exists ( \n" + "select abc.id\n" + "from AberturaCaixa abc\n" + "where abc.filial in (" + filtroFiliais + ")\n"
							+ "and abc.dataAbertura <=  cast(pojo.dataHoraConclusao as date)\n" + "and abc.horaAbertura >= cast(pojo.dataHoraConclusao as time)\n"
							+ "and abc.fechado = false\n" + ") \n" + "or exists ( \n" + "select fch.id\n" + "from FechamentoCaixa fch\n"
							+ "inner join fch.aberturaCaixa abertura\n" + "where abertura.filial in (" + filtroFiliais + ")\n"
							+ "and fch.dataFechamento >= pojo.dataHoraConclusao\n" + "and fch.dataFechamento between :dataDeInicio and :dataDeFim\n" + ")", mapa);
				}
				// getPdvExportadoParaEcf must be non-null. Any value other than EXPORTADO or
				// NAO_EXPORTADO adds no condition.
				if (filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.EXPORTADO)) {
					hqlBuilder.adicionaHQL("exists (\n" + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true" + ")", null);
				} else if (filter.getPdvExportadoParaEcf().equals(PdvExportadoParaEcf.NAO_EXPORTADO)) {
					hqlBuilder.adicionaHQL("not exists (\n" + "select ped.id from Pedido ped where ped.id = pojo.id and ped.importadoPeloEcf=true" + ")", null);
				}
				// This keeps documents whose codigoPedido has at least one user action on a date
				// different from the document's dataPedido.
				if (filter.isLancamentoEVendaDivergentes()) {
					hqlBuilder.adicionaHQL("exists (\n"
							+ "select dct.id, dct.dataPedido, ac.id, cast (ac.dataHora as date)\n"
							+ "from DoctoPedidoDevolucao dct inner join dct.acoesUsuarios ac\n"
							+ "where dct.dataPedido != cast (ac.dataHora as date)\n"
							+ "and ac.pedido.codigoPedido = pojo.codigoPedido)\n",
							null);
				}
				if (filter.getClassificacao() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("classificacao", filter.getClassificacao());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.classificacaoCliente = :classificacao)", mapa);
				}
				if (filter.getVendedorCliente() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("vendedor", filter.getVendedorCliente());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.vendedor = :vendedor)", mapa);
				}
				if (filter.getRota() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("rota", filter.getRota());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.rota = :rota)", mapa);
				}
				if (filter.getCidade() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("cidade", filter.getCidade());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade = :cidade)", mapa);
				}
				if (filter.getEstado() != null) {
					Map<String, Object> mapa = new HashMap<>();
					mapa.put("estado", filter.getEstado());
					hqlBuilder.adicionaHQL("pojo.pessoa.id in(select cliente.id from Cliente cliente where cliente.endereco.cidade.estado = :estado)", mapa);
				}
				if (filter.getItem() != null) {
					hqlBuilder.igualOpcional("item.item", filter.getItem());
				}
				Map<String, Object> mapa = new HashMap<>();
				mapa.put("dataPedidoInicial", filter.getPeriodoFaturamento().iterator().next().getDataInicio());
				mapa.put("dataPedidoFinal", filter.getPeriodoFaturamento().iterator().next().getDataFinal());
				// Without an explicit operacao, only operations flagged consideraVendas are
				// included. An explicit operacao is used as given, whether or not it has that
				// flag.
				if (filter.getOperacao() == null) {
					hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
				} else {
					Map<String, Object> map = new HashMap<>();
					map.put("idOperacao", filter.getOperacao().getId());
					hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.id = :idOperacao)", map);
				}
				if (NullUtil.booleanNotNull(filter.getFaturado())) {
					hqlBuilder.igual("pojo.faturado", true);
				}
				// Documents that are also PedidoDevolucaoEstoque are excluded unless both
				// isListaDevolucao and isConsideraDataDevolucao hold.
				if (!NullUtil.booleanNotNull(filter.isListaDevolucao()) || !NullUtil.booleanNotNull(filter.isConsideraDataDevolucao())) {
					hqlBuilder.adicionaHQL("not exists (select pedDev.id from PedidoDevolucaoEstoque pedDev where pedDev.id = pojo.id)", null);
				}
				// Cancelled cupons and excluded pedidos are always removed in the PEDIDOS focus,
				// whatever the other flags say.
				hqlBuilder.adicionaHQL("(not exists (select cupom.id from CupomFiscal cupom where cupom.id = pojo.id and cupom.cancelado = true))", null);
				hqlBuilder.adicionaHQL("(not exists (select pedido.id from Pedido pedido where pedido.id = pojo.id and pedido.excluido = true))", null);
			} else if (filter.getTipoFoco() == TipoFoco.PRODUTOS) {
				// The PRODUTOS focus filters through pojo.pedido and the doc alias, and it uses
				// getPeriodoVenda instead of getPeriodoFaturamento.
				hqlBuilder.dentre("pojo.pedido.filial", filter.getFiliais()).periodoOpcional("pojo.pedido.dataPedido", filter.getPeriodoVenda()).igualOpcional("pojo.pedido.pessoa", filter.getPessoa());
				if (filter.getItem() != null) {
					hqlBuilder.igualOpcional("pojo.item", filter.getItem());
					hqlBuilder.igualOpcional("pojo.grade", filter.getRelacionamentoGrade());
				}
				Map<String, Object> mapa = new HashMap<>();
				mapa.put("pessoa", filter.getPessoa());
				// getPeriodoVenda must be non-null here even though periodoOpcional above accepts
				// it as optional.
				mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
				mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
				// This removes the person's orders in the period that carry a non-zero
				// cooECFImportado and are not excluded (excluido false or null).
				hqlBuilder.adicionaHQL("doc.id not in (select ped.id from Pedido ped\n                 " + "where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
						+ "                 and ped.pessoa = :pessoa and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n"
						+ "                 and (ped.excluido = false or ped.excluido is null))", mapa);
				hqlBuilder.adicionaHQL("doc.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
				if (filter.getFaturado()) {
					hqlBuilder.igual("doc.faturado", true);
				}
				hqlBuilder.adicionaHQL("(doc.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);
				hqlBuilder.adicionaHQL("(doc.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
			}
		} else if (filtro != null && filtro instanceof ConsultaVendasProdutoFilter) {
			ConsultaVendasProdutoFilter filter = (ConsultaVendasProdutoFilter) filtro;
			hqlBuilder.dentre("pojo.filial", filter.getFiliais()).periodoOpcional("pojo.dataPedido", filter.getPeriodoVenda());
			if (filter.getItem() != null) {
				hqlBuilder.igualOpcional("item.item", filter.getItem());
				hqlBuilder.igualOpcional("item.grade", filter.getRelacionamentoGrade());
			}
			if (filter.getPessoa() != null) {
				hqlBuilder.igualOpcional("pojo.pessoa", filter.getPessoa());
			}
			Map<String, Object> mapa = new HashMap<>();
			mapa.put("dataPedidoInicial", filter.getPeriodoVenda().getDataInicio());
			mapa.put("dataPedidoFinal", filter.getPeriodoVenda().getDataFinal());
			// This removes orders in the period that carry a non-zero cooECFImportado and are not
			// excluded, for any person.
			hqlBuilder.adicionaHQL("pojo.id not in (select ped.id from Pedido ped\n                 " + "where ped.cooECFImportado is not null and ped.cooECFImportado <> 0\n"
					+ "                 and ped.dataPedido between :dataPedidoInicial and :dataPedidoFinal\n" + "                 and (ped.excluido = false or ped.excluido is null))", mapa);
			hqlBuilder.adicionaHQL("pojo.operacao.id in (select ops.id from OperacaoSaida ops where ops.consideraVendas = true)", null);
			if (filter.getFaturado()) {
				hqlBuilder.igual("pojo.faturado", true);
			}
			hqlBuilder.adicionaHQL("(pojo.id not in (select cupom.id from CupomFiscal cupom where cupom.cancelado = true))", null);
			hqlBuilder.adicionaHQL("(pojo.id not in (select pedido.id from Pedido pedido where pedido.excluido = true))", null);
		}
	}

	@Override
	public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> listaIds){
		// The ids reach the query as literal text. For [4, 9] toString gives "[4, 9]", and the
		// brackets are stripped at the IN list below to leave "4, 9". A null list throws
		// NullPointerException, and an empty list leaves the IN list empty.
		String vendasId = listaIds.toString();

		StringBuilder hql = new StringBuilder();
		hql.append("select \n");

		hql.append("    ped.id as pedidoId, \n");
		hql.append("    fil.id as filialId, \n");
		hql.append("    fil.codigo as codigoPessoaFilial, \n");
		hql.append("    fil.codigoFilial as codigoFilial, \n");
		hql.append("    ped.tipoPedido as tipoPedido, \n");
		hql.append("    ped.codigoPedido as codigoPedido, \n");
		hql.append("    ped.dataPedido as dataPedido, \n");
		hql.append("    cli.id as pessoaId, \n");
		hql.append("    cli.codigo as codigoPessoa, \n");
		hql.append("    cli.nome as nomePessoa, \n");
		hql.append("    tpc.cpf as cpfPessoa, \n");
		hql.append("    tpc.cnpj as cnpjPessoa, \n");
		hql.append("    vdd.id as vendedorId, \n");
		hql.append("    vdd.codigo as codigoVendedor, \n");
		hql.append("    vdd.nome as nomeVendedor, \n");
		hql.append("    ped.descontoValor as descontoValor, \n");
		hql.append("    ped.descontoPerc as descontoPerc, \n");
		hql.append("    ped.totalItens as totalItens, \n");
		hql.append("    ped.totalPedido as totalPedido, \n");
		hql.append("    tab.descricao as nomeTabelaPreco, \n");
		hql.append("    ped.cooECFImportado as cooECFImportado, \n");
		hql.append("    frt.valor as valorFrete, \n");
		hql.append("    ped.dataHoraConclusao as dataHoraConclusao, \n");
		hql.append("    opr.consideraVendas as operacaoConsideraVendas, \n");


		// Only items whose Servico has a non-null, non-empty codigoOficial are summed. The result
		// is null when the document has no such items.
		hql.append("    (select sum(pit.totalItem) \n" + 
				"     from PedidoItemTelefonia pit, Servico srv \n" + 
				"     where pit.pedido.id = ped.id \n" + 
				"     and   srv.id = pit.item.id \n" + 
				"     and   srv.codigoOficial is not Null \n" + 
				"     and   srv.codigoOficial <> '' \n" + 
				"    ) as totalServicosOperadora, \n");

		hql.append("    (select sum(ppt.valor) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as totalPagamentoTroca, \n");
		hql.append("    (select count(ppt.id) from PagamentoPedidoTroca ppt where ppt.encerramento.id = enc.id) as quantidadeTrocas, \n");
		// Each of these subqueries is keyed by id, so the count is 0 or 1 and serves as a flag for
		// whether the row is of that type.
		hql.append("    (select count(pd2.id) from Pedido pd2 where pd2.id = ped.id) as pertenceAoTipoPedido, \n");
		hql.append("    (select count(pd2.id) from PedidoDevolucaoEstoque pd2 where pd2.id = ped.id) as pertenceAoTipoPedidoDevolucaoEstoque, \n");
		hql.append("    (select count(fis.id) from Fisica fis where fis.id = cli.tipoPessoa.id) as clientePertenceAoTipoPessoaFisica, \n");
		// max over at most one row just reads numeroDAV, and the result is null when the document
		// is not a Pedido.
		hql.append("    (select max(pd2.numeroDAV) from Pedido pd2 where pd2.id = ped.id) as numeroDavPedido, \n");
		// This subquery matches entries by codigoPedido rather than by id. Any document with the
		// same codigoPedido therefore contributes to maiorDataHora.
		hql.append("    (select max(dataHora) from UsuarioPedidoDevolucao upd where upd.pedido.codigoPedido = ped.codigoPedido) as maiorDataHora\n");
		hql.append(",    (select usr.nome ");
		hql.append("from Usuario usr where id = ");
		// The user chosen is the one with the highest usuario id among the document's entries, not
		// the one on the latest dataHora.
		hql.append("(select max(uspd.usuario.id) from UsuarioPedidoDevolucao uspd where uspd.pedido.id = ped.id)");
		hql.append(") as nomeUsuario\n");


		hql.append("from DoctoPedidoDevolucao ped \n");
		hql.append("inner join ped.filial fil \n");
		hql.append("inner join ped.pessoa cli \n");
		hql.append("left join ped.vendedor vdd \n");
		hql.append("left join ped.tabelaPreco tab \n");
		hql.append("left join ped.encerramento enc \n");
		hql.append("left join ped.frete frt \n");
		hql.append("left join cli.tipoPessoa tpc \n");
		hql.append("left join ped.operacao opr \n");

		hql.append(" where exists (select pedDev.id from PedidoDevolucaoEstoque pedDev\n \t\t\t\twhere pedDev.id = ped.id\n")
		.append(" \t\t\t\tand pedDev.codPedidoDevolvido in (\n")
		.append("\t\t\t\tselect codigoPedido from DoctoPedidoDevolucao\n ")
		.append(" \t\t\t\twhere id in( ")
		.append(vendasId.replaceAll("\\[|\\]", ""))
		.append(")))");

		// AliasToBeanResultTransformer fills ConsultaFaturamentoPedidoAuxiliar by alias name.
		// Every "as" alias above must match a property of that class, so renaming one requires
		// renaming the other.
		return getSessao().createQuery(hql.toString()).setResultTransformer(new AliasToBeanResultTransformer(ConsultaFaturamentoPedidoAuxiliar.class)).list();
	}

	@Override
	protected void montaOrderByPadraoDadosParaPaginacao(StringBuilder hql, String[] ordem, Filter filtro) {
		// Sales-by-product filters, and sales-by-client filters with PEDIDOS focus, sort by date
		// and then by order code. Other VendaFilter filters sort by id. Any remaining filter does
		// not reach the base order-by at all.
		if ((filtro instanceof ConsultaVendasProdutoFilter && !(filtro instanceof ConsultaVendasClienteFilter))
				|| (filtro instanceof ConsultaVendasClienteFilter && ((ConsultaVendasClienteFilter) filtro).getTipoFoco() == TipoFoco.PEDIDOS)) {
			ordem = new String[] { "asc pojo.dataPedido", "asc pojo.codigoPedido" };
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		} else if (filtro instanceof VendaFilter) {
			ordem = new String[] { "asc id" };
			super.montaOrderByPadraoDadosParaPaginacao(hql, ordem, filtro);
		}
	}

}
