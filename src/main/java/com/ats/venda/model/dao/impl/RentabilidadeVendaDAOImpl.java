/*
 * Serves profitability data for sales: it finds the RentabilidadeVenda of an order and builds a
 * dynamic profitability listing over RentabilidadeItem rows. The listing joins each item to its
 * order item, product, order and customer, and optionally to address, city and price-table item.
 * Conditions come from criaCriteriosConsultaRentabilidade, which must use the same alias names.
 * Sixteen projected columns become one ItemConsultaRentabilidadeDinamica per row, with zeros in
 * place of null numbers. Marks, manufacturers, collections and customer classifications are
 * matched through id subqueries against Produto or Cliente instead of the joined aliases.
 */
package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.RentabilidadeVendaDAO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.auxiliar.rentabilidade.ItemConsultaRentabilidadeDinamica;
import com.ats.venda.model.pojo.filtro.RentabilidadeDinamicaConsultaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.ApuracaoConsultaRentabilidadeDinamica;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class RentabilidadeVendaDAOImpl<Pojo extends RentabilidadeVenda> extends HibernateGenericDAO<Pojo, Long> implements RentabilidadeVendaDAO<Pojo> {

	private static final long serialVersionUID = 6219818780615798034L;

	@Override
	public RentabilidadeVenda buscaRentabilidadeVenda(Pedido pedido) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");	
		// MANUAL flush mode stops Hibernate from flushing pending session changes before this
		// query runs, so the lookup does not write unsaved changes.
		criteria.setFlushMode(FlushMode.MANUAL);
		// pedido.getId() is read directly, so pedido must be non-null; uniqueResult gives null
		// when no row matches and throws when more than one matches.
		criteria.add(Restrictions.eq("pedido.id", pedido.getId()));
		return (RentabilidadeVenda) criteria.uniqueResult();
	}

	@Override
	public List<ItemConsultaRentabilidadeDinamica> listaItensConsultaRentabilidadeDinamica(RentabilidadeDinamicaConsultaFilter filtro) {
		
		// Inner joins on item, order and person drop rows missing any of them; address, city and
		// price-table item are left joins, so rows without them still appear with nulls there.
		Criteria criteria = getSession().createCriteria(RentabilidadeItem.class, "pojo")
				.createAlias("pojo.item", "pedidoItem")
				.createAlias("pedidoItem.item", "item")
				.createAlias("pedidoItem.pedido", "pedido")
				.createAlias("pedido.pessoa", "pessoa")
				.createAlias("pessoa.endereco", "endereco", CriteriaSpecification.LEFT_JOIN)
				.createAlias("endereco.cidade", "cidade", CriteriaSpecification.LEFT_JOIN)
				.createAlias("pedidoItem.tabelaPrecoItem", "tabelaPrecoItem", CriteriaSpecification.LEFT_JOIN)
				.add(criaCriteriosConsultaRentabilidade(filtro).criterio());

		// The projection order fixes the array positions read below: 0-3 entities, 4-10 amounts,
		// 11 quantity as Double, 12-14 further amounts, 15 the order item id.
		List<Object[]> dados = criteria.setProjection(Projections.projectionList()
				.add(Projections.property("pedidoItem.item"))
				.add(Projections.property("pedido.vendedor"))
				.add(Projections.property("pedido.pessoa"))
				.add(Projections.property("tabelaPrecoItem.tabelaPreco"))
				//rentabilidadeItem
				.add(Projections.property("pojo.valorLiquido"))
				.add(Projections.property("pojo.valorCustoFinal"))
				.add(Projections.property("pojo.valorMargemContribuicaoBruta"))
				.add(Projections.property("pojo.valorMargemContribuicaoOperacional"))
				.add(Projections.property("pojo.valorTotalAquisicao"))
				.add(Projections.property("pojo.valorComissao"))
				.add(Projections.property("pojo.valorOutrasDespesas"))
				.add(Projections.property("pedidoItem.quantidade"))
				.add(Projections.property("pojo.valorCustoCompra"))
				.add(Projections.property("pojo.valorCustoOperacional"))
				.add(Projections.property("pojo.valorDespesasFinanceiras"))
				.add(Projections.property("pedidoItem.id"))
				).list();

		// Sized to the row count because each row yields exactly one result.
		List<ItemConsultaRentabilidadeDinamica> lista = new ArrayList<ItemConsultaRentabilidadeDinamica>(dados.size());
		for(Object[] dado : dados){
			// Null entities stay null, null amounts become BigDecimal.ZERO, a null quantity
			// becomes 0.0 and the id goes through NullUtil.longNotNull. A row without a
			// price-table item still lists its item, with a null TabelaPreco.
			lista.add(new ItemConsultaRentabilidadeDinamica(
					(dado[0] != null ? (Item) dado[0] : null) ,
					(dado[1] != null ? (Vendedor) dado[1] : null), 
					(dado[2] != null ? (Pessoa) dado[2] : null), 
					(dado[3] != null ? (TabelaPreco) dado[3] : null), 
					(dado[4] != null ? (BigDecimal) dado[4] : BigDecimal.ZERO), 
					(dado[5] != null ? (BigDecimal) dado[5] : BigDecimal.ZERO), 
					(dado[6] != null ? (BigDecimal) dado[6] : BigDecimal.ZERO), 
					(dado[7] != null ? (BigDecimal) dado[7] : BigDecimal.ZERO), 
					(dado[8] != null ? (BigDecimal) dado[8] : BigDecimal.ZERO), 
					(dado[9] != null ? (BigDecimal) dado[9] : BigDecimal.ZERO), 
					(dado[10] != null ? (BigDecimal) dado[10] : BigDecimal.ZERO), 
					(dado[11] != null ? (Double) dado[11] : 0.0), 
					(dado[12] != null ? (BigDecimal) dado[12] : BigDecimal.ZERO), 
					(dado[13] != null ? (BigDecimal) dado[13] : BigDecimal.ZERO), 
					(dado[14] != null ? (BigDecimal) dado[14] : BigDecimal.ZERO),
					NullUtil.longNotNull((Long) dado[15])));
		}

		return lista;
		
	}
	

	private AtsCriterionFactory criaCriteriosConsultaRentabilidade(RentabilidadeDinamicaConsultaFilter filtro) {
		
		// Estado and cidade conditions act on the left-joined city alias, so when they apply, rows
		// without an address cannot match.
		AtsCriterionFactory criterios = new AtsCriterionFactory()
				.dentre("pedido.filial", filtro.getFiliais())
				.diferente("pedido.excluido", true)
				.periodoOpcional("pedido.dataPedido", filtro.getPeriodo())
				.dentre("item.grupo", filtro.getGrupos())
				.dentre("item.subGrupo", filtro.getSubGrupos())
				.dentre("item.familia", filtro.getFamilias())
				.dentre("item.fornecedorPrincipal", filtro.getFornecedores())
				.igualOpcional("pessoa", filtro.getCliente())
				.dentre("pessoa.segmento", filtro.getSegmentos())
				.igualOpcional("cidade.estado", filtro.getEstado())
				.igualOpcional("cidade", filtro.getCidade());
		
		// FATURADOS requires faturado true, NAO_FATURADOS accepts false or null through a
		// disjunction, and any other apuracao adds no invoicing condition.
		if(filtro.getApuracao() == ApuracaoConsultaRentabilidadeDinamica.FATURADOS){
			criterios.igual("pedido.faturado", true);
		} else if(filtro.getApuracao() == ApuracaoConsultaRentabilidadeDinamica.NAO_FATURADOS){
			criterios.disjuncao()
				.igual("pedido.faturado", false)
				.nulo("pedido.faturado");
		}

		// Runs only for a non-empty list. With marcas A and B, only items whose id is among
		// Produto ids of marca A or B are kept, so items that are not Produto rows drop out.
		if(!NullUtil.isEmpty(filtro.getMarcas())){
			criterios.adicionaCriterio(
					Subqueries.propertyIn("item.id", 
							DetachedCriteria.forClass(Produto.class, "produto")
							.setProjection(Projections.property("produto.id"))
							.add(new AtsCriterionFactory().dentre("produto.marca", filtro.getMarcas())
							.criterio())
							)
							);
		}
		
		// Same id subquery on Produto, matching manufacturers.
		if(!NullUtil.isEmpty(filtro.getFabricantes())){
			criterios.adicionaCriterio(
					Subqueries.propertyIn("item.id", 
							DetachedCriteria.forClass(Produto.class, "produto")
							.setProjection(Projections.property("produto.id"))
							.add(new AtsCriterionFactory().dentre("produto.fabricante", filtro.getFabricantes())
							.criterio())
					)
			);
		}
		
		// Same id subquery on Produto, matching collections.
		if(!NullUtil.isEmpty(filtro.getColecoes())){
			criterios.adicionaCriterio(
					Subqueries.propertyIn("item.id", 
							DetachedCriteria.forClass(Produto.class, "produto")
							.setProjection(Projections.property("produto.id"))
							.add(new AtsCriterionFactory().dentre("produto.colecao", filtro.getColecoes())
							.criterio())
					)
			);
		}

		// Matches the order's person against Cliente ids, so a person who is not a Cliente with
		// one of the listed classifications is excluded.
		if(!NullUtil.isEmpty(filtro.getClassificacoesCliente())){
			criterios.adicionaCriterio(
					Subqueries.propertyIn("pessoa.id", 
							DetachedCriteria.forClass(Cliente.class, "cliente")
							.setProjection(Projections.property("cliente.id"))
							.add(new AtsCriterionFactory().dentre("cliente.classificacaoCliente", filtro.getClassificacoesCliente())
							.criterio())
					)
			);
		}
			
				
		// Returns the factory, and the caller turns it into one criterion with criterio().
		return criterios;
	}
	
}
