/*
 * Generates a JRXML report from the sample layout with the modeloPadrao template, then loads,
 * compiles, fills it with generated sample rows and exports it to PDF under C:/Temp.
 * montaLayoutBuilder wires the template-based builder to a real template service, backed by
 * FreeMarker and by a jMock mock of the function manager.
 * LayoutAbsolutoConverterServiceIntegrationTest reuses it.
 */
package com.ats.relatorio.dinamico.test;

import com.ats.framework.service.template.TemplateFunctionManager;
import com.ats.framework.service.template.impl.TemplateServiceImpl;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutBuilder;
import com.ats.relatorio.dinamico.impl.LayoutDataSource;
import com.ats.relatorio.dinamico.impl.TemplateServiceLayoutBuilder;
import com.ats.relatorio.dinamico.test.util.DadosTeste;

import freemarker.template.Configuration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

import junit.framework.TestCase;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.jmock.Expectations;
import org.jmock.Mockery;

/**
 * Testes de integração do serviço LayoutBuilder.
 *
 * @see LayoutBuilder
 */
public class LayoutBuilderIntegrationTest extends TestCase {
    /**
     * Monta o layout de teste, compila o relatório gerado e o exporta para
     * PDF.
     *
     * @throws IOException Problema de IO.
     * @throws JRException Problema ao renderizar o relatório.
     */
    public void testImpressaoLayout() throws IOException, JRException {
        Mockery mockery = new Mockery();
        LayoutBuilder builder = montaLayoutBuilder(mockery);
        // C:/Temp must exist; the file is closed before JRXmlLoader reads it back from the same
        // path.
        Writer writer = new FileWriter(new File("C:/Temp/test2.xml"));
        Layout lay = DadosTeste.geraDadosLayout();
        builder.montaLayout(lay, "modeloPadrao", writer);
        writer.flush();
        writer.close();
        JasperDesign design = JRXmlLoader.load("C:/Temp/test2.xml");
        JasperReport jasperReport = JasperCompileManager.compileReport(design);
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
                DadosTeste.geraParametrosTeste(lay),
                new LayoutDataSource(lay, DadosTeste.geraDadosTeste(lay)));
        JasperExportManager.exportReportToPdfFile(jasperPrint, "C:/Temp/Test.pdf");
    }
    
    /**
     * Utilitário para montar o <code>LayoutBuilder</code> e testá-lo.
     *
     * @param mockery O contexto onde estão os mocks.
     * @return O <code>LayoutBuilder</code> para teste.
     */
    public static LayoutBuilder montaLayoutBuilder(Mockery mockery) {
        TemplateServiceLayoutBuilder builder = new TemplateServiceLayoutBuilder();
        TemplateServiceImpl templateService = new TemplateServiceImpl();
        // The unchecked cast is needed because mock returns the raw TemplateFunctionManager type.
        TemplateFunctionManager<Object> functionManager = (TemplateFunctionManager<Object>)
        mockery.mock(TemplateFunctionManager.class);
        Configuration configuration = new Configuration();
        try {
            // The template directory is resolved against the working directory, so the test must
            // run from the project root. The checked IOException is rethrown unchecked because
            // this method declares none.
            configuration.setDirectoryForTemplateLoading(new File("web/WEB-INF/freemarker"));
        }
        catch (IOException e) {
            throw new RuntimeException(e);
        }
        templateService.setTemplateFunctionManager(functionManager);
        templateService.setFreemarkerConfiguration(configuration);
        builder.setTemplateService(templateService);
        // Allows getFuncoes any number of times, including none, and makes it return an empty map.
        // The expectation is registered before the returned builder is first used.
        mockery.checking(new Expectations() {{
            allowing(functionManager).getFuncoes();
            will(returnValue(new HashMap()));
        }});
        
        return builder;
    }
}
