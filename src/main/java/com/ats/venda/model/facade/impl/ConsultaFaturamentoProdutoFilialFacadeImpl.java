/*
 * Builds a paged master-detail list of products with their stock per branch and a unit price equal
 * to total value divided by total stock. The rows come from the DoctoPedidoDevolucaoBO query for
 * the filter. Each product becomes one master row, and products that use a grid also get one
 * detail row per grid entry. Before a product's rows are built, every branch in the filter is
 * added with zero stock to each grid's branch map. The BO must be set through the setter before
 * listaDados is called.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.facade.ConsultaFaturamentoProdutoFilialFacade;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultaFaturamentoProdutoFilialFacadeImpl<Mestre extends DadoFaturamentoProdutoFilial, Detalhe extends DadoFaturamentoProdutoFilial, Filtro extends FaturamentoProdutoFilialFilter> implements ConsultaFaturamentoProdutoFilialFacade<Mestre, Detalhe, Filtro> {

    /**
     * Injected through the setter and read only through the getter, which throws when it was never
     * set.
     */
    private DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO;

    @Override
    public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {
        List<MestreDetalhe<Mestre, Detalhe>> mestres = new ArrayList<MestreDetalhe<Mestre, Detalhe>>();
        // Fetching comes first, so a missing BO fails before any rows are built; a null query
        // result becomes an empty collection and yields an empty page.
        Collection<FaturamentoProdutoFilialAux> dados = this.obtemDados(filtro);
        this.processaDados(dados, mestres, filtro);
        return this.paginaDados(mestres);
    }

    protected void processaDados(Collection<FaturamentoProdutoFilialAux> dados, List<MestreDetalhe<Mestre, Detalhe>> mestres, FaturamentoProdutoFilialFilter filtro) {
        for (FaturamentoProdutoFilialAux aux : NullUtil.collectionNotNull(dados)) {
            // Must run before criaDadosMestre: it adds zero-stock entries to the grade maps, so
            // the master's merged map and each detail map already list every filtered branch.
            this.populaDadosGradeFiliaisFaltantes(aux, filtro);
            mestres.add(this.criaDadosMestre(filtro, aux));
        }
    }

    /**
     * Builds one master row and its grid details from one product. Example: grades worth 100 and
     * 50 with stock {A:3, B:2} and {A:5} give details priced 100/5=20 and 50/5=10, then a master
     * with stock {A:8, B:2} priced 150/10=15, before rounding.
     */
    private MestreDetalhe<Mestre, Detalhe> criaDadosMestre(FaturamentoProdutoFilialFilter filtro, FaturamentoProdutoFilialAux aux) {
        MestreDetalhe<Mestre, Detalhe> mestreDetalhe = this.criaMestreDetalhe();
        Mestre mestre = this.criaMestre();
        Map<String, Double> filialEstoque = this.criaMapaEstoquePorFilial();
        mestre.setCodigo(aux.getCodigo());
        mestre.setDescricao(aux.getDescricao());
        Double valorUnitario = 0D;
        for (FaturamentoProdutoFilialGradeAux grade : NullUtil.collectionNotNull(aux.getGrades())) {
            Detalhe detalhe = (Detalhe) new DadoFaturamentoProdutoFilial();
            // Products without a grid get no detail rows, but their grades still feed the master's
            // stock and value below.
            if (aux.isUsaGrade()) {
                detalhe.setDescricao(grade.getDescricao());
                detalhe.setPrecoUnitario(this.calculaPrecoUnitario(grade.getValorUnitario(), grade.getValorEstoqueFilial()));
                detalhe.setEstoqueFiliais(grade.getValorEstoqueFilial());
                mestreDetalhe.getDetalhes().add(detalhe);
            }
            this.preencheDadosEstoqueFiliais(filialEstoque, grade.getValorEstoqueFilial());
            // A null grade value counts as zero in the master's summed value.
            valorUnitario += NullUtil.doubleNotNull(grade.getValorUnitario());
        }
        mestre.setEstoqueFiliais(filialEstoque);
        mestre.setPrecoUnitario(this.calculaPrecoUnitario(valorUnitario, filialEstoque));
        mestreDetalhe.setMestre(mestre);
        // Every master row starts collapsed.
        mestreDetalhe.setExpandido(false);
        return mestreDetalhe;
    }

    protected Double calculaPrecoUnitario(Double valorUnitario, Map<String, Double> valorEstoqueFilial) {
        // Null stock counts as zero, and zero total stock gives a price of zero.
        double estoqueCompletoGrade = NullUtil.doubleNotNull(this.calculaEstoqueGrade(valorEstoqueFilial));
        if (estoqueCompletoGrade == 0D) {
            return 0D;
        }
        // Null value counts as zero before dividing and rounding.
        return DoubleUtil.arredondaValor(NullUtil.doubleNotNull(valorUnitario) / estoqueCompletoGrade);
    }

    /**
     * Sums a branch stock map, with null stock values counted as zero, so {A:3, B:null} gives 3.
     * The map itself must not be null, because its keySet is read directly.
     */
    protected Double calculaEstoqueGrade(Map<String, Double> valorEstoqueFilial) {
        Double estoque = 0D;
        for (String key : NullUtil.setNotNull(valorEstoqueFilial.keySet())) {
            estoque += NullUtil.doubleNotNull(valorEstoqueFilial.get(key));
        }
        return estoque;
    }

    /**
     * Merges one grade's branch stock into the master map. A branch seen for the first time is
     * copied as is, even a null value. A branch seen again is summed with nulls as zero, so
     * {A:null} followed by {A:5} leaves A at 5.
     */
    protected void preencheDadosEstoqueFiliais(Map<String, Double> filialEstoque, Map<String, Double> valorEstoqueFilial) {
        for (String key : NullUtil.setNotNull(valorEstoqueFilial.keySet())) {
            if (!filialEstoque.containsKey(key)) {
                filialEstoque.put(key, valorEstoqueFilial.get(key));
            } else {
                Double estoque = NullUtil.doubleNotNull(filialEstoque.get(key)) + NullUtil.doubleNotNull(valorEstoqueFilial.get(key));
                filialEstoque.put(key, estoque);
            }
        }
    }

    private void populaDadosGradeFiliaisFaltantes(FaturamentoProdutoFilialAux aux, FaturamentoProdutoFilialFilter filtro) {
        // Nothing is added when the product has no grades or the filter has no branch array.
        if (!NullUtil.isEmpty(aux.getGrades()) && filtro.getFiliais() != null) {
            Filial[] filiaisFiltro = filtro.getFiliais();
            for (FaturamentoProdutoFilialGradeAux grade : NullUtil.collectionNotNull(aux.getGrades())) {
                this.populaFilialEstoqueFaltanteSeNecessario(grade.getValorEstoqueFilial(), filiaisFiltro);
            }
        }
    }

    private void populaFilialEstoqueFaltanteSeNecessario(Map<String, Double> valorEstoqueFilial, Filial[] filiaisFiltro) {
        for (Filial f : filiaisFiltro) {
            // The lookup uses the branch code with null replaced by NullUtil.stringNotNull, but
            // the zero entry is stored under the raw code.
            if (!valorEstoqueFilial.containsKey(NullUtil.stringNotNull(f.getCodigoFilial()))) {
                valorEstoqueFilial.put(f.getCodigoFilial(), 0D);
            }
        }
    }

    private MestreDetalhe<Mestre, Detalhe> criaMestreDetalhe() {
        MestreDetalhe<Mestre, Detalhe> mestreDetalhe = new MestreDetalhe();
        // The detail list is created here so that criaDadosMestre can append to it directly.
        mestreDetalhe.setDetalhes(new ArrayList<Detalhe>());
        return mestreDetalhe;
    }

    private Mestre criaMestre() {
        return (Mestre) new DadoFaturamentoProdutoFilial();
    }

    private Map<String, Double> criaMapaEstoquePorFilial() {
        return new HashMap<String, Double>();
    }

    private Paginator<MestreDetalhe<Mestre, Detalhe>> paginaDados(List<MestreDetalhe<Mestre, Detalhe>> mestres) {
        return PaginatorUtil.paginate(mestres);
    }

    private Collection<FaturamentoProdutoFilialAux> obtemDados(Filtro filtro) {
        // A null result from the BO becomes an empty collection, so processaDados always gets
        // something to iterate.
        return NullUtil.collectionNotNull(this.getDoctoPedidoDevolucaoBO().buscaDadosConsultaFaturamentoProdutoFilial(filtro));
    }

    public DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> getDoctoPedidoDevolucaoBO() {
        if (this.doctoPedidoDevolucaoBO == null) {
            throw new ConfigurationException("BO de DoctoPedidoDevolucao não configurado.");
        }
        return this.doctoPedidoDevolucaoBO;
    }

    public void setDoctoPedidoDevolucaoBO(DoctoPedidoDevolucaoBO<DoctoPedidoDevolucao> doctoPedidoDevolucaoBO) {
        this.doctoPedidoDevolucaoBO = doctoPedidoDevolucaoBO;
    }
}
