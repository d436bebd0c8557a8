/*
 * Builds a paged list of sales-goal rows for representation sales. Rows are built only when the
 * filter names a goal target and access to TipoSistema.JAVA_REPRESENTACAO is granted. Sales from
 * MetaGeralBO are either grouped by entity (branch, seller or a plain string key) or kept as one
 * "Geral" group. Each group is split by order month, summed into equal periods of the year, and
 * turned into realized order and invoicing totals with their percentages of the goal, keyed by
 * period labels. The BO and the access service must be injected through their setters before
 * processaDados runs.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.senha.pojo.enumeration.TipoSistema;
import com.ats.venda.model.bo.MetaGeralBO;
import com.ats.venda.model.facade.ConsultaMetasFacade;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.auxiliar.MetasAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ValorMetasAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendasParaMetasAux;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.filtro.ConsultaMetasFilter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

public class ConsultaMetasFacadeImpl<Pojo extends MetasAuxiliar, Filtro extends ConsultaMetasFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements ConsultaMetasFacade<Pojo, Filtro> {

    private static final long serialVersionUID = 3440215627353062017L;

    private MetaGeralBO<MetaGeral> metaGeralBO;
    private AcessoService<Permissao> acessoService;

    @Override
    public List<Pojo> processaDados(Filtro filtro) {
        List<Pojo> listas = new ArrayList<Pojo>();
        // The access check runs only when a target is set. Otherwise, or when access is denied,
        // the result is an empty list.
        if (filtro.getMetaPara() != null && this.getAcessoService().permiteAcesso(TipoSistema.JAVA_REPRESENTACAO)) {
            List<VendasParaMetasAux> dados = this.getMetaGeralBO().listaVendasRepresentacaoPorTipo(filtro);
            // Any target other than GERAL produces one row per entity, in the order returned by
            // agrupamentoPorEntidade.
            if (!filtro.getMetaPara().equals(EstabelecerMeta.GERAL)) {
                HashMap<Object, List<VendasParaMetasAux>> agrupamentoEntidade = this.agrupamentoPorEntidade(dados);
                // When no sales were found, the grouping is empty and control falls through to
                // return the empty list.
                if (!agrupamentoEntidade.isEmpty()) {
                    MetasAuxiliar meta;
                    for (Object obj : agrupamentoEntidade.keySet()) {
                        meta = new MetasAuxiliar();
                        if (obj instanceof Filial) {
                            meta.setEntidade(((Filial) obj).getCodigoFilial() + " - " + ((Filial) obj).getNome());
                            meta.setMapValores(this.processaAgrupamentoPeriodo(agrupamentoEntidade.get(obj)));
                        } else if (obj instanceof Vendedor) {
                            meta.setEntidade(((Vendedor) obj).getCodigo() + " - " + ((Vendedor) obj).getNome());
                            meta.setMapValores(this.processaAgrupamentoPeriodo(agrupamentoEntidade.get(obj)));
                        } else {
                            // Keys that are neither Filial nor Vendedor are cast to String, so any
                            // other key type throws ClassCastException.
                            meta.setEntidade((String) obj);
                            meta.setMapValores(this.processaAgrupamentoPeriodo(agrupamentoEntidade.get(obj)));
                        }
                        listas.add((Pojo) meta);
                    }
                    return listas;
                }
            } else {
                // The GERAL target yields a single row that covers all sales without grouping.
                MetasAuxiliar meta = new MetasAuxiliar();
                meta.setEntidade("Geral");
                meta.setMapValores(this.processaAgrupamentoPeriodo(dados));
                listas.add((Pojo) meta);
            }
        }
        return listas;
    }

    public HashMap<Object, List<VendasParaMetasAux>> agrupamentoPorEntidade(List<VendasParaMetasAux> dados) {
        // LinkedHashMap keeps entities in the order they first appear in the sales. Grouping
        // relies on the equals and hashCode of the entity objects.
        HashMap<Object, List<VendasParaMetasAux>> map = new LinkedHashMap<Object, List<VendasParaMetasAux>>();
        for (VendasParaMetasAux aux : NullUtil.listNotNull(dados)) {
            if (!map.containsKey(aux.getEntidade())) {
                map.put(aux.getEntidade(), new ArrayList<VendasParaMetasAux>());
                map.get(aux.getEntidade()).add(aux);
            } else {
                map.get(aux.getEntidade()).add(aux);
            }
        }
        return map;
    }

    @Override
    public Paginator<Pojo> listaDados(Filtro filtro) {
        // Recomputes the whole list on every call and paginates it.
        return PaginatorUtil.paginate(this.processaDados(filtro));

    }

    /**
     * Returns null when the group has no sales. Otherwise it returns a LinkedHashMap from period
     * label to totals, in period order, because valoresMap is a TreeMap.
     */
    public HashMap<String, ValorMetasAuxiliar> processaAgrupamentoPeriodo(List<VendasParaMetasAux> agrupamento) {

        VendasParaMetasAux primeiroAux = CollectionUtil.primeiro(agrupamento);
        if (primeiroAux == null) {
            return null;
        }

        // Agrupa as vendas pelo mês do pedido (1 a 12)
        HashMap<Integer, List<VendasParaMetasAux>> map = new HashMap<Integer, List<VendasParaMetasAux>>();
        ValorMetasAuxiliar valor;
        int mesAux;
        for (VendasParaMetasAux aux : agrupamento) {
            mesAux = aux.getDataPedido().getMonth() + 1;
            if (!map.containsKey(mesAux)) {
                map.put(mesAux, new ArrayList<VendasParaMetasAux>());
            }
            map.get(mesAux).add(aux);
        }

        // Soma os meses em períodos de "mes" meses cada
        int mes = 12 / primeiroAux.getPeriodo().getMeses();
        TreeMap<Integer, ValorMetasAuxiliar> valoresMap = new TreeMap<Integer, ValorMetasAuxiliar>();
        int posicao = 1;
        int count = 0;
        // Every month from 1 to 12 is visited even when it has no sales, so every period gets an
        // entry.
        for (int i = 1; i <= 12; i++) {
            // The first month of each period creates its entry with zero totals and zero
            // percentages.
            if (!valoresMap.containsKey(posicao)) {
                valoresMap.put(posicao, new ValorMetasAuxiliar());
                valoresMap.get(posicao).setValorFaturamentoRealizado(new BigDecimal(0));
                valoresMap.get(posicao).setValorPedidoRealizado(new BigDecimal(0));
                valoresMap.get(posicao).setPercentualFaturamento(0D);
                valoresMap.get(posicao).setPercentualPedido(0D);
                // Every period gets the same two goal values, taken from the monthly map as a
                // whole.
                valoresMap.get(posicao).setValorFaturamentoMeta(this.retornaValorMetaFaturamento(map));
                valoresMap.get(posicao).setValorPedidoMeta(this.retornaValorMetaPedidos(map));
            }
            // A month without sales passes null, which getValoresAgrupado treats as an empty list,
            // leaving the totals unchanged.
            valor = this.getValoresAgrupado(valoresMap.get(posicao), map.get(i));
            valoresMap.put(posicao, valor);
            count += 1;
            // After mes months the count resets and the next months go to a new position.
            if (count == mes) {
                posicao += 1;
                count = 0;
            }
        }

        HashMap<String, ValorMetasAuxiliar> mapFinal = new LinkedHashMap<String, ValorMetasAuxiliar>();
        // Only mes of 12, 6, 4, 3 or 1 gets labels; any other value returns an empty map.
        if (mes == 12) {
            for (Integer key : valoresMap.keySet()) {
                // With mes 12 there is only position 1, so the single label is "Anual".
                mapFinal.put("Anual", valoresMap.get(key));
            }
            return mapFinal;
        } else if (mes == 6) {
            for (Integer key : valoresMap.keySet()) {
                mapFinal.put(key + "° Semestre", valoresMap.get(key));
            }
            return mapFinal;
        } else if (mes == 4) {
            for (Integer key : valoresMap.keySet()) {
                mapFinal.put(key + "° Quadrimestre", valoresMap.get(key));
            }
            return mapFinal;
        } else if (mes == 3) {
            for (Integer key : valoresMap.keySet()) {
                mapFinal.put(key + "° Trimestre", valoresMap.get(key));
            }
            return mapFinal;
        } else if (mes == 1) {
            for (Integer key : valoresMap.keySet()) {
                mapFinal.put(key + "° Mes", valoresMap.get(key));
            }
            return mapFinal;
        }
        return mapFinal;
    }

    /**
     * Adds each sale's order and invoiced values to the running totals, with nulls treated as
     * zero, and recomputes both percentages after each sale. The same object is updated and
     * returned.
     */
    public ValorMetasAuxiliar getValoresAgrupado(ValorMetasAuxiliar valor, List<VendasParaMetasAux> vendas) {
        for (VendasParaMetasAux aux : NullUtil.listNotNull(vendas)) {
            valor.setValorPedidoRealizado(valor.getValorPedidoRealizado().add(aux.getValorPedidos() != null ? aux.getValorPedidos() : new BigDecimal(0)));
            valor.setValorFaturamentoRealizado(valor.getValorFaturamentoRealizado().add(aux.getValorFaturado() != null ? aux.getValorFaturado() : new BigDecimal(0)));

            // Percentage is realized × 100 / goal, rounded HALF_UP to two decimals, so 500 against
            // a goal of 2000 gives 25.00. A zero goal makes BigDecimal.divide throw
            // ArithmeticException.
            valor.setPercentualFaturamento(BigDecimalUtil.currency(valor.getValorFaturamentoRealizado()).multiply(BigDecimalUtil.CEM).divide(valor.getValorFaturamentoMeta(), 2, RoundingMode.HALF_UP).doubleValue());
            valor.setPercentualPedido(BigDecimalUtil.currency(valor.getValorPedidoRealizado()).multiply(BigDecimalUtil.CEM).divide(BigDecimalUtil.currency(valor.getValorPedidoMeta()), 2, RoundingMode.HALF_UP).doubleValue());
        }
        return valor;
    }

    /**
     * Returns the invoicing goal of the first sale in the month group visited last, so all periods
     * share one goal. The initial zero survives only for an empty map, which
     * processaAgrupamentoPeriodo never passes.
     */
    public BigDecimal retornaValorMetaFaturamento(HashMap<Integer, List<VendasParaMetasAux>> map) {
        BigDecimal meta = new BigDecimal(0);
        for (Integer key : map.keySet()) {
            meta = map.get(key).iterator().next().getValorMetaFaturado();
        }
        return meta;
    }

    /**
     * Same rule as retornaValorMetaFaturamento, applied to the orders goal.
     */
    public BigDecimal retornaValorMetaPedidos(HashMap<Integer, List<VendasParaMetasAux>> map) {
        BigDecimal meta = new BigDecimal(0);
        for (Integer key : map.keySet()) {
            meta = map.get(key).iterator().next().getValorMetaPedidos();
        }
        return meta;
    }

    public MetaGeralBO<MetaGeral> getMetaGeralBO() {
        return metaGeralBO;
    }

    public void setMetaGeralBO(MetaGeralBO<MetaGeral> metaGeralBO) {
        this.metaGeralBO = metaGeralBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
