/*
 * Exercises the absolute-layout converter service through Cobaia, a subclass that re-declares the
 * service's protected steps so these tests can call each one separately: loading page coordinates
 * from JSON, translating one page coordinate into a layout coordinate, shifting negative
 * coordinates and grouping coordinates into lines. testConverte runs the whole chain. It turns a
 * JSON resource into a filter, puts the filter's property values into a sample layout, and has the
 * builder from LayoutBuilderIntegrationTest write JRXML. JasperReports then loads, compiles, fills
 * and exports that JRXML to PDF. The end-to-end test writes under C:/Temp, so that directory must
 * exist.
 */
package com.ats.relatorio.dinamico.test;

import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.service.util.impl.JSONConverterServiceImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutBuilder;
import com.ats.relatorio.dinamico.impl.LayoutDataSource;
import com.ats.relatorio.dinamico.impl.LayoutImpl;
import com.ats.relatorio.dinamico.test.util.DadosTeste;
import com.ats.relatorio.model.pojo.CoordenadaCampoLayout;
import com.ats.relatorio.model.pojo.CoordenadaCampoPagina;
import com.ats.relatorio.model.pojo.FiltroLayoutAbsoluto;
import com.ats.relatorio.model.pojo.LinhaLayoutAbsoluto;
import com.ats.relatorio.service.impl.LayoutAbsolutoConverterServiceImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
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

import org.apache.log4j.Logger;
import org.jmock.Mockery;

public class LayoutAbsolutoConverterServiceIntegrationTest extends TestCase {
    private static final Logger logger =
            Logger.getLogger(LayoutAbsolutoConverterServiceIntegrationTest.class);
    
    public void testConverte() throws IOException, JRException {
        InputStream in = getClass().getResourceAsStream("resource/testeImpressao.json");
        String json = IOUtil.leParaString(new InputStreamReader(in)).trim();
        in.close();
        Cobaia service = new Cobaia();
        service.setJsonConverterService(montaJSONConverterService());
        FiltroLayoutAbsoluto filtro = service.converte(json);
        Mockery mockery = new Mockery();
        LayoutBuilder builder = LayoutBuilderIntegrationTest.montaLayoutBuilder(mockery);
        Writer writer = new FileWriter(new File("C:/Temp/testLayoutAbsoluto.jrxml"));
        Layout lay = DadosTeste.geraDadosLayout();
        // Drops the sample layout's fields and, through the LayoutImpl cast, replaces its used
        // filters with the property values read from the converted filter.
        lay.getCampos().clear();
        ((LayoutImpl) lay).setFiltrosUsados(ClassUtil.getValoresPropriedades(filtro));
        builder.montaLayout(lay, "modeloAbsoluto", writer);
        // The writer must be flushed and closed before JRXmlLoader reads the same path back, or
        // the file on disk may be incomplete.
        writer.flush();
        writer.close();
        JasperDesign design = JRXmlLoader.load("C:/Temp/testLayoutAbsoluto.jrxml");
        JasperReport jasperReport = JasperCompileManager.compileReport(design);
        // With the fields cleared, the data source gets a list holding exactly one element, a null
        // row, rather than an empty list.
        ArrayList<Object[]> vazio = new ArrayList<Object[]>();
        vazio.add(null);
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
                DadosTeste.geraParametrosTeste(lay),
                new LayoutDataSource(lay, vazio));
        JasperExportManager.exportReportToPdfFile(jasperPrint, "C:/Temp/testLayoutAbsoluto.pdf");
    }
    
    public void testSeparaLinhas() {
        Cobaia service = new Cobaia();
        // Each row is top, left and height of one field; the five fields, with tops 0, 1, 20, 23
        // and 60, are expected to form exactly three lines.
        int[][] coords = {{0, 5, 18},
                {1, 7, 18},
                {20, 7, 18},
                {23, 7, 20},
                {60, 5, 20}};
        Collection<CoordenadaCampoLayout> coordenadas = new ArrayList<CoordenadaCampoLayout>();
        for (int[] coord : coords) {
            CoordenadaCampoLayout c = new CoordenadaCampoLayout();
            c.setTop(coord[0]);
            c.setLeft(coord[1]);
            c.setHeight(coord[2]);
            coordenadas.add(c);
        }
        Collection<LinhaLayoutAbsoluto> linhas = service.separaLinhas(coordenadas);
        // Only the line count is asserted; the grouping itself is logged as XML for inspection.
        LogUtil.debugDumpXML(logger, "Resultado da separação de linhas", linhas);
        assertEquals(3, linhas.size());
    }
    
    public void testAjustaCoordenadas() {
        Cobaia service = new Cobaia();
        CoordenadaCampoLayout c1 = new CoordenadaCampoLayout();
        c1.setTop(-3);
        c1.setLeft(100);
        CoordenadaCampoLayout c2 = new CoordenadaCampoLayout();
        c2.setTop(80);
        c2.setLeft(-5);
        Collection<CoordenadaCampoLayout> lista =
                CollectionUtil.listOf(new CoordenadaCampoLayout[]{c1, c2});
        // The expected values show every coordinate shifted by the most negative value on its
        // axis: the lowest top is -3, so tops move by 3 (-3 to 0, 80 to 83), and the lowest left
        // is -5, so lefts move by 5 (100 to 105, -5 to 0).
        service.ajustaCoordenadasNegativas(lista);
        assertEquals(0, c1.getTop());
        assertEquals(105, c1.getLeft());
        assertEquals(83, c2.getTop());
        assertEquals(0, c2.getLeft());
    }
    
    public void testTraduzCoordenadas() {
        Cobaia service = new Cobaia();
        CoordenadaCampoPagina cp = new CoordenadaCampoPagina();
        cp.setTop(-1);
        cp.setLeft(352);
        cp.setHeight(13);
        cp.setWidth(85);
        cp.setFontFamily("Verdana,Arial,Helvetica,sans-serif");
        cp.setFontSize("10.6667px");
        cp.setFontStyle("normal");
        cp.setFontWeight("bold");
        cp.setTextAlign("-moz-center");
        cp.setText("Dados gerais");
        // Expected translation: only the first name of the font list is kept, 10.6667px becomes
        // size 10, bold weight sets negrito, and normal style leaves italic and underline off.
        CoordenadaCampoLayout cl = service.traduzCoordenadas(cp);
        assertEquals("Verdana", cl.getNomeFonte());
        assertEquals(10, cl.getTamanhoFonte());
        assertTrue(cl.isNegrito());
        assertFalse(cl.isItalico());
        assertFalse(cl.isSublinhado());
        // The alignment mapping is checked from here down: -moz-center and center give center,
        // start gives left, end gives right, and an unrecognised value such as xulambs falls back
        // to left.
        assertEquals("center", cl.getAlinhamento());
        cp.setTextAlign("center");
        cl = service.traduzCoordenadas(cp);
        assertEquals("center", cl.getAlinhamento());
        cp.setTextAlign("start");
        cl = service.traduzCoordenadas(cp);
        assertEquals("left", cl.getAlinhamento());
        cp.setTextAlign("end");
        cl = service.traduzCoordenadas(cp);
        assertEquals("right", cl.getAlinhamento());
        cp.setTextAlign("xulambs");
        cl = service.traduzCoordenadas(cp);
        assertEquals("left", cl.getAlinhamento());
    }
    
    public void testCarregaCoordenadas() {
        Cobaia service = new Cobaia();
        service.setJsonConverterService(montaJSONConverterService());
        String json = "[{\"top\":-1,\"left\":352,\"width\":85,\"height\":13,"
                + "\"text\":\"Dados gerais\",\"fontFamily\":\"Verdana,Arial,Helvetica,sans-serif\","
                + "\"fontSize\":\"10.6667px\",\"fontWeight\":\"bold\",\"fontStyle\":\"normal\","
                + "\"textAlign\":\"-moz-center\"}]";
        Collection<CoordenadaCampoPagina> lista = service.carregaCoordenadas(json);
        assertEquals(1, lista.size());
        // The element type is checked at run time because generic parameters are erased, so a
        // wrongly typed element would otherwise pass unnoticed.
        assertTrue(lista.iterator().next() instanceof CoordenadaCampoPagina);
    }
    
    /**
     * Builds a JSON converter by hand rather than from Spring, mapping the alias coordenada to
     * CoordenadaCampoPagina and leaving the ignored-property map empty.
     */
    private JSONConverterService<?> montaJSONConverterService() {
        JSONConverterServiceImpl<?> service = new JSONConverterServiceImpl();
        service.setAliases(new MapBuilder().put("coordenada", CoordenadaCampoPagina.class)
                .getMap());
        service.setIgnorados(new HashMap());
        
        return service;
    }
    
    /**
     * Each override only calls super, so behaviour is unchanged; re-declaring the protected
     * methods in this package makes them callable from the test, and carregaCoordenadas is widened
     * to public.
     */
    private static class Cobaia extends LayoutAbsolutoConverterServiceImpl {
        @Override
        public Collection<CoordenadaCampoPagina> carregaCoordenadas(String json) {
            return super.carregaCoordenadas(json);
        }
        
        @Override
        protected CoordenadaCampoLayout traduzCoordenadas(CoordenadaCampoPagina cp) {
            return super.traduzCoordenadas(cp);
        }
        
        @Override
        protected void ajustaCoordenadasNegativas(Collection<CoordenadaCampoLayout> coordenadas) {
            super.ajustaCoordenadasNegativas(coordenadas);
        }
        
        @Override
        protected Collection<LinhaLayoutAbsoluto> separaLinhas(Collection<CoordenadaCampoLayout> coordenadas) {
            return super.separaLinhas(coordenadas);
        }
    }
}
