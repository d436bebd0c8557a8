package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.Descritor;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.FileBackedCollection;
import com.ats.framework.view.helper.TableExportHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import net.sf.cglib.core.KeyFactory;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

public class TableExportHelperImpl implements TableExportHelper {

	private static final Logger logger = LoggerFactory.getLogger(TableExportHelperImpl.class);
	
	/**
	 * Hyphens instead of colons keep the timestamp usable in file names.
	 */
	private static final DateFormat FORMATO_DATA = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
	private static final Pattern PATTERN_NUMERO_REAL = Pattern.compile("^-?(0|[1-9][\\d\\.]*),(\\d+)$");
	private static final Pattern PATTERN_NUMERO_INTEIRO = Pattern.compile("^-?(0|[1-9][\\d]*)$");
	private MessageService messageService;

	@Override
	public void exportaExcel(OutputStream out, String tableId, String titulo,
	        TableExportHelper.PosicaoTabela posicaoTabela) throws IOException {
		logger.debug("Entrando em exportaExcel({}, {})", tableId, titulo);

		StopWatch sw = new StopWatch("Exportação para Excel de " + tableId);
		// Pages are kept in a temporary file-backed collection and released when the try block
		// ends, even on failure.
		try (FileBackedCollection<Tabela> dadosPaginas = instanciaColecaoPaginas(tableId)) {
			montaPaginas(dadosPaginas, tableId, titulo, posicaoTabela, sw);
			// geraExcel reads the first page without checking, so an empty collection is rejected
			// here, for example when totalLinhas is 0.
			new ValidationDSL().falso("Nenhum dado disponível.", dadosPaginas.isEmpty())
			        .valida();
			sw.start("Geração do arquivo Excel");
			geraArquivoExcel(out, dadosPaginas);
			sw.stop();
		} finally {
			// Timings are logged whether or not the export succeeded.
			if (logger.isDebugEnabled()) {
				logger.debug(sw.prettyPrint());
			}
		}
	}

	private FileBackedCollection<Tabela> instanciaColecaoPaginas(String tableId) throws IOException {
		return FileBackedCollection.createTemp(Tabela.class, getClass().getSimpleName() + tableId, ".paginas");
	}

	private void geraArquivoExcel(OutputStream out, Iterable<Tabela> dadosPaginas) throws IOException {
		logger.debug("Geração do arquivo Excel");
		geraExcel(dadosPaginas.iterator(), out);
	}

	private void montaPaginas(Collection<Tabela> dadosPaginas, String tableId, String titulo,
	        TableExportHelper.PosicaoTabela posicaoTabela, StopWatch sw) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em montaPaginas(..., {}, {}, {})", tableId, titulo, posicaoTabela);
		}
		
		int posicaoInicial = posicaoTabela.getPrimeiraPosicaoPagina();
		int totalLinhas = posicaoTabela.getTotalLinhas();
		try {
			for (int posicao = 0; posicao < totalLinhas; posicao += posicaoTabela.getMaximoLinhas()) {
				// Each pass moves the shared position so the next render covers the next page.
				// With 250 rows and a maximum of 100, pages start at 0, 100 and 200. The maximum
				// must be positive for the loop to advance.
				posicaoTabela.setPrimeiraPosicaoPagina(posicao);
		
				logger.debug("Renderização do HTML");
				sw.start("Renderização do HTML");
				File htmlTabela;
				try {
					htmlTabela = renderizaTabelaHTML(tableId);
				} catch (IOException e) {
					throw new RuntimeIOException("Erro ao gerar o arquivo " + nomeArquivo(titulo), e);
				}
				sw.stop();
		
				logger.debug("Parsing do HTML renderizado");
				sw.start("Parsing do HTML renderizado");
				Tabela tabela;
				try {
					tabela = parseHtml(htmlTabela);
				} finally {
					htmlTabela.delete();
				}
				tabela.setTitulo(titulo);
				sw.stop();
		
				dadosPaginas.add(tabela);
			}
		} finally {
			// The caller's original page position is restored even when rendering or parsing
			// fails.
			posicaoTabela.setPrimeiraPosicaoPagina(posicaoInicial);
		}
	}

	private String nomeArquivo(String titulo) {
		// Colons and slashes in the title would break the file name.
		String data;
		synchronized (FORMATO_DATA) {
			data = FORMATO_DATA.format(new Date());
		}
		return MessageFormat.format("{0} {1}.xlsx", titulo, data)
		        .replaceAll("[:/]", "-");
	}

	private File renderizaTabelaHTML(String tableId) throws IOException, UnsupportedEncodingException,
	        FileNotFoundException {
		File htmlTabela = File.createTempFile(getClass().getSimpleName() + tableId, ".html");
		try (Writer writer = IOUtil.criaWriter(htmlTabela)) {
			ViewUtil.renderiza(tableId, writer);
		}
		return htmlTabela;
	}

	/**
	 * Converte o HTML de uma tabela em uma tabela em memória.
	 *
	 * @param html HTML da tabela.
	 * @return Instância de tabela equivalente ao HTML informado.
	 */
	public Tabela parseHtml(String html) {
		return parseHTML(Jsoup.parse(html));
	}

	private Tabela parseHtml(File html) {
		Document doc;
		try {
			doc = Jsoup.parse(html, "UTF-8");
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao ler o HTML de " + html, e);
		}
		return parseHTML(doc);
	}

	private Tabela parseHTML(Document doc) {
		Element table = doc.select("table").first();

		List<Celula> cabecalho = new ArrayList<>();
		// Button columns are skipped in the header and the body alike, so the columns stay
		// aligned.
		for (Element th : table.select("> thead > tr > th:not(.colunaBotoes)")) {
			Celula celula = new Celula();
			celula.setConteudo(th.text());
			cabecalho.add(celula);
		}

		List<Celula[]> corpo = new ArrayList<>();
		for (Element tr : table.select("> tbody > tr")) {
			// The display check is made on the parent tbody, so rows inside a hidden tbody are
			// left out.
			if (!tr.parent().attr("style").contains("display: none")) {
				List<Celula> linha = new ArrayList<>();
				for (Element td : tr.select("> td:not(.colunaBotoes)")) {
					Celula celula = new Celula();
					celula.setConteudo(montaConteudo(td));
					celula.setDireita(td.hasClass("direita"));
					linha.add(celula);
				}
				corpo.add(linha.toArray(new Celula[linha.size()]));
			}
		}

		Tabela tabela = new Tabela();
		tabela.setCabecalho(cabecalho.toArray(new Celula[cabecalho.size()]));
		tabela.setCorpo(corpo.toArray(new Celula[corpo.size()][]));

		return tabela;
	}

	private String montaConteudo(Element td) {
		// The non-breaking space is turned into a space first because trim does not remove it.
		String conteudo = td.text().replace('\u00A0', ' ').trim();
		for (Element input : td.select("input")) {
			if ("checkbox".equals(input.attr("type"))) {
				// A checkbox counts as checked only when its checked attribute has a non-empty
				// value. Its state is put before the cell text.
				String marcado = (!NullUtil.isEmpty(input.attr("checked")) ? "Sim " : "Não ");
				conteudo = (marcado + conteudo).trim();
			}
		}
		return conteudo;
	}

	public void geraExcel(Iterator<Tabela> tabelas, OutputStream out) {
		// Only the last 100 rows stay in memory. Rows are written strictly in order and are never
		// revisited.
		Workbook wb = new SXSSFWorkbook(100);
		// The workbook needs at least one page, which exportaExcel checks first. Only the first
		// page's header and title are used; later pages add body rows only.
		Tabela primeira = tabelas.next();
		Sheet sheet = wb.createSheet(StringUtil.coalesce(WorkbookUtil.createSafeSheetName(primeira.getTitulo()),
		        "exportado").replace('?', ' ').trim());

		((SXSSFSheet) sheet).trackAllColumnsForAutoSizing();
		sheet.getHeader().setCenter(sheet.getSheetName());

		EstiloInterno style = new EstiloInterno(wb);

		montaLinhaCabecalho(sheet, 0, primeira.getCabecalho(), style);
		int numLinha = preencheConteudo(primeira, sheet, style, 1);
		while (tabelas.hasNext()) {
			numLinha = preencheConteudo(tabelas.next(), sheet, style, numLinha);
		}

		// Column count comes from the first header, so body cells beyond it keep the default
		// width.
		for (int i = 0; i != primeira.getCabecalho().length; i++) {
			sheet.autoSizeColumn(i);
		}

		try {
			wb.write(out);
			out.flush();
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao escrever a tabela.", e);
		} finally {
			((SXSSFWorkbook) wb).dispose();
		}
	}

	private int preencheConteudo(Tabela tabela, Sheet sheet, EstiloInterno style, int numLinha) {
		for (Celula[] celulasLinha : tabela.getCorpo()) {
			montaLinhaCorpo(sheet, numLinha, celulasLinha, style);
			numLinha++;
		}
		return numLinha;
	}

	private void montaLinhaCabecalho(Sheet sheet, int numLinha, Celula[] celulas, EstiloInterno style) {
		CellStyle cellStyle = style.headerStyle();
		Row row = sheet.createRow(numLinha);
		for (int i = 0; i < celulas.length; i++) {
			Cell cell = row.createCell(i);
			Celula celula = celulas[i];
			cell.setCellStyle(cellStyle);
			cell.setCellValue(celula.getConteudo());
		}
	}

	private void montaLinhaCorpo(Sheet sheet, int numLinha, Celula[] celulas, EstiloInterno style) {
		Row row = sheet.createRow(numLinha);
		for (int i = 0; i < celulas.length; i++) {
			Cell cell = row.createCell(i);
			Celula celula = celulas[i];
			String mascara = null;
			Matcher mat = PATTERN_NUMERO_REAL.matcher(celula.getConteudo());
			// Real numbers use a comma as the decimal separator and dots as thousands separators.
			// The mask keeps as many decimals as the text shows, so "-1.234,56" gets "#,##0.00".
			if (mat.find()) {
				mascara = "#,##0." + mat.group(2).replaceAll("\\d", "0");
			}
			mat = PATTERN_NUMERO_INTEIRO.matcher(celula.getConteudo());
			// This pattern cannot match text with a comma, so it never overrides a real match. A
			// leading zero such as "007" matches neither pattern and stays text.
			if (mat.find()) {
				mascara = "#0";
			}
			// Parity follows the sheet row, not the page row. The header is row 0, so the first
			// body row is odd and white, and the stripes carry on across pages.
			cell.setCellStyle(style.bodyStyle(numLinha % 2 == 0, celula.isDireita(), mascara));
			if (mascara != null) {
				cell.setCellValue(NumberUtil.parseDouble(celula.getConteudo()));
			} else {
				cell.setCellValue(celula.getConteudo());
			}
		}
	}

	@Override
	public void trataExcecao(Exception e) {
		getMessageService().exception(e);
	}

	public static class Tabela implements Serializable {

		private static final long serialVersionUID = 5861719628016138673L;
		private String titulo;
		private Celula[] cabecalho;
		private Celula[][] corpo;

		public String getTitulo() {
			return titulo;
		}

		public void setTitulo(String titulo) {
			this.titulo = titulo;
		}

		public Celula[] getCabecalho() {
			return cabecalho;
		}

		public void setCabecalho(Celula[] cabecalho) {
			this.cabecalho = cabecalho;
		}

		public Celula[][] getCorpo() {
			return corpo;
		}

		public void setCorpo(Celula[][] corpo) {
			this.corpo = corpo;
		}

		@Override
		public String toString() {
			return StringUtil.join(cabecalho, ";") + "\n" + StringUtil.join(corpo, "\n", new Descritor<Celula[]>() {
				@Override
				public String descreve(Celula[] linha) {
					return StringUtil.join(linha, ";");
				}
			});
		}

	}

	public static class Celula implements Serializable {

		private static final long serialVersionUID = 8404256806574124379L;
		private String conteudo;
		private boolean direita;

		public String getConteudo() {
			return conteudo;
		}

		public void setConteudo(String conteudo) {
			this.conteudo = conteudo;
		}

		public boolean isDireita() {
			return direita;
		}

		public void setDireita(boolean direita) {
			this.direita = direita;
		}

		@Override
		public String toString() {
			// Quotes are doubled so the ";"-joined text from Tabela.toString keeps each cell
			// intact.
			return (conteudo != null && !conteudo.isEmpty() ? conteudo.replace("\"", "\"\"") : "");
		}
	}

	private static class EstiloInterno {

		private interface ChaveFactory {

			Object newInstance(boolean par, boolean direita, String mascara);

		}

		private static XSSFColor WHITE = new XSSFColor(Color.WHITE);
		private static XSSFColor GREY_25_PERCENT = new XSSFColor(new Color(0.75f, 0.75f, 0.75f));
		private static XSSFColor GREY_40_PERCENT = new XSSFColor(new Color(0.6f, 0.6f, 0.6f));
		private Workbook wb;
		private Font defaultFont;
		private CellStyle headerStyle;
		private Map<Object, CellStyle> bodyStyles;
		private ChaveFactory chaveFactory;

		public EstiloInterno(Workbook wb) {
			this.wb = wb;

			defaultFont = wb.createFont();
			defaultFont.setFontName("Calibri");
			defaultFont.setFontHeightInPoints((short) 11);

			headerStyle = wb.createCellStyle();
			headerStyle.setFont(defaultFont);
			headerStyle.setBorderTop(CellStyle.BORDER_THIN);
			headerStyle.setBorderLeft(CellStyle.BORDER_THIN);
			headerStyle.setBorderRight(CellStyle.BORDER_THIN);
			headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
			headerStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			((XSSFCellStyle) headerStyle).setFillForegroundColor(GREY_40_PERCENT);

			chaveFactory = (ChaveFactory) KeyFactory.create(ChaveFactory.class);
			bodyStyles = new HashMap<>();
		}

		public CellStyle headerStyle() {
			return headerStyle;
		}

		public CellStyle bodyStyle(boolean par, boolean direita, String mascara) {
			// KeyFactory builds keys that compare by value, so each combination of stripe,
			// alignment and mask gets one CellStyle for the whole workbook instead of one per
			// cell.
			Object chave = chaveFactory.newInstance(par, direita, mascara);
			if (!bodyStyles.containsKey(chave)) {

				CellStyle rowStyle = wb.createCellStyle();
				rowStyle.setFont(defaultFont);
				rowStyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
				((XSSFCellStyle) rowStyle).setFillForegroundColor((par ? GREY_25_PERCENT : WHITE));
				rowStyle.setAlignment((direita ? CellStyle.ALIGN_RIGHT : CellStyle.ALIGN_LEFT));
				if (mascara != null) {
					// getFormat reuses the index of a mask it already knows.
					DataFormat format = wb.createDataFormat();
					rowStyle.setDataFormat(format.getFormat(mascara));
				}
				bodyStyles.put(chave, rowStyle);
			}
			return bodyStyles.get(chave);
		}

	}

	public MessageService getMessageService() {
		// Fails as soon as the injected service is missing instead of failing on first use.
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	@Resource(name = "messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
