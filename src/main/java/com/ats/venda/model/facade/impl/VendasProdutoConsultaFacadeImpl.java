/*
 * Builds the sales-by-product query. listaDados reads the base search result in pages of 100.
 * processaProduto then turns each item line of each distinct document into its own
 * ConsultaVendasProduto row, without any aggregation, and the rows are paginated. With no item in
 * the filter, every line becomes a row. Otherwise only lines of that item qualify, and only lines
 * of the filter's grade when one is set.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.facade.VendasProdutoConsultaFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaVendasProduto;
import com.ats.venda.model.pojo.filtro.ConsultaVendasProdutoFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * Implementaçaõ da fachada de consulta de vendas por produto.
 * 
 */
public class VendasProdutoConsultaFacadeImpl<Pojo extends Persistent, Filtro extends ConsultaVendasProdutoFilter> extends
    PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements VendasProdutoConsultaFacade<Pojo, Filtro> {

    private static final long serialVersionUID = -4856636278655821865L;

    /**
     * Recupera a consulta trabalhando o retorno do objeto DoctoPedidoDevolucao
     */
    @SuppressWarnings("unused")
    public List<ConsultaVendasProduto> processaProduto(final List<DoctoPedidoDevolucao> venda, final ConsultaVendasProdutoFilter filtro) {
        final List<ConsultaVendasProduto> consulta = new ArrayList<ConsultaVendasProduto>();
        // Document ids already processed, so a document repeated in the base result adds its lines
        // only once.
        List<Long> pedidosAdicionados = new ArrayList<Long>();

        if (venda != null && venda.size() > 0) {
            for (final DoctoPedidoDevolucao doc : venda) {
                if(!pedidosAdicionados.contains(doc.getId())){
                    for (final PedidoItem item : doc.getItens()) {
                        // The line's item and grade are replaced by their deproxied forms before
                        // being compared with the filter or copied to the row. This mutates the
                        // loaded PedidoItem itself.
                        item.setItem(PersistentUtil.deproxy(item.getItem(), Item.class));
                        item.setGrade(PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class));

                        final ConsultaVendasProduto c = new ConsultaVendasProduto();

                        // Both branches build identical rows. They differ only in which lines are
                        // admitted.
                        if (filtro.getItem() == null) {
                            c.setPedido(item.getPedido());
                            c.setItem(item.getItem());
                            // A line without a unit gives a row with a null unit instead of being
                            // dereferenced.
                            if (item.getUnidade() == null) {
                                c.setUnidade(null);
                            } else {
                                c.setUnidade(item.getUnidade().getUnidade());
                            }
                            c.setQuantidade(item.getQuantidadeConvertida());
                            // The total comes from the line's apportioned total, while the average
                            // price is the unit price as is. precoMedio times quantidade therefore
                            // need not equal total.
                            c.setTotal(item.getTotalItemRateado());
                            c.setPrecoMedio(item.getPreco());

                            consulta.add(c);
                        } else if (filtro.getItem().equals(item.getItem())
                            && (filtro.getRelacionamentoGrade() == null || filtro.getRelacionamentoGrade().equals(item.getGrade()))) {
                            c.setPedido(item.getPedido());
                            c.setItem(item.getItem());
                            c.setUnidade(item.getUnidade() == null ? null : item.getUnidade().getUnidade());
                            c.setQuantidade(item.getQuantidadeConvertida());
                            c.setTotal(item.getTotalItemRateado());
                            c.setPrecoMedio(item.getPreco());

                            consulta.add(c);
                        }
                    }
                    pedidosAdicionados.add(doc.getId());
                }
            }
            // Both returns give the same list. Null or empty input yields an empty list, never
            // null.
            return consulta;
        }
        return consulta;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Paginator<Pojo> listaDados(final Filtro filtro) {
        // The base result is read in full for processaProduto, page by page up to the first short
        // page: its paginator knows no size and ends with an empty page, not with null.
        final Paginator<Pojo> paginas = super.listaDados(filtro);
        final List<DoctoPedidoDevolucao> doc = new ArrayList<DoctoPedidoDevolucao>();
        List<DoctoPedidoDevolucao> pagina;
        do {
            // Each request asks for 100 rows starting at the count already read. For example, 230
            // rows arrive as 100, 100 and 30, and the short page ends the loop. With 200 rows, a
            // final empty page ends it.
            pagina = CollectionUtil.asList((Iterator) paginas.page(doc.size(), 100));
            doc.addAll(pagina);
        } while (pagina.size() == 100);
        // The rows are built in memory from the full document list, and only then is the result
        // paginated.
        return (Paginator) PaginatorUtil.paginate(processaProduto(doc, filtro));
    }
}
