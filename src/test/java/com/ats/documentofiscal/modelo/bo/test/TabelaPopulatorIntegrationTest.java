/*
 * Integration test that builds three ItemNota objects, each with a looked-up item and unit, a
 * discount, an IPI rate and three serials, and renders them through the table object engine for
 * the itensNotaEntrada table, printing the result. Spring beans come by name from the inherited
 * applicationContext, and most helpers here only fetch and cast them. The test asserts nothing, so
 * it passes unless a lookup or engine call throws.
 */
package com.ats.documentofiscal.modelo.bo.test;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.framework.facade.PesquisaFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.pojo.ResultFilter;
import com.ats.framework.model.pojo.impl.ResultFilterImpl;
import com.ats.framework.model.pojo.impl.SimpleModeloCampoImpl;
import com.ats.framework.tabela.engine.AtsTabelaEngine;
import com.ats.framework.tabela.engine.impl.AtsTabelaCollectionEngineImpl;
import com.ats.framework.tabela.engine.impl.AtsTabelaObjectEngineImpl;
import com.ats.framework.tabela.populator.AtsTabelaPopulator;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.BigDecimalUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

public class TabelaPopulatorIntegrationTest extends BaseTestCase {

    protected AtsTabelaPopulator getPopulator() {
        return (AtsTabelaPopulator) applicationContext.getBean("atsTabelaObjectPopulator");
    }

    protected PesquisaFacade getPesquisaFacade() {
        return (PesquisaFacade) applicationContext.getBean("testeItemNotaEntradaPesquisaFacade");
    }

    protected AtsTabelaEngine getEngine() {
        // Casts to the object engine implementation and returns it as the AtsTabelaEngine
        // interface; a bean of another type fails here with ClassCastException.
        return (AtsTabelaObjectEngineImpl) applicationContext.getBean("atsTabelaObjectEngine");
    }

    protected AtsTabelaEngine getCollectionEngine() {
        return (AtsTabelaCollectionEngineImpl) applicationContext.getBean("atsTabelaCollectionEngine");
    }

    protected BO getBO(String nomeBO) {
        return (BO) applicationContext.getBean(nomeBO);
    }

    /**
     * Builds a filter with six columns and three rows of six cells; each row holds 0 to 5, so the
     * column with ordem i lines up with cell i-1. test() does not use it.
     */
    protected ResultFilter preparaResulthFilter() {
        ResultFilterImpl resulthFilter = new ResultFilterImpl();
        Collection<ModeloCampo> campos = new ArrayList<ModeloCampo>();
        // Runs for i = 1 to 6, giving ids and ordem 1 to 6; every column shares the title Nome and
        // none is totalled.
        for (Integer i = 1; i < 7; i++) {
            SimpleModeloCampoImpl modeloCampo = new SimpleModeloCampoImpl();
            // Converts through a string because i is a boxed Integer; the id equals i, for example
            // 3 becomes 3L.
            modeloCampo.setId(Long.parseLong(i.toString()));
            modeloCampo.setTitulo("Nome");
            modeloCampo.setOrdem(i);
            modeloCampo.setTotalizar(false);
            campos.add(modeloCampo);
        }
        resulthFilter.setCampos(campos);
        Collection<Object[]> dados = new ArrayList<Object[]>();
        for (Integer i = 0; i < 3; i++) {
            Object teste[] = new Object[6];
            for (Integer j = 0; j < 6; j++) {
                teste[j] = j;
            }
            dados.add(teste);
        }
        resulthFilter.setDados(dados);
        return resulthFilter;
    }

    /**
     * Each of the three items gets id 1, price 300, quantity 3, a 10% discount percent and value,
     * and a 10% IPI rate, so the rows differ only by object identity.
     */
    protected Collection<ItemNota> preparaColecaoTeste() {
        Collection<ItemNota> retorno = new ArrayList<ItemNota>();
        for (Integer i = 0; i < 3; i++) {
            ItemNota novoItem = new ItemNota();
            novoItem.setId(1L);
            novoItem.setPreco(BigDecimal.valueOf(300.0));
            novoItem.setQuantidade(BigDecimal.valueOf(3.0));
            Item item = new Item();
            item.setId(9L);
            novoItem.setItem((Item) getBO("itemBO").busca(item));
            novoItem.setDescontoItem(new DescontoItem());
            novoItem.getDescontoItem().setPercentual(BigDecimalUtil.percent(10.0));
            novoItem.getDescontoItem().setValor(BigDecimalUtil.percent(10.0));
            novoItem.setIpi(new IpiItem());
            novoItem.getIpi().setAliquota(BigDecimalUtil.percent(10.0));
            UnidadeItem unidade = new UnidadeItem();
            unidade.setId(81L);
            unidade.setFatorConversao(200.);
            // The unit points at the search object, a bare Item holding only id 9, not at the Item
            // returned by itemBO.
            unidade.setItem(item);
            Unidade esquema = new Unidade();
            esquema.setId(1L);
            unidade.setUnidade((Unidade) getBO("unidadeBO").busca(esquema));
            novoItem.setUnidade(unidade);
            ArrayList<ItemNotaEntradaSerial> itensNotaEntradaSerial = new ArrayList<ItemNotaEntradaSerial>();
            // Three serials per item, ids 0 to 2 with texts " serial + 0" to " serial + 2"; the
            // plus sign is literal text inside the string.
            for (Long c = 0L; c < 3; c++) {
                ItemNotaEntradaSerial t = new ItemNotaEntradaSerial();
                t.setId(c);
                Serial serial = new Serial();
                serial.setSerial(" serial + " + c.toString());
                t.setSerial(serial);
                itensNotaEntradaSerial.add(t);
            }
            novoItem.setItensNotaEntradaSerial(itensNotaEntradaSerial);
            retorno.add(novoItem);
        }
        return retorno;
    }

    public void test() {
        Collection<ItemNota> colecao = preparaColecaoTeste();
        AtsTabelaEngine engine = getEngine();
        // The test sets the table name, then initializes the populator with the collection and its
        // class, then applies the XML configuration, and only then asks for the rendered content.
        engine.setNomeTabela("itensNotaEntrada");
        engine.inicializaPopulator(colecao, ItemNota.class);
        engine.aplicaXMLConfig();
        System.out.println("RESULTADO : " + engine.processaTabelContent());
    }
}
