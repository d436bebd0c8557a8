/*
 * Exercises three protected calculations of the product-by-branch billing facade by calling them
 * through a nested subclass that only delegates to the superclass. setUp runs before every test
 * and builds a fresh two-product fixture: one product without grade, and one with a single grade
 * that holds stock per branch. It also builds a filter holding one branch. A jMock Mockery is
 * created and verified in tearDown, but no mocks or expectations are registered in this class. The
 * tests check the master count and codes, a stock total and a unit price, each against
 * hand-computed numbers.
 */
package com.ats.venda.model.facade.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.facade.impl.ConsultaFaturamentoProdutoFilialFacadeImpl;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialGradeAux;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Mockery;

public class ConsultaFaturamentoProdutoFilialFacadeTest extends TestCase {

    private Mockery mockery;

    private ClasseTestada facade;

    private Collection<FaturamentoProdutoFilialAux> dados;

    private FaturamentoProdutoFilialFilter filtro;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        mockery = new Mockery();
        facade = new ClasseTestada();
        filtro = new FaturamentoProdutoFilialFilter();
        dados = new ArrayList<>();
        // The collection is copied from the helper's fresh list, so each test can read or change
        // it without affecting the others.
        dados.addAll(preencheDadoParaTest());

        Filial filial = new Filial();
        filial.setCodigoFilial("001");

        // The filter carries a single branch with code "001", passed as a one-element array.
        filtro.setFiliais(new Filial[]{filial});
    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();

        mockery.assertIsSatisfied();
    }

    /**
     * teste para o processamento os dados faturamento por produto filial
     */
    public void testProcessaDados() {
        // The list starts empty and the facade appends to it, so its size afterwards is what the
        // facade produced.
        List<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> mestres = new ArrayList<>();

        facade.processaDados(dados, mestres, filtro);

        List<String> lista = Arrays.asList("000001", "000002");

        // Two products go in, so the test expects exactly two masters out.
        assertTrue(dados.size() == mestres.size());

        // Iterates the input products through collectionNotNull and checks that each code is one
        // of the two fixture codes.
        for (FaturamentoProdutoFilialAux aux : NullUtil.<FaturamentoProdutoFilialAux>collectionNotNull(dados)) {
            assertTrue(lista.contains(aux.getCodigo()));
        }

    }

    /**
     * Teste para recuperar o calculo do estoque total
     */
    public void testCalculaEstoqueGrade() {

        Map<String, Double> map = new HashMap<>();
        // Stock per branch keyed by branch code; the expected total below is 5.0 + 1.0 = 6.0.
        map.put("001", 5.0);
        map.put("002", 1.0);

        Double retorno = facade.calculaEstoqueGrade(map);

        assertEquals(Double.valueOf(6.0), retorno);

    }

    /**
     * Teste para o calculo do preço unitário
     */
    public void testCalculaPrecoUnitario() {

        Map<String, Double> map = new HashMap<>();
        map.put("001", 5.0);
        map.put("002", 5.0);

        Double valorUnitario = 500.0;

        // Stocks 5.0 and 5.0 sum to 10.0, and the expected result 50.0 equals the unit value 500.0
        // divided by that total.
        Double retorno = facade.calculaPrecoUnitario(valorUnitario, map);

        assertEquals(Double.valueOf(50.0), retorno);

    }

    /**
     * Product "000001" has no grade. Product "000002" has one grade, id 3, with unit value 50.0
     * and stock 5.0 at branch "001" and 1.0 at "002".
     */
    private Collection<FaturamentoProdutoFilialAux> preencheDadoParaTest() {
        Collection<FaturamentoProdutoFilialAux> dados = new ArrayList<>();

        FaturamentoProdutoFilialAux aux = new FaturamentoProdutoFilialAux();
        aux.setIdProduto(1L);
        aux.setCodigo("000001");
        aux.setDescricao("produto");
        aux.setUsaGrade(false);

        dados.add(aux);

        FaturamentoProdutoFilialAux aux1 = new FaturamentoProdutoFilialAux();
        aux1.setIdProduto(2L);
        aux1.setCodigo("000002");
        aux1.setDescricao("produto 2");
        aux1.setUsaGrade(true);
        aux1.setGrades(new ArrayList<FaturamentoProdutoFilialGradeAux>());
        FaturamentoProdutoFilialGradeAux gradeAux = new FaturamentoProdutoFilialGradeAux();
        gradeAux.setDescricao("Grade 1");
        gradeAux.setId(3L);
        gradeAux.setValorUnitario(50.0);

        Map<String, Double> map = new HashMap<>();
        map.put("001", 5.0);
        map.put("002", 1.0);

        gradeAux.setValorEstoqueFilial(map);

        aux1.getGrades().add(gradeAux);
        dados.add(aux1);

        return dados;
    }

    /**
     * The facade lives in another package, so its protected methods cannot be called from here;
     * these overrides call super unchanged, which lets the enclosing test class reach them.
     */
    public static class ClasseTestada extends ConsultaFaturamentoProdutoFilialFacadeImpl<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial, FaturamentoProdutoFilialFilter> {

        @Override
        protected void processaDados(Collection<FaturamentoProdutoFilialAux> dados, List<MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>> mestres, FaturamentoProdutoFilialFilter filtro) {
            super.processaDados(dados, mestres, filtro);
        }

        @Override
        protected Double calculaEstoqueGrade(Map<String, Double> valorEstoqueFilial) {
            return super.calculaEstoqueGrade(valorEstoqueFilial);
        }

        @Override
        protected Double calculaPrecoUnitario(Double valorUnitario, Map<String, Double> valorEstoqueFilial) {
            return super.calculaPrecoUnitario(valorUnitario, valorEstoqueFilial);
        }
    }

}
