/*
 * Builds a per-product sales view for a customer. listaDados loads the whole base search result as
 * documents. processaItensFocoProduto then merges their item lines into one ConsultaProdutoCliente
 * per item id and grade description, summing quantity and total and recomputing the average price.
 * The result is sorted by product code when the filter names no columns, then paginated. The total
 * field serves as scratch state between creating and filling each new row.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ComparatorUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.facade.VendasClienteFocoProdutoConsultaFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.auxiliar.ConsultaProdutoCliente;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.google.common.collect.Ordering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class VendasClienteFocoProdutoConsultaFacadeImpl<Pojo extends Persistent, Filtro extends ConsultaVendasClienteFilter> extends
        PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements VendasClienteFocoProdutoConsultaFacade<Pojo, Filtro> {

    private static final long serialVersionUID = -4856636278655821865L;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    /**
     * This is written for each new aggregated row and read back right away. After processing, it
     * holds the last new line's preco times quantidade.
     */
    private Double total;

    /**
     * Orders rows by product code only. ordena wraps it as a single-element compound Ordering.
     */
    private static class CodigoComparator implements java.util.Comparator<ConsultaProdutoCliente> {
        @Override
        public int compare(final ConsultaProdutoCliente cpc1, final ConsultaProdutoCliente cpc2) {
            return ComparatorUtil.compare(cpc1.getCodigo(), cpc2.getCodigo());
        }
    }

    @SuppressWarnings("unused")
    private List<ConsultaProdutoCliente> processaItensFocoProduto(final List<DoctoPedidoDevolucao> vendas, ConsultaVendasClienteFilter filter) {
        List<ConsultaProdutoCliente> consultaProdutoCliente = new ArrayList<ConsultaProdutoCliente>();
        // Document ids already processed. A document that appears more than once in the base
        // result contributes its lines only once.
        List<Long> pedidosAdicionados = new ArrayList<Long>();
        if (vendas != null && vendas.size() > 0) {
            // Maps each item-and-grade key to the id of the last PedidoItem merged into that key's
            // row.
            HashMap<String, String> mapProdutos = new HashMap<String, String>();
            for (DoctoPedidoDevolucao doc : vendas) {
                if(!pedidosAdicionados.contains(doc.getId())){
                    for (PedidoItem ped : doc.getItens()) {
                        String chavePed = "";
                        boolean jaAdicionado = false;
                        String descricaoGrade = "";

                        // Lines without a grade, or whose grade has no grades list, keep an empty
                        // description. Their key is therefore just the item id.
                        if (ped.getGrade() != null && ped.getGrade().getGrades() != null) {
                            descricaoGrade = descricaoGrade(ped);
                        }

                        chavePed = montaChaveIdGrade(ped.getItem().getId().toString(), descricaoGrade);
                        // With no item filter every line passes. Otherwise only lines whose item
                        // has the filter's item id pass.
                        if ((filter.getItem() != null && ped.getItem().getId().equals(filter.getItem().getId())) || filter.getItem() == null) {
                            if (mapProdutos.size() != 0 && mapProdutos.containsKey(chavePed)) {
                                // Produto/grade já listado: acumula, exceto se for o mesmo item de pedido
                                for (ConsultaProdutoCliente c : consultaProdutoCliente) {
                                    if (montaChaveIdGrade(c.getId().toString(), c.getGrade()).equals(chavePed)) {
                                        // A line is skipped only when its id equals the id stored
                                        // for this key, which is the line merged most recently.
                                        if (mapProdutos.get(chavePed).equals(ped.getId().toString())) {
                                            jaAdicionado = true;
                                        }
                                        if (jaAdicionado) {
                                            jaAdicionado = false;
                                            break;
                                        }
                                        // Merging example: a first line of quantity 2 at 5.0 gives
                                        // total 10.0 and average 5.0. A second line of quantity 3
                                        // at 7.0 makes the quantity 5, the total 10.0 + 21.0 =
                                        // 31.0 and the average 6.2. The quantity added is the
                                        // converted one, while the total uses the raw quantidade.
                                        c.setQuantidade(c.getQuantidade() + ped.getQuantidadeConvertida());
                                        c.setTotal(c.getTotal() + (ped.getQuantidade() * ped.getPreco()));
                                        c.setPrecoMedio(c.getTotal() / c.getQuantidade());
                                        mapProdutos.put(chavePed, ped.getId().toString());
                                        break;
                                    }
                                }

                            } else {
                                // A new row starts from preco times quantidade of its first line.
                                setTotal(ped.getPreco() * ped.getQuantidade());

                                ConsultaProdutoCliente consulta = new ConsultaProdutoCliente();
                                consulta.setId(ped.getItem().getId());
                                consulta.setCodigo(ped.getItem().getCodigo());
                                consulta.setGrade(descricaoGrade);
                                consulta.setPrecoMedio(ped.getPrecoConvertido());
                                consulta.setProduto(ped.getItem().getDescricao());
                                consulta.setQuantidade(ped.getQuantidadeConvertida());
                                consulta.setReferencia(ped.getItem().getReferencia());
                                // This replaces the converted price set above with total divided
                                // by the converted quantity. For example, 10.0 / 2 gives 5.0, and
                                // the total line then recomputes to 10.0.
                                consulta.setPrecoMedio(getTotal() / consulta.getQuantidade());
                                consulta.setTotal(consulta.getQuantidade() * consulta.getPrecoMedio());
                                consulta.setUnidade(ped.getItem().getUnidade().getUnidade().getDescricao());
                                mapProdutos.put(chavePed, ped.getId().toString());
                                consultaProdutoCliente.add(consulta);
                            }
                        }
                    }
                    // The document is marked only after all its lines are handled. Its own
                    // duplicate lines are filtered through mapProdutos instead.
                    pedidosAdicionados.add(doc.getId());
                }
            }
        }

        // With columns named in the filter, rows stay in the order of their first appearance.
        if (NullUtil.isEmpty(filter.getColunas())) {
            ordena(consultaProdutoCliente);
        }

        return consultaProdutoCliente;
    }

    @SuppressWarnings("unused")
    public String descricaoGrade(PedidoItem pojo) {
        String grade = "";
        if (pojo != null) {
            grade = getRelacionamentoGradeBO().getDescricao(pojo.getGrade());
        } else {
            grade = "PADRÃO";
        }
        return grade;
    }

    private String montaChaveIdGrade(final String codigo, final String descricaoResumidaGrade) {
        // Both parts are trimmed and upper-cased before concatenation, so item "12" with grade " p
        // " gives key "12P". Grade descriptions that differ only in case or outer spaces share a
        // row.
        return new StringBuilder(codigo.toUpperCase().trim()).append(descricaoResumidaGrade.toUpperCase().trim()).toString();
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public Paginator<Pojo> listaDados(final Filtro filtro) {
        // eagerList materializes the whole base result before aggregation, because merging needs
        // every line. The raw cast assumes the base search yields DoctoPedidoDevolucao rows.
        List<DoctoPedidoDevolucao> doc = (List) PaginatorUtil.eagerList(super.listaDados(filtro));
        return (Paginator) PaginatorUtil.paginate(processaItensFocoProduto(doc, filtro));
    }

    @SuppressWarnings("unused")
    private void ordena(List<ConsultaProdutoCliente> retorno) {
        final Comparator<ConsultaProdutoCliente> comparator = Ordering.compound(CollectionUtil
                .listOf(new CodigoComparator()));
        Collections.sort(retorno, comparator);
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        return relacionamentoGradeBO;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Double getTotal() {
        return total;
    }
}
