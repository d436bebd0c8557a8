package com.ats.efd.tool;

import com.ats.framework.util.IOUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.TransformerFactoryImpl;

/*
 * Ferramenta para geração de classes dos registros
 */
public class GeraClasse {

	/**
	 * Execução da ferramenta
	 */
	public void executa() throws TransformerException, IOException, BadLocationException {
		String arquivoDocumentoOriginal = "docs/Registro.html";
		String arquivoDocumentoLimpo = "temp/Comentario.xml";
		String arquivoSaidaXSLT = "temp/Saida.xml";
		// The cleaned text is used twice: it is saved as input for the XSLT, and it is the source
		// of the class comment.
		String s = preprocessaDocumento(arquivoDocumentoOriginal);
		salvaArquivo(s,arquivoDocumentoLimpo);
		// The transform reads the cleaned file from disk, so salvaArquivo must run before this
		// call.
		transformaXML(arquivoDocumentoLimpo, arquivoSaidaXSLT);
		String comentario = formataComentario(s);
		String tipoRegistro = obtemTipoRegistro(comentario);
		String xml = carregaArquivo(arquivoSaidaXSLT);
		String fonte = extraiFonte(xml, "CLASSE"); //$NON-NLS-1$
		fonte = removeQuebrasAtributos(fonte);
		fonte = formataAnotacoes(fonte);
		fonte = insereComentario(fonte,comentario);
		fonte = preencheTipoRegistro(fonte,tipoRegistro);
		salvaFonte(fonte);
		
		// Geracao da classe de teste
		fonte = extraiFonte(xml, "TESTE"); //$NON-NLS-1$
		fonte = removeQuebrasAtributos(fonte);
		fonte = formataAnotacoes(fonte);
		fonte = insereComentario(fonte,comentario);
		fonte = preencheTipoRegistro(fonte,tipoRegistro);
		// Only the test source has &lt; and &gt; turned back into < and >. The class source keeps
		// them escaped.
		fonte = fonte.replace("&lt;", "<").replace("&gt;", ">"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		salvaFonte(fonte);
	}
	
	/*
	 * Salva o fonte obtido para o arquivo
	 */
	private void salvaFonte(String fonte) throws UnsupportedEncodingException, FileNotFoundException {
		String nomeClasse = obtemNomeClasse(fonte);
		salvaFonte(fonte, nomeClasse);
	}
	

	/*
	 * Salva o fonte com o nome especificado 
	 */
	private void salvaFonte(String fonte, String nomeClasse)
			throws UnsupportedEncodingException, FileNotFoundException {
		// Generated Java sources are written in ISO-8859-1, while the intermediate files use
		// UTF-8.
		salvaArquivo(fonte, MessageFormat.format("temp/{0}.java",nomeClasse),"ISO-8859-1"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * Obtém o nome da classe do fonte fornecido
	 */
	private String obtemNomeClasse(String fonte) {
		Matcher mat = Pattern.compile("\\s+class\\s+(\\w+)\\W") //$NON-NLS-1$
						.matcher(fonte);
		// The result of find is not checked. With no "class Name" in the source, group(1) throws
		// IllegalStateException.
		mat.find();
		return mat.group(1);
	}

	/*
	 * Obtém o tipo do registro do comentário
	 */
	private String obtemTipoRegistro(String comentario) {
		// Takes one word character plus digits before ':' or '-', case-insensitive. "Registro C100
		// -" gives "C100". With no match, "????" is put into the source.
		Matcher mat = Pattern.compile("\\W+REGISTRO\\s+(\\w\\d+)\\s*[:-]", Pattern.CASE_INSENSITIVE) //$NON-NLS-1$
						.matcher(comentario);
		if (!mat.find()) {
			return "????"; //$NON-NLS-1$
		} else {
			return mat.group(1);
		}
	}

	/*
	 * Preenche o tipo de registro no fonte
	 */
	private String preencheTipoRegistro(String fonte, String tipo) {
		fonte = fonte.replace("[== TIPOREGISTRO ==]", tipo); //$NON-NLS-1$
		return fonte;
	}

	/*
	 * Insere o comentário fornecido no fonte
	 */
	private String insereComentario(String fonte, String comentario) {
		fonte = fonte.replace(" * TODO: Preencher comentário da classe.", comentario);  //$NON-NLS-1$
		return fonte;
	}

	/*
	 * Formata as anotações deixando-as em uma linha só
	 */
	private String formataAnotacoes(String fonte) {
		Map<String, String> mapaSubstituicao = new HashMap<String, String>();
		// Group 1 may span several lines. All whitespace is dropped and ", " is put after each
		// comma. "tamanho=2,\n  posicaoInicial=5" becomes "tamanho=2, posicaoInicial=5".
		Matcher mat = Pattern.compile("@CampoArquivoFiscal\\((([^)]*\n)*.*)\\)") //$NON-NLS-1$
							.matcher(fonte);
		while (mat.find()) {
			mapaSubstituicao.put(mat.group(), MessageFormat.format("@CampoArquivoFiscal({0})",mat.group(1).replaceAll("\\s+","").replace(",",", "))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		for (Map.Entry<String,String> en:mapaSubstituicao.entrySet()) {
			fonte = fonte.replace(en.getKey(), en.getValue());
		}
		return fonte;
	}

	/*
	 * Remove pulos de linha nos atributos
	 */
	private String removeQuebrasAtributos(String fonte) {
		String regex = "(private\\s+\\w+\\s+\\w+;)\\s*\\n\\s*\\n\\s*(private\\s+\\w+\\s+\\w+;)"; //$NON-NLS-1$
		Pattern pat = Pattern.compile(regex);
		// The loop is needed because matches cannot overlap. With three fields separated by blank
		// lines, the second field is used up by the first match, so one more pass is needed.
		while (pat.matcher(fonte).find()) {
			fonte = fonte.replaceAll(regex, "$1\n\t$2"); //$NON-NLS-1$
		}
		return fonte;
	}

	/*
	 * Extrai a fonte do XML resultante
	 */
	private String extraiFonte(String conteudoOriginal,String tipo) {
		// Extrai o fonte contido entre os marcadores do tipo
		String marcadorInicio = MessageFormat.format("[=== INICIO: {0} ===]",tipo); //$NON-NLS-1$
		String marcadorFim = MessageFormat.format("[=== FIM: {0} ===]",tipo); //$NON-NLS-1$
		// A missing end marker gives -1 and makes substring throw StringIndexOutOfBoundsException.
		int inicio = conteudoOriginal.indexOf(marcadorInicio)+marcadorInicio.length();
		int fim = conteudoOriginal.indexOf(marcadorFim);
		return conteudoOriginal.substring(inicio, fim).trim();
	}

	/*
	 * Carrega o arquivo resultante, que contém o código java
	 */
	private String carregaArquivo(String arquivoSaidaXSLT) throws FileNotFoundException, IOException {
		return carregaArquivo(arquivoSaidaXSLT,"UTF-8"); //$NON-NLS-1$
	}
	
	private String carregaArquivo(String arquivoSaidaXSLT, String codificacao) throws FileNotFoundException, IOException {
		InputStream in = new FileInputStream(arquivoSaidaXSLT);
		byte[] a = IOUtil.leParaArray(in);
		return new String(a,Charset.forName(codificacao));
	}

	/*
	 * Pré processa para evitar possíveis erros de xml
	 */
	private String preprocessaDocumento(String arquivoDocumentoOriginal) throws FileNotFoundException, IOException, BadLocationException, UnsupportedEncodingException {
		// The source HTML is read as ISO-8859-1, whatever charset it declares.
		String s = carregaArquivo(arquivoDocumentoOriginal,"ISO-8859-1"); //$NON-NLS-1$
		s = limpezaHTML(s);
		s = caracteresEspeciais(s);
		// formataComentario looks for <body>, so it is added when absent. With neither tag the
		// result is <head><body>...</body></head>.
		if (!s.contains("<body>")) { //$NON-NLS-1$
			s = MessageFormat.format("<body>{0}</body>",s); //$NON-NLS-1$
		}
		if (!s.contains("<head>")) { //$NON-NLS-1$
			s = MessageFormat.format("<head>{0}</head>",s); //$NON-NLS-1$
		}
		return s;
	}

	/*
	 *  Limpa o HTML para que possa ser trabalhado mais facilmente
	 */
	private String limpezaHTML(String s) {
		s = s.replace("&nbsp;", " "); //$NON-NLS-1$ //$NON-NLS-2$
		// Attributes are stripped from every opening tag: <td class="x"> becomes <td>. This lets
		// the patterns below match bare tags.
		s = s.replaceAll("<(\\w+)(\\s[^>]+)?>", "<$1>"); //$NON-NLS-1$ //$NON-NLS-2$
		s = s.replaceAll("</?(b|font|blockquote|span|o|o:p)>",""); //$NON-NLS-1$ //$NON-NLS-2$
		// A cell holding a single paragraph is reduced to the cell text.
		s = s.replaceAll("<td>\\s*<p>\\s*([^<]*)\\s*</p>\\s*</td>","<td>$1</td>"); //$NON-NLS-1$ //$NON-NLS-2$
		s = s.replaceAll("\\s+</(td|p)>","</$1>"); //$NON-NLS-1$ //$NON-NLS-2$
		s = s.replaceAll("<(td|p)>\\s+","<$1>"); //$NON-NLS-1$ //$NON-NLS-2$
		return s;
	}

	/*
	 * Formata a classe de acordo com os parâmetros definidos
	 */
	private void transformaXML(String arquivoOrigem, String arquivoSaida) throws TransformerFactoryConfigurationError,
			TransformerConfigurationException, TransformerException {
		TransformerFactory tFactory = new TransformerFactoryImpl();
		// The stylesheet is loaded from the classpath relative to this class's package. Saxon is
		// created directly instead of through the factory lookup.
		Transformer transformer = tFactory.newTransformer(new StreamSource(getClass().getResourceAsStream("resource/classeModeloEFD.xsl"))); //$NON-NLS-1$
		transformer.transform(new StreamSource(arquivoOrigem), new StreamResult(arquivoSaida));
	}

	/*
	 * Formata o comentário extraido do arquivo original
	 */
	private String formataComentario(String s) {
		int inicio = s.indexOf("<body>"); //$NON-NLS-1$
		int fim = s.indexOf("</body>"); //$NON-NLS-1$
		String comentario = s.substring(inicio+"<body>".length(), fim); //$NON-NLS-1$
		// The HTML's four-space indentation is removed. The leading "\n" makes every line,
		// including the first, start with " * " in the Javadoc.
		comentario = comentario.replace("\n    ", "\n").trim(); //$NON-NLS-1$ //$NON-NLS-2$
		comentario = new StringBuilder("\n").append(comentario).toString(); //$NON-NLS-1$
		comentario = comentario.replace("\n", "\n * "); //$NON-NLS-1$ //$NON-NLS-2$
		return comentario;
	}
	
	/*
	 * Salva o resultado
	 */
	private void salvaArquivo(String s, String nomeArquivo) throws UnsupportedEncodingException, FileNotFoundException {
		salvaArquivo(s, nomeArquivo, "UTF-8"); //$NON-NLS-1$
	}

	private void salvaArquivo(String s, String nomeArquivo, String codificacao) throws UnsupportedEncodingException, FileNotFoundException {
		PrintWriter wr = new PrintWriter(
				new OutputStreamWriter(new FileOutputStream(nomeArquivo),
						codificacao));
		wr.write(s);
		wr.flush();
		wr.close();
	}
	
	/*
	 * Resolve caracteres especiais
	 */
	private String caracteresEspeciais(String s) {
		Map<String,String> mapaSubst = new HashMap<String,String>();
		Matcher mat = Pattern.compile("&#(\\d+);").matcher(s); //$NON-NLS-1$
		while (mat.find()) {
			// Only decimal references are decoded, for example "&#231;" becomes 'ç'. Hex forms are
			// left as they are, and the char cast truncates values above 65535.
			mapaSubst.put(mat.group(),Character.toString((char)Integer.parseInt(mat.group(1))));
		}
		for (Map.Entry<String,String> en:mapaSubst.entrySet()) {
			s = s.replace(en.getKey(), en.getValue());
		}
		return s;
	}
	
	/**
	 * Invocação da ferramenta
	 * 
	 * @param args parâmetros de linha de comando
	 */
	public static void main(String[] args) throws TransformerException, IOException, BadLocationException {
		new GeraClasse().executa();
	}
}
