package com.ats.relatorio.dinamico.test;

import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutPrinter;
import com.ats.relatorio.dinamico.impl.LayoutImpl;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.dinamico.test.util.DadosTeste;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

/**
 * Testes do serviço de impressão dos relatórios, de integração <i>end-to-end</i>.
 */
public class LayoutPrinterImplIntegrationTest extends BaseTestCase {
    /**
     * Imprime uma fonte CSV.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testCSV() throws IOException {
        // The first argument to imprime is the output format name, one per test. Each test writes
        // its own file under C:/Temp.
        Dados dados = new Dados(montaCaminho("csv"));
        dados.getService().imprime("CSV", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        // The test owns the stream opened in Dados and closes it after printing.
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte HTML.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testHTML() throws IOException {
        Dados dados = new Dados(montaCaminho("html"));
        dados.getService().imprime("HTML", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte PDF.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testPDF() throws IOException {
        Dados dados = new Dados(montaCaminho("pdf"));
        dados.getService().imprime("PDF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte PDF com modelo específico.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testPDFLayoutEspecifico() throws IOException {
        Dados dados = new Dados(montaCaminho("especifico.pdf"));
        // Options are changed after Dados has built them and before imprime reads them.
        dados.getOpcoes().setNomeModelo("teste");
        dados.getService().imprime("PDF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte PDF com supertítulos.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testPDFSuperTitulos() throws IOException {
        Dados dados = new Dados(montaCaminho("supertitulos.pdf"));
        // Super titles are added after Dados generated the rows from the layout; the rows are not
        // regenerated.
        DadosTeste.geraSuperTitulos(dados.getLayout());
        dados.getService().imprime("PDF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte PDF com a opção de dois por página.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testPDFDoisPorPagina() throws IOException {
        Dados dados = new Dados(montaCaminho("doisporpagina.pdf"));
        dados.getOpcoes().setDoisPorPagina(true);
        dados.getService().imprime("PDF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte PDF com a opção de dois por página e o modo paisagem
     * desativado no layout.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testPDFDoisPorPaginaHorizontal() throws IOException {
        Dados dados = new Dados(montaCaminho("doisporpaginaHorizontal.pdf"));
        ((LayoutImpl) dados.getLayout()).setPaisagem(false);
        dados.getOpcoes().setDoisPorPagina(true);
        dados.getService().imprime("PDF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte PDF com múltiplas vias.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testPDFMultiplasVias() throws IOException {
        Dados dados = new Dados(montaCaminho("vias.pdf"));
        // Asks for three copies in one PDF.
        dados.getOpcoes().setNumeroVias(3);
        dados.getService().imprime("PDF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte RTF.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testRTF() throws IOException {
        Dados dados = new Dados(montaCaminho("rtf"));
        dados.getService().imprime("RTF", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte texto.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testTXT() throws IOException {
        Dados dados = new Dados(montaCaminho("txt"));
        dados.getService().imprime("TXT", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte XLS.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testXLS() throws IOException {
        Dados dados = new Dados(montaCaminho("xls"));
        dados.getService().imprime("XLS", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Imprime uma fonte XML.
     *
     * @throws IOException Problemas de leitura ou escrita.
     */
    public void testXML() throws IOException {
        Dados dados = new Dados(montaCaminho("xml"));
        dados.getService().imprime("XML", dados.getLayout(),
                dados.getOpcoes(), dados.getDadosRel(), dados.getOutput());
        dados.getOutput().close();
    }
    
    /**
     * Monta o caminho para impressão da fonte.
     *
     * @param extensao A extensão do arquivo.
     * @return O caminho.
     */
    protected String montaCaminho(String extensao) {
        // For example, "pdf" gives "C:/Temp/LayoutPrinterImplIntegrationTest.pdf" and
        // "especifico.pdf" gives "C:/Temp/LayoutPrinterImplIntegrationTest.especifico.pdf". The
        // runtime class name keeps subclasses from overwriting each other.
        StringBuilder sb = new StringBuilder();
        sb.append("C:/Temp/");
        sb.append(getClass().getSimpleName());
        sb.append(".");
        sb.append(extensao);
        return sb.toString();
    }
    
    /**
     * Monta o serviço de impressão do contexto do Spring.
     *
     * @return O serviço de impressão.
     */
    protected LayoutPrinter montaServico() {
        // Bean name as defined in the Spring XML loaded by BaseTestCase.
        return (LayoutPrinter) applicationContext.getBean("layoutPrinter");
    }
    
    /**
     * Gera os dados para construir o relatório.
     *
     * @param lay O leiaute cujos campos serão impressos.
     * @return A coleção de arrays de objetos a serem impressos.
     */
    protected Collection<Object[]> geraDadosTeste(Layout lay) {
        // This is an overridable hook; Dados calls it, so a subclass can supply other rows.
        return DadosTeste.geraDadosTeste(lay);
    }
    
    /**
     * Gera os parâmetros de impressão do relatório.
     *
     * @return A instância de <code>OpcaoAdicional</code> preparada para
     *         impressão.
     */
    protected OpcaoAdicional geraOpcoesAdicionais() {
        // This is an overridable hook; Dados calls it, so a subclass can supply other options.
        return DadosTeste.geraOpcoesAdicionais();
    }
    
    /**
     * Agrupamento de dados para os testes.
     */
    protected class Dados {
        private LayoutPrinter service;
        private Layout layout;
        private OpcaoAdicional opcoes;
        private Collection<Object[]> dadosRel;
        private OutputStream output;
        
        /**
         * Construtor único.
         *
         * @param nomeArq O nome do arquivo para saída.
         * @throws FileNotFoundException Problema ao criar o arquivo.
         */
        public Dados(String nomeArq) throws FileNotFoundException {
            this.service = montaServico();
            // The layout must exist before the rows, since the rows are generated from it.
            this.layout = DadosTeste.geraDadosLayout();
            this.opcoes = geraOpcoesAdicionais();
            this.dadosRel = geraDadosTeste(this.layout);
            // Opened last, so a failure in an earlier step leaves no file open. This creates or
            // truncates the file and throws FileNotFoundException if C:/Temp is missing.
            this.output = new FileOutputStream(nomeArq);
        }
        
        public Collection<Object[]> getDadosRel() {
            return this.dadosRel;
        }
        
        public Layout getLayout() {
            return this.layout;
        }
        
        public OutputStream getOutput() {
            return this.output;
        }
        
        public LayoutPrinter getService() {
            return this.service;
        }
        
        public OpcaoAdicional getOpcoes() {
            return this.opcoes;
        }
        
        public void setOpcoes(OpcaoAdicional opcoes) {
            this.opcoes = opcoes;
        }
    }
}
