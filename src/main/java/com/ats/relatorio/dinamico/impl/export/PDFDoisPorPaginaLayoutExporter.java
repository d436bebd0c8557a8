/*
 * Wraps another LayoutExporter to optionally print two report pages on each sheet. When the
 * two-per-page option is off, the call passes straight to the delegate. When it is on, the
 * delegate's whole output is rendered into memory, read back as a PDF with iText, and each pair of
 * pages is drawn scaled onto one new sheet written to the caller's stream. The delegate must be
 * set before exporting, so it has to produce PDF for the regrouping to work.
 */
package com.ats.relatorio.dinamico.impl.export;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.dinamico.Layout;
import com.ats.relatorio.dinamico.LayoutExporter;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.exception.ReportGenerationException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfImportedPage;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PDFDoisPorPaginaLayoutExporter implements LayoutExporter {

	private static final Logger logger = Logger.getLogger(PDFDoisPorPaginaLayoutExporter.class);

	/**
	 * The delegate exporter that renders the report. getLayoutExporter throws
	 * ConfigurationException while it is null.
	 */
	private LayoutExporter layoutExporter;

	@Override
	public void exporta(Layout lay, OpcaoAdicional opcoes, Collection dados, OutputStream out) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em exporta(").append(lay).append(", ").append(opcoes).append(", ..., ...)").toString());
		}

		if (NullUtil.booleanNotNull(opcoes.getDoisPorPagina())) {
			if (logger.isDebugEnabled()) {
				logger.debug("Agrupando duas páginas em uma");
			}

			try {
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				// The complete output is buffered because PdfReader needs the whole document
				// before pages can be imported.
				this.getLayoutExporter().exporta(lay, opcoes, dados, bout);
				bout.close();

				ByteArrayInputStream in = new ByteArrayInputStream(bout.toByteArray());

				this.agrupaPaginas(lay, opcoes, dados, out, in);
			} catch (IOException e) {
				throw new ReportGenerationException("Erro ao combinar páginas", e);
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("Impressão normal");
			}

			this.getLayoutExporter().exporta(lay, opcoes, dados, out);
		}

	}

	private void agrupaPaginas(Layout lay, OpcaoAdicional opcoes, Collection dados, OutputStream out, ByteArrayInputStream in) {
		try {
			PdfReader reader = new PdfReader(in);

			int n = reader.getNumberOfPages();
			// The first page's size is used for all pages, so every page is assumed to share it.
			Rectangle psize = reader.getPageSize(1);

			// a página de saída tem a orientação invertida da original, para caber duas lado a lado
			float width = psize.getHeight();
			float height = psize.getWidth();

			// Worked example for A4 portrait, 595 by 842: the sheet is 842 wide and 595 tall.
			// scaleX is 842/595 ≈ 1.415, halved below to ≈ 0.707, and scaleY is 595/842 ≈ 0.707.
			// Each page then becomes about 421 by 595, and the second one starts at x = 421.
			float scaleX = width / height;
			float scaleY = height / width;

			float page1X = 0;
			float page1Y = 0;

			float page2X = width / 2;
			float page2Y = 0;

			// When the sheet is portrait because the source was landscape, the pages are stacked
			// instead. PDF's origin is at the bottom left, so the first page goes in the top half
			// at height/2 and the second at y = 0.
			if (width < height) {
				page2X = 0;
				page1Y = height / 2;

				scaleY = scaleY / 2;
			} else {
				scaleX = scaleX / 2;
			}

			// step 1: creation of a document-object
			Document document = new Document(new Rectangle(width, height));
			// step 2: we create a writer that listens to the document
			PdfWriter writer = PdfWriter.getInstance(document, out);

			// step 3: we open the document
			document.open();

			PdfContentByte cb = writer.getDirectContent();

			int i = 0;
			int p = 0;
			// Each pass starts a sheet, places source page i (1-based), and adds the next page
			// when one exists. With 5 pages this gives 3 sheets, and the last one is half empty.
			while (i < n) {
				document.newPage();
				p++;

				i++;

				PdfImportedPage page1 = writer.getImportedPage(reader, i);
				cb.addTemplate(page1, scaleX, 0, 0, scaleY, page1X, page1Y);

				if (i < n) {
					i++;

					PdfImportedPage page2 = writer.getImportedPage(reader, i);
					cb.addTemplate(page2, scaleX, 0, 0, scaleY, page2X, page2Y);
				}
			}

			// step 5: we close the document
			document.close();
		} catch (DocumentException e) {
			throw new ReportGenerationException("Erro ao combinar páginas", e);
		} catch (IOException e) {
			throw new ReportGenerationException("Erro ao combinar páginas", e);
		}
	}

	/**
	 * Retorna o layoutExporter.
	 *
	 * @return o layoutExporter.
	 */
	public LayoutExporter getLayoutExporter() {
		if (this.layoutExporter == null) {
			throw new ConfigurationException("Exportador de layout não informado.");
		}
		return this.layoutExporter;
	}

	/**
	 * Configura o layoutExporter.
	 *
	 * @param layoutExporter
	 *            the layoutExporter to set
	 */
	public void setLayoutExporter(LayoutExporter layoutExporter) {
		this.layoutExporter = layoutExporter;
	}

}
