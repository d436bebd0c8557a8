/*
 * Fills an Excel template with report data and writes the resulting workbook to an output stream.
 * imprime finds the template by name across the configured search paths, then picks an engine by
 * file name: a template ending in ".sxssf.xlsx" goes through the jxls area API on a streaming
 * workbook, and any other through the older XLSTransformer. Both engines see the same two context
 * variables: "params" (the filter, general header values and report-specific parameters) and
 * "dados" (the data source turned into a collection). Both also draw the branch logo over marker
 * cells near the top of the sheets. Collaborators come in through setters, and each getter throws
 * ConfigurationException when its value is missing, so a missing one is found at first use.
 */
package com.ats.relatorio.service.simples.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.util.JRDataSourceUtil;
import com.newrelic.api.agent.Trace;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.util.JRImageLoader;
import net.sf.jxls.exception.ParsePropertyException;
import net.sf.jxls.transformer.XLSTransformer;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.util.Units;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.jxls.area.Area;
import org.jxls.builder.AreaBuilder;
import org.jxls.builder.xls.XlsCommentAreaBuilder;
import org.jxls.command.AbstractCommand;
import org.jxls.common.CellRef;
import org.jxls.common.Context;
import org.jxls.common.Size;
import org.jxls.expression.JexlExpressionEvaluator;
import org.jxls.transform.poi.PoiContext;
import org.jxls.transform.poi.PoiTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Filtro is the type of the caller's filter object, which templates receive unchanged as
 * params.filtro.
 */
public class XLSJxlsSimplesRelatorioPrinterImpl<Filtro> implements SimplesRelatorioPrinter<Filtro>, ResourceLoaderAware {

   private static final Logger logger = LoggerFactory.getLogger(XLSJxlsSimplesRelatorioPrinterImpl.class);

   /**
    * Cell texts, compared after trimming, that mark where the logo picture is drawn; a matching
    * cell is emptied once its picture is placed or its anchor is recorded.
    */
   private static final Set<String> MARCADORES_LOGOTIPO = CollectionUtil.setOf(new String[] { "LOGO DA EMPRESA", "###LOGOTIPO###" });

   private ResourceLoader resourceLoader;

   /**
    * Base locations searched in order; each is joined with '/' and a candidate file name and
    * resolved as a Spring resource pattern.
    */
   private String[] caminhos;

   /**
    * Template base name used when the report names no Excel model of its own.
    */
   private String modeloPadrao;

   private SistemaConfigurationService sistemaConfig;

   private AcessoService<Permissao> acessoService;

   private FilialBO<Filial> filialBO;

   @Override
   @Trace
   public void imprime(FormatoRelatorio formato, Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados, OutputStream out) {
      // Null means none of the three candidate file names exists under any search path.
      Resource resource = buscaResource(rel);
      if (resource == null) {
         throw new ReportGenerationException("Modelo de planilha não encontrado.");
      }
      // buscaResource tries ".xls" before ".sxssf.xlsx", so when both "x.xls" and "x.sxssf.xlsx"
      // exist, the jxls 1 path is taken; a plain ".xlsx" also falls to that path.
      if (resource.getFilename().endsWith(".sxssf.xlsx")) {
         imprimeSxssf(rel, filtro, opcoes, dados, out, resource);
      } else {
         imprimeJxls1(rel, filtro, opcoes, dados, out, resource);
      }
   }

   private void imprimeJxls1(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados, OutputStream out, Resource resource) {
      try {
         Workbook planilha = new XLSTransformer()
            .transformXLS(resource.getInputStream(), new MapBuilder().put("params", montaParametros(rel, filtro, opcoes, dados))
               .put("dados", converteDados(rel, dados)).getMap());
         // The logo goes in after transformation, so markers are looked for in the output, and
         // only on its first sheet.
         insereLogotipo(planilha);
         planilha.write(out);
      } catch (ParsePropertyException | InvalidFormatException | IOException e) {
         throw new ReportGenerationException("Erro ao exportar para Excel", e);
      }
   }

   /**
    * Runs in a fixed order: read the template, capture its sheet order and logo anchors, render
    * each area into a temporary sheet, swap the temporary sheets in under the original names,
    * restore the order, draw the logo, then write.
    */
   private void imprimeSxssf(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados, OutputStream out, Resource resource) {
      PoiTransformer transformer = null;
      try {
         PoiContext context = new PoiContext();
         context.putVar("params", montaParametros(rel, filtro, opcoes, dados));
         context.putVar("dados", converteDados(rel, dados));
         Workbook template = WorkbookFactory.create(resource.getInputStream());
         // Result sheets are appended at the end of the workbook, so the template order is
         // captured now and re-applied after the renames.
         List<String> ordemPlanilhas = new ArrayList<>();
         for (int i = 0; i < template.getNumberOfSheets(); i++) {
            ordemPlanilhas.add(template.getSheetName(i));
         }
         // Anchors are taken and marker cells blanked before the transformer copies cells, so the
         // output gets empty cells and the picture is drawn later on the sheet with the same name.
         List<ChaveValor<String, ClientAnchor>> ancorasImagem = coletaAncorasLogotipo(template);
         // 250 is the row access window the streaming workbook keeps in memory; false leaves its
         // temporary files uncompressed.
         transformer = PoiTransformer.createSxssfTransformer(template, 250, false);
         JexlExpressionEvaluator evaluator = (JexlExpressionEvaluator) transformer.getTransformationConfig().getExpressionEvaluator();
         // Registers the "agg" namespace so template expressions can call agg:sum(collection,
         // expression), evaluated by this same engine.
         evaluator.getJexlEngine().setFunctions(new MapBuilder().put("agg", new AggregateFunctions(evaluator)).getMap());
         AreaBuilder areaBuilder = new XlsCommentAreaBuilder(transformer);
         // The mapping must exist before build() so that jx:stripe comments in the template become
         // StripeCommand instances; the registration is static and is repeated on every call.
         XlsCommentAreaBuilder.addCommandMapping("stripe", StripeCommand.class);
         List<Area> xlsAreaList = areaBuilder.build();
         // With no jx:area comment nothing would be rendered, so the request fails instead of
         // writing an empty result.
         if (xlsAreaList.isEmpty()) {
            throw new ReportGenerationException(
               "Não foram definidas áreas no template do Excel. Favor, adicionar as anotações necessárias.");
         }
         // Each area is rendered into a temporary sheet, which later replaces the original one
         Map<String, String> planilhas = new LinkedHashMap<>();
         for (Area xlsArea : xlsAreaList) {
            String nome = xlsArea.getStartCellRef().getSheetName();
            // For example, an area on sheet "Vendas" renders into "Result___Vendas" starting at
            // its cell A1.
            String resultante = "Result___" + nome;
            xlsArea.applyAt(new CellRef(resultante + "!A1"), context);
            planilhas.put(nome, resultante);
            // The template sheet's conditional formats are re-added to the result sheet with their
            // original cell ranges.
            copiaFormatacaoCondicional(template.getSheet(nome), transformer.getWorkbook().getSheet(resultante));
         }
         Workbook processado = transformer.getWorkbook();
         for (Map.Entry<String, String> en : planilhas.entrySet()) {
            String nome = en.getKey();
            String resultante = en.getValue();
            // Removing the template sheet first frees its name for the result sheet; both indexes
            // are looked up fresh because each removal shifts later indexes.
            processado.removeSheetAt(processado.getSheetIndex(nome));
            processado.setSheetName(processado.getSheetIndex(resultante), nome);
         }
         // For example, a template [Capa, Dados] in which only Dados was rendered ends as [Capa,
         // Dados], not with the rendered sheet moved to the end.
         for (int i = 0; i < ordemPlanilhas.size(); i++) {
            processado.setSheetOrder(ordemPlanilhas.get(i), i);
         }
         if (!ancorasImagem.isEmpty()) {
            // The logo bytes are added to the workbook once, and that one picture index is shared
            // by every recorded anchor.
            int pictureIndex = transformer.getWorkbook().addPicture(carregaBytesLogotipo(), Workbook.PICTURE_TYPE_PNG);
            for (ChaveValor<String, ClientAnchor> cv : ancorasImagem) {
               Drawing drawing = transformer.getWorkbook().getSheet(cv.getChave()).createDrawingPatriarch();
               drawing.createPicture(cv.getValor(), pictureIndex);
            }
         }
         processado.write(out);
      } catch (EncryptedDocumentException | InvalidFormatException | IOException e) {
         throw new ReportGenerationException("Erro ao exportar para Excel", e);
      } finally {
         // dispose deletes the temporary files behind the streaming workbook's rows; it runs on
         // success and on failure once the transformer has been created.
         if (transformer != null && transformer.getWorkbook() instanceof SXSSFWorkbook) {
            ((SXSSFWorkbook) transformer.getWorkbook()).dispose();
         }
      }
   }

   /**
    * Copies the conditional formats one by one by index; a sheet without any copies nothing.
    */
   private void copiaFormatacaoCondicional(Sheet original, Sheet nova) {
      for (int i = 0; i < original.getSheetConditionalFormatting().getNumConditionalFormattings(); i++) {
         nova.getSheetConditionalFormatting()
            .addConditionalFormatting(original.getSheetConditionalFormatting().getConditionalFormattingAt(i));
      }
   }

   /**
    * Scans every template sheet and, for each marker, records the sheet name with an anchor and
    * then blanks the cell. An empty result makes imprimeSxssf skip loading the logo.
    */
   private List<ChaveValor<String, ClientAnchor>> coletaAncorasLogotipo(Workbook template) {
      List<ChaveValor<String, ClientAnchor>> ancorasImagem = new LinkedList<>();
      for (int i = 0; i < template.getNumberOfSheets(); i++) {
         Sheet sheet = template.getSheetAt(i);
         Iterator<Row> rowIter = sheet.rowIterator();
         Row row = null;
         // A next row is read only while the last row read has an index below 5. For rows 0, 1, 2
         // and 7, row 7 is still scanned and the loop then stops.
         while (rowIter.hasNext() && (row == null || row.getRowNum() < 5)) {
            row = rowIter.next();
            Iterator<Cell> cellIter = row.cellIterator();
            while (cellIter.hasNext()) {
               Cell cell = cellIter.next();
               // The cell's text form is trimmed, so " LOGO DA EMPRESA " also matches.
               if (MARCADORES_LOGOTIPO.contains(cell.toString().trim())) {
                  logger.debug("Marcador de logotipo encontrado na linha {}, coluna {}", cell.getRowIndex(), cell.getColumnIndex());
                  ClientAnchor ancora = criaAncora(cell);
                  ancorasImagem.add(new ChaveValorImpl<>(template.getSheetName(i), ancora));
                  cell.setCellValue("");
               }
            }
         }
      }
      return ancorasImagem;
   }

   /**
    * Uses the same top-rows scan as coletaAncorasLogotipo, but only on sheet 0, and draws each
    * picture as soon as its marker is found.
    */
   private void insereLogotipo(Workbook planilha) {
      Iterator<Row> rowIter = planilha.getSheetAt(0).rowIterator();
      Row row = null;
      while (rowIter.hasNext() && (row == null || row.getRowNum() < 5)) {
         row = rowIter.next();
         Iterator<Cell> cellIter = row.cellIterator();
         while (cellIter.hasNext()) {
            Cell cell = cellIter.next();
            if (MARCADORES_LOGOTIPO.contains(cell.toString().trim())) {
               logger.debug("Marcador de logotipo encontrado na linha {}, coluna {}", cell.getRowIndex(), cell.getColumnIndex());
               insereLogotipo(cell);
            }
         }
      }
   }

   private void insereLogotipo(Cell cell) {
      try {
         Sheet sheet = cell.getSheet();
         Workbook planilha = sheet.getWorkbook();
         // Each marker adds its own copy of the logo bytes to the workbook; a failure to read the
         // bundled fallback image becomes ReportGenerationException.
         int pictureIndex = planilha.addPicture(carregaBytesLogotipo(), Workbook.PICTURE_TYPE_PNG);
         Drawing drawing = sheet.createDrawingPatriarch();
         ClientAnchor anchor = criaAncora(cell);
         drawing.createPicture(anchor, pictureIndex);
      } catch (IOException e) {
         throw new ReportGenerationException("Erro ao inserir o logotipo na planilha.", e);
      }
      cell.setCellValue("");
   }

   /**
    * Builds an anchor that starts at the cell and ends at the far edge of its merged region, or of
    * the cell itself when it is not merged. Offsets stay in raw sheet units for HSSF and are
    * converted to EMU otherwise.
    */
   private ClientAnchor criaAncora(Cell cell) {
      Sheet sheet = cell.getSheet();
      Workbook wb = sheet.getWorkbook();
      CreationHelper creationHelper = wb.getCreationHelper();
      ClientAnchor anchor = creationHelper.createClientAnchor();
      anchor.setCol1(cell.getColumnIndex());
      anchor.setRow1(cell.getRowIndex());
      CellRangeAddress regiao = regiaoMesclada(cell);
      if (regiao == null) {
         anchor.setCol2(anchor.getCol1());
         anchor.setRow2(anchor.getRow1());
      } else {
         anchor.setCol2(regiao.getLastColumn());
         anchor.setRow2(regiao.getLastRow());
      }
      // Dx2 is the full width of the last column, so the picture reaches its right edge. HSSF
      // keeps column width units; otherwise pixels become EMU, so a 64-pixel column gives 64 *
      // 9525 = 609600.
      anchor.setDx2(
         anchor instanceof HSSFClientAnchor ? sheet.getColumnWidth(anchor.getCol2()) : (int) (sheet.getColumnWidthInPixels(anchor.getCol2()) * Units.EMU_PER_PIXEL));
      // Dy2 is the full height of the last row: raw twips for HSSF, otherwise points converted to
      // EMU, so 15 pt gives 15 * 12700 = 190500.
      anchor.setDy2((anchor instanceof HSSFClientAnchor) ? (int) sheet.getRow(anchor.getRow2()).getHeight()
         : Units.toEMU(sheet.getRow(anchor.getRow2()).getHeightInPoints()));
      return anchor;
   }

   /**
    * Linear scan over the sheet's merged regions; returns the first one whose rows and columns
    * both contain the cell, or null.
    */
   private CellRangeAddress regiaoMesclada(Cell cell) {
      Sheet sheet = cell.getSheet();
      int cellRow = cell.getRowIndex();
      int cellCol = cell.getColumnIndex();
      int total = sheet.getNumMergedRegions();
      for (int i = 0; i < total; i++) {
         CellRangeAddress region = sheet.getMergedRegion(i);
         if ((cellRow >= region.getFirstRow() && cellRow <= region.getLastRow())
            && (cellCol >= region.getFirstColumn() && cellCol <= region.getLastColumn())) {
            return region;
         }
      }
      return null;
   }

   /**
    * Report-specific parameters are put last, so they override a general value under the same key;
    * a "tituloRel" in dados replaces the report title.
    */
   private Map<String, Object> montaParametros(Relatorio rel, Filtro filtro, OpcaoAdicional opcoes, DadosRelatorioSimples dados) {
      Map<String, Object> parametros = new HashMap<>();
      parametros.put("filtro", filtro);
      parametrosGerais(rel, opcoes, parametros);
      parametrosEspecificos(dados, parametros);
      return parametros;
   }

   private void parametrosEspecificos(DadosRelatorioSimples dados, Map<String, Object> parametros) {
      // A null parameter map from the data adds nothing.
      if (dados.getParametros() != null) {
         for (Map.Entry<String, Object> en : dados.getParametros().entrySet()) {
            parametros.put(en.getKey(), en.getValue());
         }
      }
   }

   /**
    * Fills the header values templates share. Any failure, including one from the access or
    * configuration services, is wrapped in ReportGenerationException.
    */
   private void parametrosGerais(Relatorio rel, OpcaoAdicional opcoes, Map<String, Object> parametros) {
      try {
         parametros.put("imageLogo", JRImageLoader.loadImage(carregaBytesLogotipo()));
         parametros.put("imageATS", JRImageLoader
            .loadImage(IOUtil.leParaArray(SimplesRelatorioPrinter.class.getResourceAsStream("resource/rel-logo-cinza.png"))));
         // imageSistema is set only when the access service names a logo class; that name selects
         // a png under resource/.
         if (!getAcessoService().getClasseLogotipo().isEmpty()) {
            parametros.put("imageSistema", JRImageLoader.loadImage(IOUtil.leParaArray(SimplesRelatorioPrinter.class
               .getResourceAsStream("resource/" + getAcessoService().getClasseLogotipo() + ".png"))));
         }
         parametros.put("titleTop", rel.getTitulo());
         parametros.put("tituloRel", rel.getTitulo());
         parametros.put("titleMiddle", rel.getTitulo2());
         parametros.put("titleBottom", "");
         // The name comes from NullUtil.coalesce over the access service's system name and then
         // the configured one.
         parametros.put("software",
            NullUtil.coalesce(new String[] { getAcessoService().nomeSistema(), getSistemaConfig().getNomeSistema() }));
         parametros.put("versao", getSistemaConfig().getNumeroVersao());
         parametros.put("empresa", StringUtil.coalesce(new String[] { getSistemaConfig().getNomeEmpresa(), "** Empresa não Definida **" }));
         parametros.put("nomeUsuario",
            getAcessoService().getUsuario() != null ? getAcessoService().getUsuario().getLogin() : "** não definido **");
         // The print time is shown unless the options explicitly turn it off; with null options,
         // or true given as the default for a null flag, it is printed.
         if (opcoes == null || NullUtil.booleanNotNull(opcoes.getImprimeDataHoraImpressao(), true)) {
            parametros.put("dataHora", new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date()));
         } else {
            parametros.put("dataHora", "");
         }
         parametros.put("REPORT_LOCALE", new Locale("pt", "BR"));
      } catch (Throwable e) {
         throw new ReportGenerationException("Erro ao carregar os parâmetros padrâo do relatório", e);
      }
   }

   /**
    * Uses the logo of the user's current branch and falls back to the bundled logotipo_ats.png
    * when no logo or no bytes are stored.
    */
   private byte[] carregaBytesLogotipo() throws IOException {
      Imagem logomarca = getFilialBO().getLogomarca(getAcessoService().getFilial());
      if (logomarca == null || logomarca.getBytes() == null) {
         return IOUtil.leParaArray(SimplesRelatorioPrinter.class.getResourceAsStream("resource/logotipo_ats.png"));
      } else {
         return logomarca.getBytes();
      }
   }

   private Collection<Object> converteDados(Relatorio rel, DadosRelatorioSimples dados) {
      return dataSourceToCollection(dados.getDataSource());
   }

   /**
    * A null result from JRDataSourceUtil means the data source type cannot be converted; the error
    * names the data source's class.
    */
   public Collection<Object> dataSourceToCollection(JRDataSource dataSource) {
      Collection<Object> colecao = JRDataSourceUtil.dataSourceToCollection(dataSource);
      if (colecao == null) {
         throw new InvalidParameterException(
            "Tipo de JRDataSource não suportado: " + dataSource.getClass().getCanonicalName());
      }
      return colecao;
   }

   /**
    * Search order is path first, then extension. With paths [a, b] and base "vendas", it tries
    * a/vendas.xls, a/vendas.sxssf.xlsx, a/vendas.xlsx, then b/vendas.xls, and so on. The first
    * existing match wins and is returned as a file system resource.
    */
   private Resource buscaResource(Relatorio rel) {
      String nomeBase = (NullUtil.isEmpty(rel.getNomeModeloExcel()) ? getModeloPadrao() : rel.getNomeModeloExcel());
      String[] arquivos = { nomeBase + ".xls", nomeBase + ".sxssf.xlsx", nomeBase + ".xlsx" };
      for (String caminho : getCaminhos()) {
         logger.debug("Procurando em {}", caminho);
         for (String arquivo : arquivos) {
            logger.debug("Procurando por '{}'", arquivo);
            String caminhoCompleto = caminho + '/' + arquivo;
            try {
               // The configured loader must also be a ResourcePatternResolver, because a pattern
               // can match several resources.
               Resource[] resources = ((ResourcePatternResolver) getResourceLoader())
                  .getResources(caminhoCompleto);
               if (!NullUtil.isEmpty(resources)) {
                  for (Resource resource : resources) {
                     if (resource.exists()) {
                        return ResourceUtil.asFileSystemResource(resource);
                     }
                  }
               }
               logger.debug("Não encontrou '{}'", arquivo);
            } catch (IOException e) {
               // A lookup error is only logged, and the search goes on with the next candidate.
               logger.warn("Erro ao buscar " + caminhoCompleto, e);
            }
         }
      }
      logger.warn("O recurso '{}.*' não foi encontrado", nomeBase);
      return null;
   }

   /**
    * True when the template found ends in ".xlsx", which includes ".sxssf.xlsx"; every call runs a
    * full template search.
    */
   private boolean isFormatoXLSX(Relatorio relatorio) {
      String arquivo = (NullUtil.isEmpty(relatorio.getNomeModeloExcel()) ? getModeloPadrao() : relatorio.getNomeModeloExcel()) + ".xls";
      logger.debug("Procurando por '{}'", arquivo);
      Resource resource = buscaResource(relatorio);
      return resource != null && resource.getFilename().endsWith(".xlsx");
   }

   @Override
   public String getMimeRelatorio(Relatorio relatorio, FormatoRelatorio formatoRelatorio) {
      return isFormatoXLSX(relatorio) ? "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
         : "application/vnd.ms-excel";
   }

   @Override
   public String getFormatoRelatorio(String formato, Relatorio relatorio) {
      // valueOf runs before the xlsx check, so an unknown format name throws even for xlsx
      // templates; otherwise the result is "xlsx" or the constant's toString().
      FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(formato);
      return (isFormatoXLSX(relatorio) ? "xlsx" : formatoRelatorio != null ? formatoRelatorio.toString() : "".toString());
   }

   /**
    * Exposed to template expressions under the "agg" namespace; it evaluates inner expressions
    * with the transformer's own evaluator.
    */
   public class AggregateFunctions {

      private final JexlExpressionEvaluator evaluator;

      public AggregateFunctions(JexlExpressionEvaluator evaluator) {
         this.evaluator = evaluator;
      }

      /**
       * The collection goes through NullUtil.collectionNotNull, and each element is bound to "o".
       * A null result is skipped, and other Number types pass through doubleValue. Over values 1.5
       * (BigDecimal) and 2 (Integer), "o.valor" gives 1.5 + 2.0 = 3.5.
       */
      public BigDecimal sum(Collection<?> colecao, String expressao) {
         BigDecimal total = BigDecimal.ZERO;
         for (Object o : NullUtil.collectionNotNull(colecao)) {
            Number n = (Number) this.evaluator.evaluate(expressao,
               new MapBuilder().put("o", o).getMap());
            if (n != null) {
               if (n instanceof BigDecimal) {
                  total = total.add((BigDecimal) n);
               } else {
                  total = total.add(BigDecimal.valueOf(n.doubleValue()));
               }
            }
         }
         return total;
      }

   }

   /**
    * Private code reads each collaborator only through these getters, so a setter that was never
    * called surfaces as ConfigurationException at first use.
    */
   public ResourceLoader getResourceLoader() {
      if (resourceLoader == null) {
         throw new ConfigurationException("ResourceLoader não informado.");
      }
      return resourceLoader;
   }

   /**
    * Spring calls this because the class implements ResourceLoaderAware.
    */
   @Override
   public void setResourceLoader(ResourceLoader resourceLoader) {
      this.resourceLoader = resourceLoader;
   }

   public String[] getCaminhos() {
      if (caminhos == null) {
         throw new ConfigurationException("Caminhos de busca não informados");
      }
      return caminhos;
   }

   public void setCaminhos(String[] caminhos) {
      this.caminhos = caminhos;
   }

   public String getModeloPadrao() {
      if (modeloPadrao == null) {
         throw new ConfigurationException("Modelo padrão não informado.");
      }
      return modeloPadrao;
   }

   public void setModeloPadrao(String modeloPadrao) {
      this.modeloPadrao = modeloPadrao;
   }

   public SistemaConfigurationService getSistemaConfig() {
      if (sistemaConfig == null) {
         throw new ConfigurationException("Serviço de configuração do sistema não informado.");
      }
      return sistemaConfig;
   }

   public void setSistemaConfig(SistemaConfigurationService sistemaConfig) {
      this.sistemaConfig = sistemaConfig;
   }

   public AcessoService<Permissao> getAcessoService() {
      if (acessoService == null) {
         throw new ConfigurationException("Serviço de controle de acesso não informado.");
      }
      return acessoService;
   }

   public void setAcessoService(AcessoService<Permissao> acessoService) {
      this.acessoService = acessoService;
   }

   public FilialBO<Filial> getFilialBO() {
      if (filialBO == null) {
         throw new ConfigurationException("BO de filial não informado.");
      }
      return filialBO;
   }

   public void setFilialBO(FilialBO<Filial> filialBO) {
      this.filialBO = filialBO;
   }

   /**
    * Backs jx:stripe. It renders its inner area, then gives each produced cell without a solid
    * fill a solid fill in the current colour. Each applyAt call flips the colour, so blocks
    * rendered one after another alternate. Parity and the style cache live on the instance and
    * persist between calls.
    */
   public static class StripeCommand extends AbstractCommand {

      /**
       * Parity of the next block; true gives it corLinhaPar.
       */
      private boolean linhaPar = true;

      private XSSFColor corLinhaPar = new XSSFColor(Color.WHITE);
      private XSSFColor corLinhaImpar = new XSSFColor(new Color(216, 216, 216));

      /**
       * The cache is keyed by parity, then by original style, so each original style is cloned at
       * most twice (once per colour) rather than once per cell.
       */
      private Map<Boolean, Map<XSSFCellStyle, XSSFCellStyle>> estilos;

      @Override
      public Size applyAt(CellRef ref, Context ctx) {
         // Only the first inner area is rendered.
         Area area = getAreaList().get(0);
         Size size = area.applyAt(ref, ctx);
         area.getStartCellRef().getRow();
         // Walks every row the area produced, from the target row down; the column range comes
         // from the template area's own start and end columns.
         for (int ofsLinha = 0; ofsLinha < size.getHeight(); ofsLinha++) {
            int numLinha = ref.getRow() + ofsLinha;
            PoiTransformer transformer = (PoiTransformer) area.getTransformer();
            Row linha = transformer.getWorkbook().getSheet(ref.getSheetName()).getRow(numLinha);
            for (int i = area.getStartCellRef().getCol(); i <= area.getAreaRef().getLastCellRef().getCol(); i++) {
               Cell cell = linha == null ? null : linha.getCell(i);
               if (cell != null) {
                  XSSFCellStyle original = (XSSFCellStyle) cell.getCellStyle();
                  // Cells that already have a solid fill keep it, so explicit highlights survive
                  // the striping.
                  if (original.getFillPatternEnum() != FillPatternType.SOLID_FOREGROUND) {
                     XSSFCellStyle novo = estilosLinha().get(original);
                     if (novo == null) {
                        novo = (XSSFCellStyle) transformer.getWorkbook().createCellStyle();
                        novo.cloneStyleFrom(original);
                        novo.setFillPattern(FillPatternType.SOLID_FOREGROUND);
                        // A clone's colour is fixed by the parity in force when it is created,
                        // which matches the cache half it is stored in.
                        novo.setFillForegroundColor(linhaPar ? corLinhaPar : corLinhaImpar);
                        estilosLinha().put(original, novo);
                     }
                     cell.setCellStyle(novo);
                  }
               }
            }

         }
         // For three consecutive blocks the fills are white, then grey (216, 216, 216), then
         // white.
         linhaPar = !linhaPar;
         return size;
      }

      /**
       * Builds both halves of the cache on first use, then returns the half for the current
       * parity.
       */
      private Map<XSSFCellStyle, XSSFCellStyle> estilosLinha() {
         if (estilos == null) {
            estilos = new MapBuilder()
               .put(true, new HashMap<XSSFCellStyle, XSSFCellStyle>())
               .put(false, new HashMap<XSSFCellStyle, XSSFCellStyle>())
               .getMap();
         }
         return estilos.get(linhaPar);
      }

      @Override
      public String getName() {
         return "Listras";
      }

      /**
       * Restores parity so the next run starts with corLinhaPar; the style cache is kept.
       */
      @Override
      public void reset() {
         super.reset();
         linhaPar = true;
      }

      /**
       * The colours can be replaced before rendering; clones already cached keep the colour they
       * were created with.
       */
      public XSSFColor getCorLinhaPar() {
         return corLinhaPar;
      }

      public void setCorLinhaPar(XSSFColor corLinhaPar) {
         this.corLinhaPar = corLinhaPar;
      }

      public XSSFColor getCorLinhaImpar() {
         return corLinhaImpar;
      }

      public void setCorLinhaImpar(XSSFColor corLinhaImpar) {
         this.corLinhaImpar = corLinhaImpar;
      }

   }

}
