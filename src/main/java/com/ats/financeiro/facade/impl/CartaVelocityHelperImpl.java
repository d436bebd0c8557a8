/*
 * Builds client letters from a Velocity template held in the CartaCliente body, as e-mail bodies
 * or as PDF files, and can preview a letter filled with fixed values. Each render method fills a
 * new VelocityContext with client fields. When the body has an element with id tabelaDados, that
 * element's content is replaced by a generated table whose rows come from a Velocity #foreach over
 * the documentos list. PDF output goes through criarOutputStream, which runs iText XMLWorker over
 * the rendered XHTML and attaches HeaderFooter to draw the branch logo and a two-line footer on
 * each page. imprimirMock streams one such PDF to the current JSF response as a download.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.decorator.FilialDecorator;
import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.EmailCarta;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * All members are static and the class keeps no state of its own, so callers use it without an
 * instance.
 */
public final class CartaVelocityHelperImpl {
	/**
	 * Page event that iText calls at the end of every page of a PDF built by criarOutputStream.
	 */
	static class HeaderFooter extends PdfPageEventHelper {
		/**
		 * Letter whose isImprimirLogo flag and branch decide the header logo and the footer text
		 * on every page.
		 */
		final CartaCliente	carta;

		public HeaderFooter(final CartaCliente carta) {
			this.carta = carta;
		}
		
		/**
		 * Draws the optional logo and then the footer after the page body. Any exception is only
		 * printed, so the page and the rest of the PDF are still produced; this includes a
		 * ClassCastException from nomeFilial when the branch's person is not a Juridica.
		 */
		public void onEndPage(PdfWriter writer, com.itextpdf.text.Document document) {
			try {
				if (carta.isImprimirLogo()) {
					byte[] logoStream = logo(carta.getFilial());
					Image logo = Image.getInstance(logoStream);
					// The logo is scaled to fit 80 x 80 points, keeping its aspect ratio. Its
					// lower-left corner is then placed at x 480, y 780, which is near the top
					// right of the default A4 page (595 x 842 points).
					logo.scaleToFit(80, 80);
					logo.setAbsolutePosition(480f, 780f);
					logo.setAlignment(Image.RIGHT);
					writer.getDirectContent().addImage(logo);
				}
				final PdfContentByte cb = writer.getDirectContent();
				final Font ffont = new Font(Font.FontFamily.HELVETICA, 7, Font.ITALIC);
				final Filial filial = carta.getFilial();
				ColumnText.showTextAligned(cb, com.itextpdf.text.Element.ALIGN_CENTER, new Phrase(nomeFilial(filial), ffont), (document.right() - document.left()) / 2 + document.leftMargin(), document.bottom() - 10, 0);
				ColumnText.showTextAligned(cb, com.itextpdf.text.Element.ALIGN_CENTER, new Phrase(enderecoFilial(filial), ffont), (document.right() - document.left()) / 2 + document.leftMargin(), document.bottom() - 20, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the branch name, followed by " / " and the trade name when the Juridica has a
	 * non-empty one; for example "Matriz" and "Loja Centro" give "Matriz / Loja Centro". The
	 * branch's person must be a Juridica, or the cast throws.
	 */
	private static String nomeFilial(final Filial filial) {
		final StringBuilder sb = new StringBuilder();
		final Juridica juridica = (Juridica) filial.getTipoPessoa();
		sb.append(filial.getNome());
		if (juridica.getNomeFantasia() != null && !juridica.getNomeFantasia().isEmpty()) {
			sb.append(" / ");
			sb.append(juridica.getNomeFantasia());
		}
		return sb.toString();
	}
	
	/**
	 * Joins the decorator's address text with the phone after " / " when the phone text is not
	 * empty. getTelefone is used directly with isEmpty, so it has to return a non-null string.
	 */
	private static String enderecoFilial(final Filial filial) {
		final FilialDecorator filialDecorator = new FilialDecorator(filial);
		final StringBuilder sb = new StringBuilder();
		sb.append(filialDecorator.getTextoEndereco());
		if (!filialDecorator.getTelefone().isEmpty()) {
			sb.append(" / ");
			sb.append(filialDecorator.getTelefone());
		}
		return sb.toString();
	}
	
	/**
	 * Returns the CNPJ, followed by " / " and the state registration when that is non-empty. Like
	 * nomeFilial, it needs the person to be a Juridica.
	 */
	private static String cnjpFilial(final Filial filial) {
		final StringBuilder  sb = new StringBuilder();
		Juridica juridica =(Juridica) filial.getTipoPessoa();
		sb.append(juridica.getCnpj());
		if (juridica.getInscricaoEstadual() != null && !juridica.getInscricaoEstadual().isEmpty()) {
			sb.append(" / ");
			sb.append(juridica.getInscricaoEstadual());
		}
		return sb.toString();
	}
	
	/**
	 * Uses the stored logo bytes of the branch, or the image read by logoNaoEncontrada when the
	 * branch has no logo.
	 */
	private static byte[] logo(final Filial filial) throws IOException {
		return filial.getLogomarca() != null ? filial.getLogomarca().getBytes() : logoNaoEncontrada();
	}
	
	private static byte[] logoNaoEncontrada() throws IOException {
		// The relative path is resolved against the package of SimplesRelatorioPrinter, so the
		// image has to be on the classpath beside that class.
		return IOUtil.leParaArray(SimplesRelatorioPrinter.class.getResourceAsStream("resource/logotipo_inexistente.jpg"));
	}
	
	/**
	 * Renders a letter with a document table, using five fixed DadoDocumento rows and the fixed
	 * client values from initDadosBasicos.
	 */
	private static String velocityDocumentosMock(final CartaCliente carta) throws Exception {
		final List<DadoDocumento> documentos = new ArrayList<DadoDocumento>();
		final DadoDocumento d1 = new DadoDocumento(new Date(), "TD", "221518-25", 100.0, 2.5, 50.0, 200.0);
		final DadoDocumento d2 = new DadoDocumento(new Date(), "TD", "136528-30", 200.0, 3.5, 50.0, 300.0);
		final DadoDocumento d3 = new DadoDocumento(new Date(), "TD", "157782-35", 300.0, 4.5, 50.0, 400.0);
		final DadoDocumento d4 = new DadoDocumento(new Date(), "TD", "688915-40", 400.0, 5.5, 50.0, 500.0);
		final DadoDocumento d5 = new DadoDocumento(new Date(), "TD", "362548-45", 500.0, 6.5, 50.0, 600.0);
		documentos.add(d1);
		documentos.add(d2);
		documentos.add(d3);
		documentos.add(d4);
		documentos.add(d5);
		Velocity.init();
		VelocityContext context = new VelocityContext();
		initDadosBasicos(context);
		final StringWriter sw = new StringWriter();
		// The body is parsed as HTML and written back with doc.toString() before evaluation.
		// Velocity therefore sees Jsoup's normalized markup, including the html, head and body
		// wrappers.
		final Document doc = Jsoup.parse(carta.getCorpo());
		final Element tabela = doc.getElementById("tabelaDados");
		if (tabela != null) {
			final Elements elementos = tabela.getElementsByAttribute("id");
			// getElementsByAttribute includes the table element itself first, because it carries
			// the id tabelaDados. Removing index 0 leaves only the inner elements whose ids name
			// the columns.
			elementos.remove(0);
			final StringBuilder sb = new StringBuilder();
			sb.append(
			"<table border='0' cellpadding='2' cellspacing='0' style='width:100%; font-size:12px;text-align:center'>");
			sb.append("<thead>");
			sb.append("<tr>");
			// Each id becomes one header titled by CartaEnum.getDescricao and one body cell
			// $documento.<id>. For example, ids numero and valor would give two headers and the
			// cells $documento.numero and $documento.valor, which Velocity resolves for each
			// document.
			for (Element elemento : elementos) {
				sb.append("<th scope='col'>").append(CartaEnum.getDescricao(elemento.attr("id"))).append("</th>");
			}
			sb.append("</tr>");
			sb.append("</thead>");
			// The #foreach wraps the tbody, so each entry in $documentos emits its own tbody with
			// one row, while the header is written only once.
			sb.append("#foreach($documento in $documentos)");
			sb.append("<tbody>");
			sb.append("<tr>");
			for (Element elemento : elementos) {
				sb.append("<td>").append(new StringBuilder("$documento.").append(elemento.attr("id")).toString()).append("</td>");
			}
			sb.append("</tr>");
			sb.append("</tbody>");
			sb.append("#end");
			sb.append("</table>");
			context.put("documentos", documentos);
			// The element's original children are dropped and replaced by the generated markup,
			// which Velocity expands during evaluate.
			tabela.empty();
			tabela.append(sb.toString());
		}
		// Without a tabelaDados element, the body is evaluated as Jsoup normalized it, and
		// $documentos is never set.
		Velocity.evaluate(context, sw, "TabelaDocumentos", doc.toString());
		return sw.toString();
	}
	
	/**
	 * Renders a simple letter with only the fixed client values from initDadosBasicos. The body is
	 * evaluated as stored, without Jsoup.
	 */
	private static String velocityClientesMock(final CartaCliente carta) throws Exception {
		Velocity.init();
		VelocityContext context = new VelocityContext();
		initDadosBasicos(context);
		final StringWriter sw = new StringWriter();
		Velocity.evaluate(context, sw, "Conteudo Carta", carta.getCorpo());
		return sw.toString();
	}
	
	/**
	 * Puts the current date and fixed client values under the same keys that evaluateDocument
	 * uses. DataNascimentoCliente is not set here. Returns the same context it was given.
	 */
	private static VelocityContext initDadosBasicos(final VelocityContext context) {
		context.put("DataAtual", DateUtil.dataParaString(DateUtil.getDataAtual()));
		context.put("CodigoCliente", "0000023");
		context.put("NomeCliente", "Fulano Exemplo");
		context.put("Endereco", "Rua Exemplo, 100, Belo Horizonte - MG , Cep: 00000000");
		context.put("Bairro", "Cidade Jardim");
		context.put("Cidade", "Belo Horizonte");
		context.put("Estado", "MG");
		context.put("Cep", "00000000");
		context.put("NDocumentoCliente", "00000000");
		context.put("TipoDocumentoCliente", "RG");
		context.put("CNPJxCPF", "000000000-00");
		return context;
	}
	
	/**
	 * Picks the preview path by letter type: simple letters use client fields only, and the others
	 * also get the document table.
	 */
	public static String velocityMock(final CartaCliente carta) throws Exception {
		return carta.isCartaSimples() ? velocityClientesMock(carta) : velocityDocumentosMock(carta);
	}
	
	/**
	 * Renders the preview, encodes the text with the platform default charset, converts it to PDF
	 * and sends it as a download. It must run inside a JSF request because generatePdf needs the
	 * FacesContext.
	 */
	public static void imprimirMock(final CartaCliente carta) throws Exception {
		String conteudo = velocityMock(carta);
		final ByteArrayOutputStream baos = criarOutputStream(carta, conteudo.getBytes());
		generatePdf(baos);
	}
	
	/**
	 * The content must be well-formed XHTML for XMLWorker. On failure an IllegalStateException is
	 * thrown instead of returning the partly written stream.
	 */
	private static ByteArrayOutputStream criarOutputStream(final CartaCliente carta, final byte[] conteudo) {
		ByteArrayOutputStream pdfOutputStream = new ByteArrayOutputStream();
		ByteArrayInputStream contentIS = new ByteArrayInputStream(conteudo);
		com.itextpdf.text.Document document = new com.itextpdf.text.Document();
		try {
			PdfWriter pdfwriter = PdfWriter.getInstance(document, pdfOutputStream);
			// Registers HeaderFooter so that every page of this PDF gets the logo and the footer.
			pdfwriter.setPageEvent(new HeaderFooter(carta));
			document.open();
			XMLWorkerHelper.getInstance().parseXHtml(pdfwriter, document, contentIS);
			// Closing the document writes the end of the PDF into pdfOutputStream; the bytes are
			// complete only after this call.
			document.close();
			pdfwriter.flush();
			pdfwriter.close();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return pdfOutputStream;
	}
	
	/**
	 * Makes one e-mail for each client whose isValidEmail is true, with the body rendered for that
	 * client's documents. Clients without a valid address are skipped, so the list can be shorter
	 * than the map; it follows the map's iteration order.
	 */
	public static List<EmailCarta> velocityDocumentosEmails(final CartaCliente carta, final PessoaMailDecorator remetente, final String assunto, final Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception {
		final List<EmailCarta> emails = new ArrayList<EmailCarta>();
		for (Map.Entry<DadoCliente, List<DadoDocumento>> entry : documentos.entrySet()) {
			final DadoCliente cliente = entry.getKey();
			if (cliente.isValidEmail()) {
				StringWriter sw = evaluateDocument(carta, entry);
				emails.add(new EmailCarta(remetente, cliente.getEmailCliente(), assunto, sw.toString()));
			}
		}
		return emails;
	}
	
	/**
	 * Makes one PDF for each map entry, in the map's iteration order, with no e-mail check. A
	 * rendering or PDF failure for any entry aborts the whole call.
	 */
	public static List<ByteArrayOutputStream> velocityDocumentos(final CartaCliente carta, final Map<DadoCliente, List<DadoDocumento>> documentos) throws Exception {
		final List<ByteArrayOutputStream> listOutputStream = new ArrayList<ByteArrayOutputStream>();
		for (Map.Entry<DadoCliente, List<DadoDocumento>> entry : documentos.entrySet()) {
			StringWriter sw = evaluateDocument(carta, entry);
			final ByteArrayOutputStream outputStream = criarOutputStream(carta, sw.toString().getBytes());
			listOutputStream.add(outputStream);
		}
		return listOutputStream;
	}
	
	/**
	 * Works like velocityDocumentosEmails for simple letters: one e-mail per client with a valid
	 * address, with the body rendered from client fields only.
	 */
	public static List<EmailCarta> velocityClientesEmails(final CartaCliente carta, final PessoaMailDecorator remetente, final String assunto, final Set<DadoCliente> clientes) throws Exception {
		final List<EmailCarta> emails = new ArrayList<EmailCarta>();
		for (final DadoCliente dadoCliente : clientes) {
			if (dadoCliente.isValidEmail()) {
				StringWriter sw = evaluateCliente(carta, dadoCliente);
				emails.add(new EmailCarta(remetente, dadoCliente.getEmailCliente(), assunto, sw.toString()));
			}
		}
		return emails;
	}
	
	/**
	 * Makes one PDF for each client in the set, in the set's iteration order.
	 */
	public static List<ByteArrayOutputStream> velocityClientes(final CartaCliente carta, final Set<DadoCliente> clientes) throws Exception {
		final List<ByteArrayOutputStream> listOutputStream = new ArrayList<ByteArrayOutputStream>();
		for (DadoCliente cliente : clientes) {
			StringWriter sw = evaluateCliente(carta, cliente);
			final ByteArrayOutputStream pdfOutputStream = criarOutputStream(carta, sw.toString().getBytes());
			listOutputStream.add(pdfOutputStream);
		}
		return listOutputStream;
	}
	
	/**
	 * Fills the context with this client's fields and evaluates the body directly. Unlike
	 * evaluateDocument, it also sets DataNascimentoCliente.
	 */
	private static StringWriter evaluateCliente(final CartaCliente carta, final DadoCliente dadoCliente) throws Exception {
		Velocity.init();
		VelocityContext context = new VelocityContext();
		final StringWriter sw = new StringWriter();
		context.put("DataAtual", DateUtil.dataParaString(DateUtil.getDataAtual()));
		context.put("CodigoCliente", dadoCliente.getCodCliente());
		context.put("NomeCliente", dadoCliente.getCliente());
		// Street and number are joined by one space; for example "Rua A" and "10" give "Rua A 10".
		context.put("Endereco", new StringBuilder(String.valueOf(dadoCliente.getEndereco())).append(" ").append(NullUtil.stringNotNull(dadoCliente.getNumero())).toString());
		context.put("Bairro", dadoCliente.getBairro());
		context.put("Cidade", dadoCliente.getCidade());
		context.put("Estado", dadoCliente.getEstado());
		context.put("Cep", dadoCliente.getCep());
		context.put("DataNascimentoCliente", dadoCliente.getAniversarioToString());
		context.put("NDocumentoCliente", dadoCliente.getNumeroDocumentoCliente());
		context.put("TipoDocumentoCliente", dadoCliente.getTipoDocumentoCliente());
		context.put("CNPJxCPF", dadoCliente.getCpfCnpj());
		Velocity.evaluate(context, sw, "Conteudo", carta.getCorpo());
		sw.close();
		return sw;
	}
	
	/**
	 * Renders a table letter for one client: the entry's key fills the client variables, and its
	 * value list becomes $documentos.
	 */
	private static StringWriter evaluateDocument(final CartaCliente carta, final Map.Entry<DadoCliente, List<DadoDocumento>> entry) throws Exception {
		Velocity.init();
		VelocityContext context = new VelocityContext();
		final DadoCliente cliente = entry.getKey();
		final List<DadoDocumento> docs = entry.getValue();
		context.put("DataAtual", DateUtil.dataParaString(DateUtil.getDataAtual()));
		context.put("CodigoCliente", cliente.getCodCliente());
		context.put("NomeCliente", cliente.getCliente());
		context.put("Endereco", new StringBuilder(String.valueOf(cliente.getEndereco())).append(" ").append(NullUtil.stringNotNull(cliente.getNumero())).toString());
		context.put("Bairro", cliente.getBairro());
		context.put("Cidade", cliente.getCidade());
		context.put("Estado", cliente.getEstado());
		context.put("Cep", cliente.getCep());
		context.put("NDocumentoCliente", cliente.getNumeroDocumentoCliente());
		context.put("TipoDocumentoCliente", cliente.getTipoDocumentoCliente());
		context.put("CNPJxCPF", cliente.getCpfCnpj());
		final StringWriter sw = new StringWriter();
		// Applies the same tabelaDados rewrite as velocityDocumentosMock, with the loop running
		// over this client's docs.
		final Document doc = Jsoup.parse(carta.getCorpo());
		final Element tabela = doc.getElementById("tabelaDados");
		if (tabela != null) {
			final Elements elementos = tabela.getElementsByAttribute("id");
			elementos.remove(0);
			final StringBuilder sb = new StringBuilder();
			sb.append(
			"<table border='0' cellpadding='2' cellspacing='0' style='width:100%; font-size:12px;text-align:center'>");
			sb.append("<thead>");
			sb.append("<tr>");
			for (Element elemento : elementos) {
				sb.append("<th scope='col'>").append(CartaEnum.getDescricao(elemento.attr("id"))).append("</th>");
			}
			sb.append("</tr>");
			sb.append("</thead>");
			sb.append("#foreach($documento in $documentos)");
			sb.append("<tbody>");
			sb.append("<tr>");
			for (Element elemento : elementos) {
				sb.append("<td>").append(new StringBuilder("$documento.").append(elemento.attr("id")).toString()).append("</td>");
			}
			sb.append("</tr>");
			sb.append("</tbody>");
			sb.append("#end");
			sb.append("</table>");
			context.put("documentos", docs);
			tabela.empty();
			tabela.append(sb.toString());
		}
		// The name TabelaDocumentos only labels this evaluation in Velocity's log and error
		// messages.
		Velocity.evaluate(context, sw, "TabelaDocumentos", doc.toString());
		sw.close();
		return sw;
	}
	
	/**
	 * Writes the PDF bytes to the current JSF HTTP response as an attachment named file.pdf. It
	 * must run inside a JSF request, since FacesContext.getCurrentInstance is used.
	 */
	private static void generatePdf(final ByteArrayOutputStream stream) {
		try {
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse)context.getExternalContext().getResponse();
			OutputStream out =  response.getOutputStream();
			// Content type, length and disposition are set from the buffered PDF before any byte
			// is written.
			response.setContentType("application/pdf");
			response.setContentLength(stream.size());
			response.setHeader("Content-disposition", "attachment;filename=file.pdf");
			out.write(stream.toByteArray());
			out.flush();
			out.close();
			// responseComplete tells JSF to skip rendering the view, so no page markup is written
			// after the PDF bytes.
			context.responseComplete();
		} catch (Exception e) {
			// Failures are only printed, and the caller receives no exception.
			e.printStackTrace();
		}
	}
}
