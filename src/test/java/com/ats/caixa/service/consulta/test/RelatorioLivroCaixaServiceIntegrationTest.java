/*
 * Integration test that runs RelatorioLivroCaixaServiceImpl against beans taken from the test
 * application context. testGeraDadosRelatorio groups the second half of all stored movements and
 * writes both the movements and the resulting cash-book entries to XML. testGeraDadosConsulta
 * builds a single entry for the first stored branch and sub-cash. Neither test asserts on its
 * results.
 */
package com.ats.caixa.service.consulta.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Segmento;
import com.ats.caixa.model.bo.movimento.SaldoDiarioCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.consulta.DadoLivroCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.service.consulta.impl.RelatorioLivroCaixaServiceImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.test.BaseTestCase;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class RelatorioLivroCaixaServiceIntegrationTest extends BaseTestCase {

    public void testGeraDadosRelatorio() {

        Collection<MovimentoCaixa> movimentos = criaListaMovimentos();

        RelatorioLivroCaixaServiceImpl<RelatorioLivroCaixaFilter> service = new RelatorioLivroCaixaServiceImpl<RelatorioLivroCaixaFilter>();

        // The service's getter throws ConfigurationException without this BO, and every generated
        // entry needs it for its prior balance.
        service.setSaldoDiarioCaixaBO(getSaldoDiarioCaixaBO());

        Collection<DadoLivroCaixa> livroCaixa = service.geraDadosRelatorio(new RelatorioLivroCaixaFilter(), movimentos);

        realizaDump(livroCaixa, movimentos);
    }

    public void testGeraDadosConsulta() {

        Collection<MovimentoCaixa> movimentos = criaListaMovimentos();

        RelatorioLivroCaixaServiceImpl<RelatorioLivroCaixaFilter> service = new RelatorioLivroCaixaServiceImpl<RelatorioLivroCaixaFilter>();

        service.setSaldoDiarioCaixaBO(getSaldoDiarioCaixaBO());

        RelatorioLivroCaixaFilter filtro = new RelatorioLivroCaixaFilter();

        filtro.setSubCaixa(getSubCaixaTeste());
        filtro.setFilial(getFilialTeste());

        // The returned entry is not checked.
        service.geraDadosConsulta(filtro, movimentos);
    }

    /**
     * Replaces lazily loaded references with the objects returned by the DAO's deproxy. It also
     * clears the branch's tipoPessoa and complementoPessoa and the sub-cash's usuarios and
     * filiais, so those associations are left out of the XML.
     */
    protected void realizaDump(Collection<DadoLivroCaixa> livroCaixa, Collection<MovimentoCaixa> movimentos) {

        for (DadoLivroCaixa dado : livroCaixa) {
            dado.setFilial(deproxy(dado.getFilial(), Filial.class));
            dado.getFilial().setSegmento(deproxy(dado.getFilial().getSegmento(), Segmento.class));
            dado.getFilial().setTipoPessoa(null);
            dado.getFilial().setComplementoPessoa(null);
            dado.setSubCaixa(deproxy(dado.getSubCaixa(), SubCaixa.class));
            dado.getSubCaixa().setUsuarios(null);
            dado.getSubCaixa().setFiliais(null);
            for (MovimentoCaixa mov : dado.getMovimentos()) {
                mov.setFilial(deproxy(mov.getFilial(), Filial.class));
                mov.getFilial().setSegmento(deproxy(mov.getFilial().getSegmento(), Segmento.class));
                mov.setSubCaixa(deproxy(mov.getSubCaixa(), SubCaixa.class));
            }
        }

        try {
            XStream xStream = new XStream(new DomDriver());

            // Paths are relative to the working directory. If the temp folder does not exist,
            // FileOutputStream throws FileNotFoundException, which is rethrown as a
            // RuntimeException.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream("temp/movimentos.xml"), "UTF-8");

            xStream.toXML(movimentos, writer);

            writer.close();

            writer = new OutputStreamWriter(new FileOutputStream("temp/livroCaixa.xml"), "UTF-8");

            xStream.toXML(livroCaixa, writer);

            writer.close();

        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    protected SaldoDiarioCaixaBO<SaldoDiarioCaixa> getSaldoDiarioCaixaBO() {
        return (SaldoDiarioCaixaBO<SaldoDiarioCaixa>) applicationContext.getBean("saldoDiarioCaixaBO");
    }

    /**
     * Skips the first size/2 movements and returns the rest in iteration order. With 7 movements
     * it skips 3 and keeps 4, with 1 it keeps 1, and with none the loop never runs and the list is
     * empty.
     */
    protected Collection<MovimentoCaixa> criaListaMovimentos() {

        BO<MovimentoCaixa> bo = (BO<MovimentoCaixa>) applicationContext.getBean("movimentoCaixaBO");

        Collection<MovimentoCaixa> todos = bo.buscaTodos();

        Iterator<MovimentoCaixa> it = todos.iterator();

        // descarta a primeira metade dos movimentos
        for (int i = 0; i != todos.size() / 2; i++) {
            it.next();
        }

        Collection<MovimentoCaixa> selecionados = new ArrayList<MovimentoCaixa>();
        while (it.hasNext()) {
            selecionados.add(it.next());
        }
        return selecionados;
    }

    /**
     * Takes the first sub-cash returned; with none stored, next() throws NoSuchElementException.
     */
    protected SubCaixa getSubCaixaTeste() {
        BO<SubCaixa> bo = (BO<SubCaixa>) applicationContext.getBean("subCaixaBO");
        return bo.buscaTodos().iterator().next();
    }

    /**
     * Same as getSubCaixaTeste, for branches.
     */
    protected Filial getFilialTeste() {
        BO<Filial> bo = (BO<Filial>) applicationContext.getBean("filialBO");
        return bo.buscaTodos().iterator().next();
    }

    /**
     * Uses the contaCaixaDAO bean's deproxy for every class, not only ContaCaixa.
     */
    public <T> T deproxy(Object maybeProxy, Class<T> baseClass) {
        DAO<Persistent, Serializable> dao = (DAO<Persistent, Serializable>) applicationContext.getBean("contaCaixaDAO");
        return dao.deproxy(maybeProxy, baseClass);
    }

}
