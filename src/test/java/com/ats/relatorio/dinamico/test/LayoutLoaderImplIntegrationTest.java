package com.ats.relatorio.dinamico.test;

import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutBuilder;
import com.ats.relatorio.dinamico.LayoutLoader;
import com.ats.relatorio.dinamico.test.util.DadosTeste;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Testes do serviço de carregamento de Layouts.
 *
 * @see LayoutLoader
 */
public class LayoutLoaderImplIntegrationTest extends BaseTestCase {
    /**
     * Verifica se o Layout será devidamente construído.
     */
    public void testCarregaLayout() {
        // Passes as long as carregaLayout throws nothing; the returned layout is not inspected.
        LayoutLoader loader = getLayoutLoader();
        Relatorio rel = DadosTeste.geraLayoutRelatorio();
        loader.carregaLayout(rel, null, null);
    }
    
    public void testFuncionamentoLayout() throws IOException {
        LayoutLoader loader = getLayoutLoader();
        Relatorio rel = DadosTeste.geraLayoutRelatorio();
        Layout lay = loader.carregaLayout(rel, null, null);
        LayoutBuilder builder = getLayoutBuilder();
        // The file name comes from the runtime class, so a subclass writes to its own file.
        // C:/Temp must exist.
        Writer writer = new FileWriter(new File("C:/Temp/"
                + getClass().getSimpleName() + ".xml"));
        builder.montaLayout(lay, "modeloPadrao", writer);
        writer.flush();
        writer.close();
    }
    
    /**
     * Monta o componente a partir do contexto do Spring.
     *
     * @return O carregador de Layout.
     */
    protected LayoutLoader getLayoutLoader() {
        // Bean names must match those in the Spring XML files loaded by BaseTestCase.
        return (LayoutLoader) applicationContext.getBean("layoutLoader");
    }
    
    /**
     * Monta o componente a partir do contexto do Spring.
     *
     * @return O construtor de Layout.
     */
    protected LayoutBuilder getLayoutBuilder() {
        return (LayoutBuilder) applicationContext.getBean("layoutBuilder");
    }
}
