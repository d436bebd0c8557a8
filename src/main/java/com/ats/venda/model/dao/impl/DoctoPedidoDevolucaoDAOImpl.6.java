package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.hibernate.FlushMode;
import org.hibernate.Query;

/**
 * DAO for DoctoPedidoDevolucao queries: checks for saved order items, exchange history, sales per
 * person and payment forms.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {

	@Override
	public Boolean existeItensGravadosDAV (Long idDAV) {
		
		StringBuilder hql = new StringBuilder();
		
		hql.append(" Select count(pedi.id) From PedidoItem pedi ");
		hql.append(" Where pedi.pedido.id = :paramId  ");
		
		// FlushMode.MANUAL keeps pending session changes from being flushed before the count. Only
		// items already stored in the database are counted.
		Query query = getSessao()
				.createQuery(hql.toString())
				.setParameter("paramId", idDAV)
				.setFlushMode(FlushMode.MANUAL);
		
		// An HQL count comes back as Long. Zero rows give false.
		if(NullUtil.longNotNull((Long) query.uniqueResult()) > 0){
			return true;
		}
		
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa) {
		
		StringBuilder sql = new StringBuilder();
		
		sql.append(" Select doc.id             as ID, 									");
		sql.append("       doc.filial_id       as FILIAL_ID, 							");
		sql.append("       doc.datapedido      as DATA, 								");
		sql.append("		doc.codigopedido    as N_PEDIDO,							");
		sql.append("		doc.tipopedido      as TP,									");
		sql.append("		doc.totalpedido     as TOTAL_PEDIDO,						");
		sql.append("		origem.id           as ID_PED_ORIGEM,						");
		sql.append("		origem.filial_id    as FILIAL_PED_ORIGEM,					");
		sql.append("		origem.codigopedido as N_PED_ORIGEM,						");
		sql.append("		origem.tipopedido   as TP_PED_ORIGEM,						");
		sql.append("		formaPagPed.valor   as VALOR,								");
		sql.append("		formaPagPed.valorbruto AS VALOR_BRUTO,						");
		sql.append("		ecf.coo                AS COO_ECF_ORIGEM,					");
		sql.append("		ecf.numerodav          AS NUM_DAV_ORIGEM,					");
		sql.append("		ecf.numeroprevenda     AS NUM_PREVENDA_ORIGEM				");
		// Native SQL: each PagamentoPedidoTroca row is one exchange payment. doc is the order that
		// used the credit, and origem is the order the credit came from.
		sql.append(" From PagamentoPedidoTroca troca 									");
		sql.append(" Inner Join FormaPagamentoPedido formaPagPed on formaPagPed.id = troca.id 						");
		sql.append(" Inner Join Encerramento encerra             on encerra.id = formaPagPed.encerramentopedido_id 	");
		sql.append(" Inner Join DoctoPedidoDevolucao doc         on doc.encerramento_id = encerra.id 				");
		// Left join, because only orders issued as CupomFiscal have COO, DAV and pre-sale numbers.
		// For other orders these columns are null.
		sql.append(" Left  Join CupomFiscal ecf                  on ecf.id = doc.id 								");
		sql.append(" Inner Join DoctoPedidoDevolucao origem      on origem.id = troca.pedidotroca_id 				");
		sql.append(" Inner join pessoa ps                        on ps.id = doc.pessoa_id 							");
		sql.append(" Where ps.id = :param 																				");
		// Newest origin order first.
		sql.append(" Order by origem.datapedido desc                							");
		
		Query query = getSessao().createSQLQuery(sql.toString()).setParameter("param", pessoa.getId());
		List<Object[]> dados = query.list();
		
		List<DadosTrocaPessoa> dadosTroca = new ArrayList<DadosTrocaPessoa>();
		
		// With no rows, the same empty list is returned.
		if(dados != null && dados.size() > 0) {
			
			for (Object[] infoTroca : dados) {
				
				DadosTrocaPessoa troca = new DadosTrocaPessoa();
				// Native bigint ids arrive as BigInteger and are converted before NullUtil sees
				// them. These ids come from inner-joined keys.
				troca.setId(NullUtil.longNotNull(((BigInteger) infoTroca[0]).longValue()));
				troca.setFilialId(NullUtil.longNotNull(((BigInteger) infoTroca[1]).longValue()));
				troca.setDataPedido((Date) infoTroca[2]);
				troca.setCodigoPedido(NullUtil.integerNotNull((Integer) infoTroca[3]));
				troca.setTipoPedido(NullUtil.integerNotNull((Integer) infoTroca[4]));
				troca.setTotalPedido(BigDecimalUtil.currency((Double) infoTroca[5]));
				
				troca.setIdPedidoOrigem(NullUtil.longNotNull(((BigInteger) infoTroca[6]).longValue()));
				troca.setFilialIdPedidoOrigem(NullUtil.longNotNull(((BigInteger) infoTroca[7]).longValue()));
				troca.setCodigoPedidoOrigem(NullUtil.integerNotNull((Integer) infoTroca[8]));
				troca.setTipoPedidoOrigem(NullUtil.integerNotNull((Integer) infoTroca[9]));
				
				troca.setValorTroca(BigDecimalUtil.currency((Double) infoTroca[10]));
				// Column 11 (VALOR_BRUTO) is skipped. The CupomFiscal columns 12–14 may be null
				// because of the left join.
				troca.setCoo(NullUtil.integerNotNull((Integer) infoTroca[12]));
				troca.setNumeroDAV(NullUtil.stringNotNull(((Integer) infoTroca[13])));
				troca.setNumeroPreVenda(NullUtil.stringNotNull(((Integer) infoTroca[14])));
				
				dadosTroca.add(troca);
			}
			
			return dadosTroca;
		}
		
		return dadosTroca;
		
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date dataInicio, Date dataFim) {
		StringBuilder sql=new StringBuilder();
		sql.append(" SELECT doc                                                ");
		sql.append(" FROM DoctoPedidoDevolucao doc                             ");
		sql.append(" 		INNER JOIN doc.itens pedIt		   		            ");
		sql.append(" 		INNER JOIN doc.pessoa pes	  		  	            ");
		sql.append("        INNER JOIN doc.filial fil                           ");
		sql.append(" 		INNER JOIN pedIt.item it                            ");
		sql.append(" WHERE it.id = :itemId                                     ");
		sql.append(" AND   fil.id = :filId                                     ");
		// Rows with a null excluido are left out, not treated as active.
		sql.append(" AND   (doc.excluido = false AND doc.excluido is not null) ");
		// BETWEEN includes both ends, so the time part of dataFim decides whether orders later
		// that day are included.
		sql.append(" AND   doc.dataPedido between :dtIni And :dtFim            ");
		// The client filter is added only for a client with an id. Otherwise orders of every
		// client for the item and branch are returned.
		if (null != cliente && cliente.getId() != null) {
			sql.append(" AND   pes.id = "+cliente.getId()+"                                     ");
		}
		
		return getSessao().createQuery(sql.toString())
			.setParameter("itemId", item.getId())
			.setParameter("filId", filial.getId())
			.setParameter("dtIni", dataInicio)
			.setParameter("dtFim", dataFim)
			.list();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa) {
		
		List<Object[]> retornoQuery = new ArrayList<Object[]>();
		StringBuilder sql = new StringBuilder();

		// Columns are read back by position (tuple[0] to tuple[32]), so adding, removing or moving
		// a column shifts every later index in the mapping loop.
		sql.append("SELECT f.codigoFilial, COALESCE(en.dataEncerramento, d.dataPedido), d.codigoPedido,				");	
		sql.append("	d.tipoPedido, d.totalPedido, en.id, ob.observacao, it.codigo, it.descricao, un.unidade, 	");
		// Grade and serial text is only filled when the item has usaGrade or usaSerial set.
		// Otherwise it is an empty string, not null.
		sql.append("	CASE COALESCE(it.usaGrade, false) WHEN true THEN gra.descricao ELSE '' END,					");
		sql.append("	pedIt.quantidade, pedIt.preco, pedIt.descontoValor, pedIt.totalItem,						");
		sql.append(" 	CASE COALESCE(it.usaSerial, false) WHEN true THEN ser.serial ELSE '' END,					");
		sql.append("	COALESCE(d.faturado, false),																");
		sql.append("	(SELECT COALESCE(c.cancelado, false) FROM CupomFiscal c WHERE c.id = d.id),					");
		// True when a faturado DocumentoProprioEntrada has a ComplementoItemNota whose origin item
		// belongs to a DocumentoSaida linked to this order. It is read as tuple[18] and gates the
		// devolved total.
		sql.append("	(SELECT CASE WHEN MAX(comp.id) is null THEN false ELSE true END 							");
		sql.append(" 	 FROM ComplementoItemNota comp																");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido 											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida 											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id  											");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped								");
		sql.append(" 						 				WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 	");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id  													");
		sql.append("	 			 		 		  FROM DocumentoProprioEntrada docProprio								");
		sql.append("	      			 		  WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.id,																						");
		sql.append("	f.id,																						");
		sql.append("	(SELECT c.coo FROM CupomFiscal c WHERE c.id = d.id),										");
		sql.append("	(SELECT c.numeroDAV FROM CupomFiscal c WHERE c.id = d.id),									");
		sql.append("	(SELECT c.numeroPreVenda FROM CupomFiscal c WHERE c.id = d.id),								");
		sql.append("	(SELECT c.impressora.id FROM CupomFiscal c WHERE c.id = d.id),								");
		// With the LEFT JOIN on formasPagamento, every row of an encerramento with at least one
		// form carries true. Each extra form also repeats the item rows.
		sql.append("	CASE WHEN for.id is null THEN false ELSE true END,											");
		// These scalar subselects expect at most one non-cancelled DocumentoSaida per order. If
		// there are more, the database rejects the subquery. If there are none, they yield null,
		// which the mapping turns into defaults.
		sql.append("	(SELECT doc.id FROM DocumentoSaida doc														");
		sql.append("			INNER JOIN doc.pedidos ped WHERE ped.id = d.id AND doc.cancelada = false),			");
		sql.append("	(SELECT doc.dataSaida FROM DocumentoSaida doc												");
		sql.append("			INNER JOIN doc.pedidos ped WHERE ped.id = d.id AND doc.cancelada = false),			");
		sql.append("	(SELECT doc.numero FROM DocumentoSaida doc													");
		sql.append("			INNER JOIN doc.pedidos ped WHERE ped.id = d.id AND doc.cancelada = false),			");
		sql.append("	(SELECT tnf.valorTotalNota FROM DocumentoSaida doc											");
		sql.append("			INNER JOIN doc.pedidos ped															");
		sql.append("			INNER JOIN doc.valorNF vnf															");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append("	 WHERE ped.id = d.id AND doc.cancelada = false),											");
		// MAX keeps this scalar when several such entry notes exist. It is only used when the
		// order is marked devolvido.
		sql.append("	(SELECT MAX(tnf.valorTotalNota) FROM ComplementoItemNota comp								");
		sql.append("  			INNER JOIN comp.itemNota itNota														");
		sql.append("  			INNER JOIN itNota.nota docFiscal													");
		sql.append("			INNER JOIN docFiscal.valorNF vnf													");
		sql.append("			INNER JOIN vnf.totalNF tnf															");
		sql.append("  			INNER JOIN comp.itemNotaOrigem itDevolvido 											");
		sql.append("  			INNER JOIN itDevolvido.nota notaDevolvida 											");
		sql.append("	 WHERE notaDevolvida.id in (SELECT docSaida.id  											");
		sql.append("                                FROM DocumentoSaida docSaida 									");
		sql.append("                                     INNER JOIN docSaida.pedidos ped								");
		sql.append(" 						 				WHERE notaDevolvida.id = docSaida.id AND ped.id = d.id) 	");
		sql.append("	AND docFiscal.id in (SELECT docProprio.id  													");
		sql.append("	 			 		 		  FROM DocumentoProprioEntrada docProprio								");
		sql.append("	      			 		  WHERE docProprio.faturado = true AND docFiscal.id = docProprio.id)),	");
		sql.append("	d.codPedidoDevolvido,																		");
		sql.append("	(SELECT CASE WHEN COUNT(c.id) > 0 THEN true ELSE false END FROM CupomFiscalEletronico c WHERE c.id = d.id) ");
		sql.append("FROM DoctoPedidoDevolucao d																		");
		sql.append(" 		INNER JOIN d.pessoa p																	");
		sql.append(" 		INNER JOIN d.filial f																	");
		sql.append(" 		INNER JOIN d.operacao op																");
		sql.append(" 		LEFT JOIN d.observacao ob																");
		sql.append(" 		LEFT JOIN d.encerramento en																");
		sql.append(" 		LEFT JOIN en.formasPagamento for														");
		sql.append(" 		INNER JOIN d.itens pedIt																");
		sql.append(" 		INNER JOIN pedIt.item it																");
		sql.append(" 		INNER JOIN pedIt.unidade un																");
		sql.append(" 		LEFT JOIN pedIt.grade gra																");
		// Items with several serials produce one row per serial, and each row becomes its own item
		// entry.
		sql.append(" 		LEFT JOIN pedIt.seriaisPedido ser														");
		sql.append("WHERE p.id = :idPessoa																			");
		// Only orders whose operation is an OperacaoSaida with consideraVendas set are listed.
		sql.append("AND op.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true)			");
		// Here a null excluido counts as not deleted, unlike buscaPedidosPeloItem, which requires
		// excluido to be non-null and false.
		sql.append("AND (d.excluido is null or d.excluido = false)			  	 									");
		sql.append("ORDER BY COALESCE(en.dataEncerramento, d.dataPedido) desc, d.codigoPedido asc					");
		
		retornoQuery = getSessao().createQuery(sql.toString()).setParameter("idPessoa", pessoa.getId()).list();
		
		// one entry per order code; every row adds one item to it
		Map<Integer, DadoVendaPessoa> mapRetorno = new HashMap<Integer, DadoVendaPessoa>();
		// Orders are keyed by codigoPedido alone. The header fields come from the first row seen
		// for a code, and later rows with that code only append items.
		for (Object[] tuple : NullUtil.listNotNull(retornoQuery)) {
			Integer codigoPedido = NullUtil.integerNotNull((Integer) tuple[2]);
			DadoVendaPessoa dado = mapRetorno.get(codigoPedido);
			if (dado == null) {
				dado = new DadoVendaPessoa();
				dado.setFilial(NullUtil.stringNotNull(tuple[0]));
				dado.setDataPedido((Date) tuple[1]);
				dado.setNumeroPedido(NullUtil.stringNotNull(codigoPedido));
				dado.setTipoPedidoDB(NullUtil.integerNotNull((Integer) tuple[3]));
				dado.setFaturado(NullUtil.booleanNotNull((Boolean) tuple[16]));
				dado.setCancelado(NullUtil.booleanNotNull((Boolean) tuple[17]));
				dado.setDevolvido(NullUtil.booleanNotNull((Boolean) tuple[18]));
				dado.setValorPedido(NullUtil.doubleNotNull((Double) tuple[4]));
				dado.setIdEncerramento(NullUtil.longNotNull((Long) tuple[5]));
				dado.setPossuiFormas(NullUtil.booleanNotNull((Boolean) tuple[25]));
				// When codPedidoDevolvido is above zero, the text names only that returned order
				// and the stored observation is not added. Otherwise the observation alone is
				// used, "" when absent. The ternary binds the whole "" + observation expression as
				// its else branch.
				dado.setObservacao(NullUtil.integerNotNull((Integer) tuple[31]) > 0 ? "PEDIDO DE DEVOLUÇÃO REFERENTE AO PEDIDO Nº " + tuple[31].toString() + " " : "" + NullUtil.stringNotNull(tuple[6]));
				dado.setTotalDevolvido(dado.getDevolvido() ? NullUtil.bigDecimalNotNull((BigDecimal) tuple[30]).doubleValue() : 0d);
				dado.setItens(new ArrayList<DadoItemVendaPessoa>());
				dado.setIdPedido(NullUtil.longNotNull((Long) tuple[19]));
				dado.setIdFilial(NullUtil.longNotNull((Long) tuple[20]));
				dado.setIdImpressora(NullUtil.longNotNull((Long) tuple[24]));
				dado.setCoo(NullUtil.integerNotNull((Integer) tuple[21]));
				dado.setNumeroDAV(NullUtil.stringNotNull(tuple[22]));
				dado.setNumeroPreVenda(NullUtil.stringNotNull(tuple[23]));
				dado.setIdNota(NullUtil.longNotNull((Long) tuple[26]));
				dado.setDataNota((Date) tuple[27]);
				dado.setNumeroNota(NullUtil.stringNotNull(tuple[28]));
				dado.setValorNota(NullUtil.bigDecimalNotNull((BigDecimal) tuple[29]).doubleValue());
				dado.setCodPedidoDevolvido(NullUtil.integerNotNull((Integer) tuple[31]));
				dado.setCfe(NullUtil.booleanNotNull((Boolean) tuple[32]));
				mapRetorno.put(codigoPedido, dado);
			}
			
			DadoItemVendaPessoa itemVenda = new DadoItemVendaPessoa();
			itemVenda.setCodigo(NullUtil.stringNotNull(tuple[7]));
			itemVenda.setDescricao(NullUtil.stringNotNull(tuple[8]));
			itemVenda.setUnidade(NullUtil.stringNotNull(tuple[9]));
			itemVenda.setGrade(NullUtil.stringNotNull(tuple[10]));
			itemVenda.setQuantidade(NullUtil.doubleNotNull((Double) tuple[11]));
			itemVenda.setValorUnitario(NullUtil.doubleNotNull((Double) tuple[12]));
			itemVenda.setDesconto(NullUtil.doubleNotNull((Double) tuple[13]));
			itemVenda.setTotalItem(NullUtil.doubleNotNull((Double) tuple[14]));
			itemVenda.setSerie(NullUtil.stringNotNull(tuple[15]));
			dado.getItens().add(itemVenda);
		}
		
		// The HashMap loses the ORDER BY sequence, so the result is re-sorted by the reverse of
		// DadoVendaPessoa's natural ordering. That ordering must exist, so DadoVendaPessoa has to
		// be Comparable.
		return Ordering.natural().reverse().sortedCopy(mapRetorno.values());
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento) {
		return getSessao().createCriteria(FormaPagamentoPedido.class, "forma")
				.add(new AtsCriterionFactory().igual("encerramento.id", idEncerramento).criterio()).list();
	}
}
