package com.ats.venda.model.dao.impl;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.dao.impl.HibernateExcluidoDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.PeriodoCurvaABC;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.google.common.collect.Iterables;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;
import org.hibernate.transform.DistinctRootEntityResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;

/**
 * DAO for DoctoPedidoDevolucao and its subclasses. Methods that build HQL branch on
 * getPersistentClass(), so a subclass like Pedido or CupomFiscal changes which date and exclusion
 * columns are filtered.
 */
public class DoctoPedidoDevolucaoDAOImpl<Pojo extends DoctoPedidoDevolucao> extends HibernateExcluidoDAO<Pojo, Long> implements DoctoPedidoDevolucaoDAO<Pojo> {
    
    /**
     * Builds ABC curve rows from order items. The transformer reads columns by position, so both
     * projection lists below must keep the same column order.
     */
    @Override
    public List<ItemCurvaAbcDinamica> lista(CurvaAbcDinamicaFilter filtro){
        Session session = getSessao();
        Criteria criterio = session.createCriteria(DoctoPedidoDevolucao.class, "ped");
        
        // The "enc" alias exists only in FATURAMENTO mode, because criterioCurvaABCPedido then
        // filters on enc.dataEncerramento. It is an inner join, so orders without an encerramento
        // drop out in that mode.
        if(filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO){
            criterio.createAlias("ped.encerramento", "enc");
        }
        
        // Items, operation, product and person are inner joins, so rows missing any of them are
        // excluded. Grade, address and city are left joins, so a client without an address still
        // appears with a null city and state.
        criterio.createAlias("ped.itens", "pit")
                .createAlias("ped.operacao", "op")
                .createAlias("pit.item", "itm")
                .createAlias("ped.pessoa", "pes")
                .createAlias("pit.grade", "grd", Criteria.LEFT_JOIN)
                .createAlias("pes.endereco", "edr", Criteria.LEFT_JOIN)
                .createAlias("edr.cidade", "cid", Criteria.LEFT_JOIN)
        ;
        
        // A null pit.cancelado counts as not cancelled.
        criterio.add(criterioCurvaABCPedido(filtro).criterio())
                .add(criterioCurvaABCItens(filtro).criterio())
                .add(new AtsCriterionFactory().nuloOuFalso("pit.cancelado").criterio())
        ;
        
        // A null relatorioEspecifico is treated as false and takes the grouped branch. Only a true
        // value returns one raw row per item.
        if(!NullUtil.booleanNotNull(filtro.getRelatorioEspecifico())){
            // Grouping also includes descontoValor and precoConvertido. The same product in one
            // order at two prices or discounts therefore stays as two rows, and only quantity and
            // totalItemRateado are summed.
            criterio.setProjection(
                Projections.projectionList()
                    .add(Projections.groupProperty("ped.id"))
                    .add(Projections.groupProperty("ped.dataPedido"))
                    .add(Projections.groupProperty("ped.filial.id"))
                    .add(Projections.groupProperty("itm.id"))
                    .add(Projections.groupProperty("pit.grade.id"))         
                    .add(Projections.groupProperty("ped.vendedor.id"))      
                    .add(Projections.groupProperty("ped.pessoa.id"))        
                    .add(Projections.groupProperty("itm.grupo.id"))         
                    .add(Projections.groupProperty("itm.familia.id"))       
                    .add(Projections.groupProperty("itm.marca.id"))         
                    .add(Projections.groupProperty("itm.fabricante.id"))    
                    .add(Projections.groupProperty("itm.fornecedorPrincipal.id"))  
                    .add(Projections.groupProperty("cid.id"))   
                    .add(Projections.groupProperty("cid.estado.id"))   
                    .add(Projections.groupProperty("pes.classificacaoCliente.id"))
                    .add(Projections.groupProperty("pes.rota.id"))
                    .add(Projections.groupProperty("pes.tabelaPreco.id"))
                    .add(Projections.sum("pit.quantidadeConvertida"))
                    .add(Projections.sum("pit.totalItemRateado")) // total rateado do item
                    .add(Projections.groupProperty("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.groupProperty("ped.codigoPedido"))
                    .add(Projections.groupProperty("itm.referencia"))
                    .add(Projections.groupProperty("pit.descontoValor"))
                    .add(Projections.groupProperty("pit.precoConvertido"))
            )
            .addOrder(Order.asc("ped.id"))
            .setResultTransformer(new DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer(session));
        } else {
            // The per-item branch has no ORDER BY, so row order is whatever the database returns.
            criterio.setProjection(
                Projections.projectionList()
                    .add(Projections.property("ped.id"))
                    .add(Projections.property("ped.dataPedido"))
                    .add(Projections.property("ped.filial.id"))
                    .add(Projections.property("itm.id"))
                    .add(Projections.property("pit.grade.id"))         
                    .add(Projections.property("ped.vendedor.id"))      
                    .add(Projections.property("ped.pessoa.id"))        
                    .add(Projections.property("itm.grupo.id"))         
                    .add(Projections.property("itm.familia.id"))       
                    .add(Projections.property("itm.marca.id"))         
                    .add(Projections.property("itm.fabricante.id"))    
                    .add(Projections.property("itm.fornecedorPrincipal.id"))
                    .add(Projections.property("cid.id"))   
                    .add(Projections.property("cid.estado.id"))   
                    .add(Projections.property("pes.classificacaoCliente.id"))
                    .add(Projections.property("pes.rota.id"))
                    .add(Projections.property("pes.tabelaPreco.id"))
                    .add(Projections.property("pit.quantidadeConvertida"))
                    .add(Projections.property("pit.totalItemRateado")) // total rateado do item
                    .add(Projections.property("op.pedidoDevolucaoAoEstoque"))
                    .add(Projections.property("ped.codigoPedido"))
                    .add(Projections.property("itm.referencia"))
                    .add(Projections.property("pit.descontoValor"))
                    .add(Projections.property("pit.precoConvertido"))
            )
            .setResultTransformer(new DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer(session));
        }
        return criterio.list();                
    }
    
    /**
     * Item-level filters. Every caller must define the alias "itm".
     */
    protected AtsCriterionFactory criterioCurvaABCItens(CurvaAbcDinamicaFilter filtro){
        AtsCriterionFactory crit = new AtsCriterionFactory();
        crit.igualOpcional("itm.grupo", filtro.getGrupo())
            .igualOpcional("itm.subGrupo", filtro.getSubGrupo())
            .igualOpcional("itm.familia", filtro.getFamilia())
            .igualOpcional("itm.fornecedorPrincipal", filtro.getPrincipalFornecedor())
        ;
        
        // The Produto subquery is added only when at least one of marca, fabricante or colecao is
        // set. Those three are matched through an equivalent Produto row rather than on "itm"
        // directly.
        if(NullUtil.coalesce(new CadastroBase[]{filtro.getMarca(), filtro.getFabricante(), filtro.getColecao()}) != null){
            crit.existeEquivalente(Produto.class, "prd", "itm",
                new AtsCriterionFactory().igualOpcional("prd.marca", filtro.getMarca())
                                         .igualOpcional("prd.fabricante", filtro.getFabricante())
                                         .igualOpcional("prd.colecao", filtro.getColecao())
            );
        }
     
        return crit;
    }
    
    /**
     * Order-level filters shared by lista and listaTrocas. Callers must define the aliases "ped",
     * "pes" and "cid", and also "enc" whenever the period type is FATURAMENTO.
     */
    protected AtsCriterionFactory criterioCurvaABCPedido(CurvaAbcDinamicaFilter filtro){
        AtsCriterionFactory crit = new AtsCriterionFactory();
        
        // A null or empty filiais array falls back to the single filial returned by the access
        // service.
        if((filtro.getFiliais() != null) && (filtro.getFiliais().length > 0)){
            crit.dentre("ped.filial", filtro.getFiliais());
        } else {
            crit.igual("ped.filial", getAcessoService().getFilial());
        }
        
        // FATURAMENTO filters by the closing date, and any other period type filters by the order
        // date.
        crit.periodoOpcional((filtro.getTipoPeriodo() == PeriodoCurvaABC.FATURAMENTO) ? "enc.dataEncerramento" : "ped.dataPedido", filtro.getPeriodo())
            .igualOpcional("ped.vendedor", filtro.getVendedor())
        ;
        
        // A null apenasFaturados is treated as false, so no faturado restriction is added.
        if(NullUtil.booleanNotNull(filtro.getApenasFaturados())){
            crit.igual("ped.faturado",true);
        }
        
        crit.igualOpcional("pes", filtro.getCliente())
            .igualOpcional("pes.segmento", filtro.getSegmento())
            .igualOpcional("cid", filtro.getCidade())
            .igualOpcional("cid", filtro.getCidade())
            .igualOpcional("cid.estado", filtro.getEstado())
        ;
        
        // The Cliente subquery is added only when classificacaoCliente or rota is set.
        if(NullUtil.coalesce(new CadastroBase[]{filtro.getClassificacaoCliente(), filtro.getRota()}) != null){            
            crit.existeEquivalente(Cliente.class, "cli", "pes", 
                new AtsCriterionFactory().igualOpcional("cli.classificacaoCliente", filtro.getClassificacaoCliente())
                                         .igualOpcional("cli.rota", filtro.getRota())
            );
        }
        
        // Always applied: only orders whose operation is an OperacaoSaida with consideraVendas
        // true are counted.
        crit.existeEquivalente(OperacaoSaida.class, "ops", "ped.operacao", 
            new AtsCriterionFactory().igual("ops.consideraVendas", true)
        );
        
        // A null excluido counts as not deleted.
        crit.nuloOuFalso("ped.excluido");
        
        return crit;
    }
    
    
    /**
     * Builds ABC rows for exchanged items in four steps: orders that have a PagamentoPedidoTroca
     * on their encerramento, client extras, exchanged items and product extras. Each step batches
     * its ids. Order columns by index: 0 enc.id, 1 dataPedido, 2/3 filial, 4/5 vendedor, 6/7
     * pessoa, 8/9 segmento, 10/11 cidade, 12/13 estado.
     */
    @Override
    public List<ItemCurvaAbcDinamica> listaTrocas(CurvaAbcDinamicaFilter filtro){
        // Busca dados dos pedidos
        List<Object[] > dadosPedidos
                = getSessao().createCriteria(getPersistentClass(), "ped")
                        .createAlias("ped.vendedor", "vended", Criteria.LEFT_JOIN)
                        .createAlias("ped.pessoa", "pes")
                        .createAlias("ped.filial", "fil", Criteria.LEFT_JOIN)
                        .createAlias("pes.segmento", "seg", Criteria.LEFT_JOIN)
                        .createAlias("pes.endereco", "edr", Criteria.LEFT_JOIN)
                        .createAlias("edr.cidade", "cid", Criteria.LEFT_JOIN)
                        .createAlias("cid.estado", "est", Criteria.LEFT_JOIN)
                        .createAlias("ped.encerramento", "enc")
                        .add(criterioCurvaABCPedido(filtro).criterio())
                        // Busca somente aqueles pedidos que possuem troca
                        .add(
                                Subqueries.exists(
                                        DetachedCriteria.forClass(PagamentoPedidoTroca.class, "troca")
                                                .setProjection(Projections.property("troca.id"))
                                                .add(Property.forName("troca.encerramento.id").eqProperty("enc.id"))))
                        .setProjection(
                                Projections.projectionList()
                                        .add(Projections.property("enc.id"))
                                        .add(Projections.property("ped.dataPedido"))
                                        .add(Projections.property("fil.id"))
                                        .add(Projections.property("fil.nome"))
                                        .add(Projections.property("vended.id"))
                                        .add(Projections.property("vended.nome"))
                                        .add(Projections.property("pes.id"))
                                        .add(Projections.property("pes.nome"))
                                        .add(Projections.property("seg.id"))
                                        .add(Projections.property("seg.nome"))
                                        .add(Projections.property("cid.id"))
                                        .add(Projections.property("cid.nome"))
                                        .add(Projections.property("est.id"))
                                        .add(Projections.property("est.nome"))
                        ).list();
        
        Set<Long> idsEncerramentos = new HashSet<>();
        Set<Long> idsPessoas = new HashSet<>();
        // Keyed by encerramento id. If two orders share an encerramento, the row read last
        // replaces the earlier one.
        Map<Long, Object[] > mapaPedidos = new HashMap<>();
        
        // A null result list is iterated as empty.
        for (Object[] dadoPedido : NullUtil.listNotNull(dadosPedidos)) {
            idsEncerramentos.add((Long) dadoPedido[0]);
            idsPessoas.add((Long) dadoPedido[6]);
            mapaPedidos.put((Long) dadoPedido[0], dadoPedido);
        }
        
        Map<Long, Object[] > mapaDadosCliente = buscaDadosClientesCurvaABCVendas(idsPessoas);
        // Busca itens trocados
        Set<Long> idsItens = new HashSet<>();
        // idsItens is filled as a side effect of this call, so it must run before
        // buscaDadosProdutoCurvaABCVendas.
        Map<Long, List<Object[] > > mapaDadosItensVenda = buscaDadosItensVendasCurvaABCVendas(idsEncerramentos, idsItens, filtro);
        
        // Busca dados dos produtos
        Map<Long, Object[] > mapaDadosProdutos = buscaDadosProdutoCurvaABCVendas(idsItens);
 
        // Adiciona o valores nos objetos referentes ao dados passados no mapas para serem retornados
        List<ItemCurvaAbcDinamica> retorno = new ArrayList<>();
        // Only encerramentos with at least one exchanged item that passes the item filters produce
        // rows. Each item row becomes one ENTRADA entry.
        for (Long idEncerramento : mapaDadosItensVenda.keySet()) {  
            for (Object[] itensVenda : mapaDadosItensVenda.get(idEncerramento)) {
                // Never null here, because every key in mapaDadosItensVenda came from
                // idsEncerramentos, which was built from mapaPedidos.
                Long idPessoa = (Long) mapaPedidos.get(idEncerramento)[6];
                Object[] dadosCli = mapaDadosCliente.get(idPessoa);
                Long idItem = (Long) itensVenda[1];
                // Unlike the order row, these lookups can miss. A pessoa with no Cliente row or an
                // item with no Produto row has no map entry, so dadosCli or dadosProd is null.
                Object[] dadosProd = mapaDadosProdutos.get(idItem);

                // Item columns by index: 1 item id, 2 description, 3/4 grupo, 5/6 familia, 7/8
                // fornecedor, 9 grade id, 10 quantity, 11 total, 12 converted price. Quantity uses
                // new BigDecimal(double), which keeps the double's full binary expansion, so 0.1
                // becomes 0.1000000000000000055511151231257827... The money values go through
                // BigDecimalUtil.currency instead. Unboxing a null Double in any of these throws
                // NullPointerException.
                retorno.add(new ItemCurvaAbcDinamica(
                        EntradaSaida.ENTRADA,
                        (Date) mapaPedidos.get(idEncerramento)[1],
                        (Long) mapaPedidos.get(idEncerramento)[2],
                        (String) mapaPedidos.get(idEncerramento)[3],
                        idItem,
                        (String) itensVenda[2],
                        (Long) itensVenda[3],
                        (String) itensVenda[4],
                        (Long) itensVenda[5],
                        (String) itensVenda[6],
                        (Long) ArrayUtil.position(dadosProd, 1), // Marca
                        (String) ArrayUtil.position(dadosProd, 2),
                        (Long) ArrayUtil.position(dadosProd, 3), // Fabricante
                        (String) ArrayUtil.position(dadosProd, 4),
                        (Long) itensVenda[7],
                        (String) itensVenda[8],
                        (Long) itensVenda[9],
                        
                        (Long) mapaPedidos.get(idEncerramento)[4],
                        (String) mapaPedidos.get(idEncerramento)[5],
                        idPessoa, // cliente
                        (String) mapaPedidos.get(idEncerramento)[7],
                        (Long) mapaPedidos.get(idEncerramento)[8],
                        (String) mapaPedidos.get(idEncerramento)[9],
                        (Long) mapaPedidos.get(idEncerramento)[10], // Cidade
                        (String) mapaPedidos.get(idEncerramento)[11],
                        (Long) mapaPedidos.get(idEncerramento)[12], // Estado
                        (String) mapaPedidos.get(idEncerramento)[13],
                        (Long) ArrayUtil.position(dadosCli, 1), // Classificacao Cliente
                        (String) ArrayUtil.position(dadosCli, 2),
                        (Long) ArrayUtil.position(dadosCli, 3), // Rota
                        (String) ArrayUtil.position(dadosCli, 4),
                        (Long) ArrayUtil.position(dadosCli, 5),
                        (String) ArrayUtil.position(dadosCli, 6),
                        
                        new BigDecimal(((Double) itensVenda[10])),
                        BigDecimalUtil.currency((Double) itensVenda[11]),
                        (String) ArrayUtil.position(dadosProd, 5),
                        BigDecimalUtil.currency((Double) itensVenda[12])
                ));        
            }
        }

        return retorno; 
    }
     
    /**
     * Product extras by id. Columns: 0 id, 1/2 marca, 3/4 fabricante, 5 referencia.
     */
    private Map<Long, Object[] > buscaDadosProdutoCurvaABCVendas(Set<Long> idsItens) {
        Map<Long, Object[] > mapaDadosProdutos = new HashMap<>();
        
        // An empty or null set runs no query and yields an empty map.
        if (!NullUtil.isEmpty(idsItens)) {            
            // At most 2000 ids per IN list. For example, 4500 ids run three queries of 2000, 2000
            // and 500.
            for (List<Long> idsIt : Iterables.partition(idsItens, 2000)) { 
                List<Object[] > dadosProdutos
                        = getSessao().createCriteria(Produto.class, "prod")
                                .createAlias("prod.marca", "mrc", Criteria.LEFT_JOIN)
                                .createAlias("prod.fabricante", "fbr", Criteria.LEFT_JOIN)
                                .add(Restrictions.in("prod.id", idsIt))
                                .setProjection(
                                        Projections.projectionList()
                                                .add(Projections.property("prod.id"))                                                
                                                .add(Projections.property("mrc.id"))
                                                .add(Projections.property("mrc.nome"))
                                                .add(Projections.property("fbr.id"))
                                                .add(Projections.property("fbr.nome"))
                                                .add(Projections.property("prod.referencia"))
                                ).list();

                for (Object[] dadoProduto : NullUtil.listNotNull(dadosProdutos)) {
                    mapaDadosProdutos.put((Long) dadoProduto[0], dadoProduto);
                }
            }   
            
            return mapaDadosProdutos;
        }

        return mapaDadosProdutos;
    }
    
    /**
     * Groups exchanged-item rows by encerramento id and adds every item id found to idsItens,
     * which the caller reads afterward.
     */
    private Map<Long, List<Object[] > > buscaDadosItensVendasCurvaABCVendas(Set<Long> idsEncerramentos, Set<Long> idsItens, CurvaAbcDinamicaFilter filtro) {
        Map<Long, List<Object[] > > mapaDadosItensVenda = new HashMap<>();
        
        if (!NullUtil.isEmpty(idsEncerramentos)) {
            // At most 1000 encerramento ids per IN list. Each id falls in exactly one batch, so
            // its list is built by a single query.
            for (List<Long> idsEnc : Iterables.partition(idsEncerramentos, 1000)) { 
                // The relacionamentoGrade alias uses the default inner join, so exchanged items
                // without a grade are left out.
                List<Object[] > dadosItens = getSessao()
                        .createCriteria(ItemTrocado.class, "itr")
                        .createAlias("itr.troca", "tro", Criteria.INNER_JOIN)
                        .createAlias("itr.item", "itm")
                        .createAlias("itr.relacionamentoGrade", "grd")
                        .createAlias("tro.encerramento", "enc", Criteria.INNER_JOIN)
                        .createAlias("itm.grupo", "grp", Criteria.LEFT_JOIN)
                        .createAlias("itm.familia", "fml", Criteria.LEFT_JOIN)
                        .createAlias("itm.fornecedorPrincipal", "fornec", Criteria.LEFT_JOIN)
                        .add(criterioCurvaABCItens(filtro).criterio())
                        .add(Restrictions.in("enc.id", idsEnc))
                        .addOrder(Order.asc("itr.id"))
                        .setProjection(
                                Projections.projectionList()
                                        .add(Projections.property("enc.id"))
                                        .add(Projections.property("itm.id"))
                                        .add(Projections.property("itm.descricao"))
                                        .add(Projections.property("grp.id"))
                                        .add(Projections.property("grp.nome"))
                                        .add(Projections.property("fml.id"))
                                        .add(Projections.property("fml.nome"))
                                        .add(Projections.property("fornec.id"))
                                        .add(Projections.property("fornec.nome"))
                                        .add(Projections.property("grd.id"))
                                        .add(Projections.property("itr.quantidadeConvertida"))
                                        .add(Projections.property("itr.totalItem"))
                                        .add(Projections.property("itr.precoConvertido"))
                        ).list();                 

                for (Object[] dadoItem : NullUtil.listNotNull(dadosItens)) {
                    idsItens.add((Long) dadoItem[1]);
                    List<Object[] > itensEncerramento = mapaDadosItensVenda.get((Long) dadoItem[0]);
                    if (itensEncerramento == null) {
                        itensEncerramento = new ArrayList<>();
                        mapaDadosItensVenda.put((Long) dadoItem[0], itensEncerramento);
                    }
                    itensEncerramento.add(dadoItem);
                }    
            } 
            
            return mapaDadosItensVenda;
        }

        return mapaDadosItensVenda;
    }

    /**
     * Client extras by id. Columns: 0 id, 1/2 classificacao, 3/4 rota, 5/6 tabela de preco.
     */
    private Map<Long, Object[] > buscaDadosClientesCurvaABCVendas(Set<Long> idsPessoas) {
        Map<Long, Object[] > mapaDadosCliente = new HashMap<>();
        
        if (!NullUtil.isEmpty(idsPessoas)) {
            // At most 2000 ids per IN list, as with products.
            for (List<Long> idsPes : Iterables.partition(idsPessoas, 2000)) {   
                List<Object[] > dadosClientes
                        = getSessao().createCriteria(Cliente.class, "clie")
                                .createAlias("clie.classificacaoCliente", "classClie", Criteria.LEFT_JOIN)
                                .createAlias("clie.rota", "rot", Criteria.LEFT_JOIN)
                                .createAlias("clie.tabelaPreco", "tabPr", Criteria.LEFT_JOIN)
                                .add(Restrictions.in("clie.id", idsPes))
                                .setProjection(
                                        Projections.projectionList()
                                                .add(Projections.property("clie.id"))
                                                .add(Projections.property("classClie.id"))
                                                .add(Projections.property("classClie.nome"))
                                                .add(Projections.property("rot.id"))
                                                .add(Projections.property("rot.nome"))
                                                .add(Projections.property("tabPr.id"))
                                                .add(Projections.property("tabPr.descricao"))
                                ).list();

                for (Object[] dadoCliente : NullUtil.listNotNull(dadosClientes)) {
                    mapaDadosCliente.put((Long) dadoCliente[0], dadoCliente);
                }                
            }     
            
            return mapaDadosCliente;
        }

        return mapaDadosCliente;
    }
    
    /**
     * True when any record of this filial, dated on or after data, has an action by usuario.
     */
    @Override
    public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {
        return verificaExistencia(criaCriterio("ped")
                .createAlias("ped.acoesUsuarios", "acao"),
                
                new AtsCriterionFactory()
                        .igual("ped.filial", filial)
                        .maiorIgual("ped.dataPedido", data)
                        
                        .igual("acao.usuario", usuario)
                        
                        .criterios());
    }
    
    @Override
    public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
        // Two queries: the latest dataPedido among this user's records, then one record with
        // exactly that date.
        Date dataUltimo = (Date) criaCriterio("ped")
                .createAlias("ped.acoesUsuarios", "acao")
                .add(new AtsCriterionFactory()
                        .igual("acao.usuario", usuario)
                        .entreOpcional("ped.dataPedido", dataInicial, dataFinal)
                        .criterio())
                .setProjection(Projections.max("ped.dataPedido"))
                .uniqueResult();
        
        Pojo ultimo = (Pojo) criaCriterio("ped")
                .createAlias("ped.acoesUsuarios", "acao")
                .add(new AtsCriterionFactory()
                        .igual("acao.usuario", usuario)
                        .igual("ped.dataPedido", dataUltimo)
                      .criterio())
                .addOrder(Order.asc("ped.version"))  
                .setResultTransformer(RootEntityResultTransformer.INSTANCE)
                .setMaxResults(1)
                .uniqueResult(); 
        
        return ultimo;
    }
    
    @Override
    public List<Pojo> listaMovimentacoes(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal) {
        // Selects faturado records where the most recent FATURAMENTO action was done by the given
        // user. Only that latest action is compared, not any earlier one.
        StringBuilder hql = new StringBuilder();
        // The canonical class name is used as the entity name, so the query targets the concrete
        // subclass.
        hql.append("SELECT ped FROM ").append(getPersistentClass().getCanonicalName()).append(" ped \t\t");
        hql.append("  JOIN ped.operacao op\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("  JOIN ped.filial fi\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("WHERE op.id IN (SELECT ops.id FROM OperacaoSaida ops WHERE ops.consideraVendas = true)  \t");
        
        hql.append("  AND :pUserId = (SELECT upd.usuario.id FROM UsuarioPedidoDevolucao upd \t\t\t\t\t");
        hql.append("  \t\tWHERE upd.pedido.id = ped.id AND upd.acao = :pAcao AND upd.dataHora = (\t\t\t\t");
        hql.append(" \t SELECT MAX(sub.dataHora) FROM UsuarioPedidoDevolucao sub \t\t\t\t\t\t\t\t");
        hql.append("\t\t\tWHERE sub.pedido.id = ped.id AND sub.acao = :pAcao)\t\t\t\t\t\t\t\t");
        hql.append("  ) AND fi.id = :pFilialId\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        hql.append("  AND ped.faturado = true\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t");
        
        AtsHqlBuilder atsHql = new AtsHqlBuilder();
        
        // Each subclass has its own date column and exclusion flag. Other classes filter only on
        // dataPedido, with no exclusion flag.
        if (getPersistentClass() == Pedido.class) {
            atsHql
                    .entreOpcional("ped.dataHoraConclusao", dataInicial, dataFinal)
                    .igual("ped.excluido", false);  
        } else if (getPersistentClass() == CupomFiscal.class) {
            atsHql
                    .entreOpcional("ped.dataHoraCupom", dataInicial, dataFinal)
                    .igual("ped.cancelado", false); 
        } else {
            atsHql.entreOpcional("ped.dataPedido", dataInicial, dataFinal);
        }
        
        hql.append(" AND ").append(atsHql.toHQL());
        
        // Results are de-duplicated by root entity.
        Query query = getSessao().createQuery(hql.toString())
                .setParameter("pUserId", usuario.getId())
                .setParameter("pFilialId", filial.getId())
                .setParameter("pAcao", AcaoPedido.FATURAMENTO)
                
                .setResultTransformer(DistinctRootEntityResultTransformer.INSTANCE);
        
        // Parameters from AtsHqlBuilder are bound after the fixed ones, so their names must not
        // reuse pUserId, pFilialId or pAcao.
        for (Map.Entry<String, Object> en : atsHql.getParams().entrySet()) {
            query.setParameter(en.getKey(), en.getValue());
        }
                                
        return query.list();
    }
}
