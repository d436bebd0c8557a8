package com.ats.framework.util;

import static javax.xml.XMLConstants.W3C_XML_SCHEMA_NS_URI;

import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.XmlValidationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.Key;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorException;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.MarshalException;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.xml.transform.StringResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utilitários para XML e DOM.
 */
public class XMLUtil {

	private static final Logger logger = LoggerFactory.getLogger(XMLUtil.class);
	private static final Pattern PATTERN_VALIDACAO_VALOR = Pattern.compile("The value '([^']*)' of element '([^']+)' is not valid.");
	private static final Pattern PATTERN_VALIDACAO_TAG_INCOMPLETA = Pattern.compile("element '([^']+)' is not complete(.*)");
	private static final Pattern PATTERN_VALIDACAO_ELEMENTO_INVALIDO = Pattern.compile("Invalid content was found starting with element '([^']+)'(.*)");
	private static final Pattern PATTERN_DETALHE_ELEMENTOS_ESPERADOS = Pattern.compile("One of '\\{(.*?)\\}' is expected");

	private XMLUtil() {
		// Construtor privado para não permitir instanciação dessa classe.
	}

	/**
	 * Converte o Document para uma String.
	 *
	 * @param doc O document que será convertido em uma String
	 * @return O XML em String
	 */
	public static String toString( Document doc ) {
		return toString(new DOMSource(doc));
	}

	/**
	 * Converte o Document para uma String.
	 *
	 * @param doc O document que será convertido em uma String
	 * @param encoding A codificação
	 * @param omitHeader Indica se o header deve ser omitido
	 * @return O XML em String
	 */
	public static String toString( Document doc, String encoding, boolean omitHeader ) {
		return toString(new DOMSource(doc), encoding, omitHeader);
	}

	/**
	 * Converte o Node para uma String.
	 *
	 * @param node O Node que será convertido em uma String
	 * @return O XML em String
	 */
	public static String toString( Node node ) {
		return toString(new DOMSource(node));
	}

	/**
	 * Converte o Source para uma String.
	 *
	 * @param source O Source que será convertido em uma String
	 * @return O XML em String
	 */
	public static String toString( Source source ) {
		return toString(source, "UTF-8", false);
	}

	/**
	 * Converte o Source para uma String.
	 *
	 * @param source O Source que será convertido em uma String
	 * @param encoding A codificação
	 * @param omitHeader Indica se o header deve ser omitido
	 * @return O XML em String
	 */
	public static String toString( Source source, String encoding, boolean omitHeader ) {
		try {
			StringResult result = new StringResult();
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, omitHeader ? "yes" : "no");
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.transform(source, result);
			return result.toString();
		}
		catch ( TransformerException e ) {
			throw new RuntimeIOException("Erro ao converter o Document para String.", e);
		}
	}

	/**
	 * Converte a String em um Document.
	 *
	 * @param conteudo O String com o conteúdo XML
	 * @return Uma instância de Document que está com o conteúdo contido no String passado como parâmetro
	 */
	public static Document toDocument(String conteudo) {
		return toDocument(conteudo, true);
	}

	/**
	 * Converte a String em um Document.
	 *
	 * @param conteudo O String com o conteúdo XML
	 * @param namespaceAware Indica se utiliza namespaces
	 * @return Uma instância de Document que está com o conteúdo contido no String passado como parâmetro
	 */
	public static Document toDocument(String conteudo, boolean namespaceAware) {
		try {
			conteudo = StringUtil.removeBOM(conteudo);
			DocumentBuilder db = criaDocumentBuilder(namespaceAware);
			db.newDocument();
			return db.parse(new InputSource(new StringReader(conteudo)));
		}
		catch ( Exception e ) {
			throw new RuntimeIOException("Erro ao converter o String para Document.", e);
		}
	}

	/**
	 * Converte o Reader em um Document.
	 *
	 * @param reader O reader que será convertido em um document
	 * @return O conteúdo do reader em Document
	 */
	public static Document toDocument(Reader reader) {
		return toDocument(new StreamSource(reader));
	}

	/**
	 * Converte o InputStream em um Document.
	 *
	 * @param in O inputStream que será convertido em um document
	 * @return O conteúdo do inputStream em Document
	 */
	public static Document toDocument(InputStream in) {
		return toDocument(new StreamSource(in));
	}

	/**
	 * Converte o Source para um Document.
	 *
	 * @param source Um Source
	 * @return Um objeto Document
	 */
	public static Document toDocument(Source source) {
		try {
			DocumentBuilder db = criaDocumentBuilder();
			// Um stream é lido pelo DocumentBuilder, que não resolve entidades externas (XXE)
			if ( source instanceof StreamSource )
				return db.parse(SAXSource.sourceToInputSource(source));
			Document doc = db.newDocument();
			TransformerFactory tFactory = TransformerFactory.newInstance();
			Transformer transformer = tFactory.newTransformer();
			Result result = new DOMResult(doc);
			transformer.transform(source, result);
			return doc;
		}
		catch ( Exception e ) {
			throw new RuntimeIOException("Erro ao converter o Source para Document.", e);
		}
	}

	/**
	 * Cria um novo Document a partir do Node anteriormente passado como
	 * parâmetro.
	 *
	 * @param node O node que está com as informações que serão colocadas em um Document
	 * @return Um Document populado com o node do parâmetro
	 */
	public static Document toDocument(Node node) {
		return toDocument(node, true);
	}

	/**
	 * Cria um novo Document a partir do Node anteriormente passado como
	 * parâmetro.
	 *
	 * @param node O node que está com as informações que serão colocadas em um Document
	 * @param namespaceAware Indica se utiliza namespaces
	 * @return Um Document populado com o node do parâmetro
	 */
	public static Document toDocument(Node node, boolean namespaceAware) {
		try {
			DocumentBuilder db = criaDocumentBuilder(namespaceAware);
			Document doc = db.newDocument();
			Node importado = doc.importNode(node, true);
			doc.appendChild(importado);

			return doc;
		}
		catch ( Exception e ) {
			throw new RuntimeIOException("Erro ao criar um novo Document a partir do Node.", e);
		}
	}

	/**
	 * Converte o Document para um XML Generico.
	 *
	 * @param document - Document de representação de XML
	 * @return String com o XML codificado em ASCII
	 * @throws RuntimeIOException Erro ao converter o Document para String.
	 */
	public static String toStringGenerico(Document document){
		return toString(document, "ASCII", true);
	}

	/**
	 * Cria uma cópia do Document anteiormente passado como parâmetro.
	 *
	 * @param doc O document que será copiado
	 * @return Uma cópia do xml em um outro Document
	 */
	public static Document criaCopia(Document doc) {
		return toDocument(doc.getDocumentElement());
	}

	/**
	 * Salva o conteúdo do XML e guarda em um OutputStream
	 *
	 * @param out Saída do OutputStream
	 * @param doc O document
	 */
	public static void salva(OutputStream out, Document doc) {
		try {
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer;

			transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			StreamResult result = new StreamResult(out);

			transformer.transform(source, result);
		}
		catch ( TransformerFactoryConfigurationError | TransformerException e ) {
			throw new RuntimeIOException("Erro ao salvar o Document para um OutputStream.", e);
		}
	}

	/**
	 * Formata um XML qualquer com quebra de linhas e espaços para facilitar a leitura.
	 *
	 * @param source um source XML
	 * @return String formatada com quebras de linha e espaços
	 */
	public static String format(Source source) {
		return format(toDocument(source));
	}

	/**
	 * Formata um XML qualquer com quebra de linhas e espaços para facilitar a leitura.
	 *
	 * @param xml um XML como string
	 * @return String formatada com quebras de linha e espaços
	 */
	public static String format(String xml) {
		return format(toDocument(xml));
	}

	/**
	 * Formata um XML qualquer com quebra de linhas e espaços para facilitar a leitura.
	 *
	 * @param document um Document qualquer
	 * @return String formatada com quebras de linha e espaços
	 */
	public static String format(Document document) {
		try {
			OutputFormat format = new OutputFormat(document);
			format.setLineWidth(65);
			format.setIndenting(true);
			format.setIndent(4);
			Writer out = new StringWriter();
			XMLSerializer serializer = new XMLSerializer(out, format);
			serializer.serialize(document);
			return out.toString();
		} catch (IOException e) {
			throw new RuntimeIOException("Erro ao formatar o XML.", e);
		}
	}

	/**
	 * Verifica se há assinatura válida.
	 *
	 * @param doc O document a ser verificado
	 * @return Se encontrou assinatura Válida ou Não
	 */
	public static boolean isAssinaturaValida(Document doc) {
		NodeList nl = doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
		if (nl.getLength() == 0) {
			logger.warn("Não conseguiu encontrar o elemento 'Signature'");
			return false;
		}

		Iterator<Node> it = iteradorElementosComAtributo(doc.getDocumentElement(), "Id");
		while (it.hasNext()) {
			Node node = it.next();
			if (node instanceof Element)
				((Element)node).setIdAttribute("Id", true);
		}

		for (int i = 0; i < nl.getLength(); i++) {
			Node elementoSignature = nl.item(i);
			DOMValidateContext valContext = new DOMValidateContext(new X509KeySelector(), elementoSignature);
			// NF-e are signed with RSA-SHA1, which the JDK 17 secure validation refuses
			valContext.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
			try {
				XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
				XMLSignature signature = fac.unmarshalXMLSignature(valContext);
				if (!signature.validate(valContext)) {
					logger.debug("A assinatura {} é inválida.", i);
					return false;
				}
			}
			catch ( MarshalException e ) {
				logger.warn("Erro ao processar a assinatura " + i, e);
				return false;
			}
			catch ( XMLSignatureException e ) {
				logger.warn("Erro ao processar a assinatura " + i, e);
				return false;
			}
		}

		return true;
	}

	/**
	 * Retorna um Iterable com os filhos do Element especificado que possuem um determinado atributo.
	 *
	 * @param el O elemento que contem os filhos
	 * @param nomeAtributo O nome do atributo que deve ser encontrado
	 * @return Um Iterável para os elementos do tipo Node existentes no documento passado por parâmetro
	 */
	public static Iterable<Node> iterableElementosComAtributo(final Element el, final String nomeAtributo) {
		return new Iterable<Node>() {
			@Override
			public Iterator<Node> iterator() {
				return iteradorElementosComAtributo(el, nomeAtributo);
			}
		};
	}

	/**
	 * Retorna um Iterator com os filhos do Element especificado que possuem um determinado atributo.
	 *
	 * @param el O elemento que contem os filhos
	 * @param nomeAtributo O nome do atributo que deve ser encontrado
	 * @return Um Iterador que navega por todos os elementos existentes no documento passado por parâmetro
	 */
	public static Iterator<Node> iteradorElementosComAtributo(Element el, final String nomeAtributo) {
		final Queue<Node> fila = new LinkedList<Node>();
		fila.add(el);

		return new Iterator<Node>() {
			@Override
			public boolean hasNext() {
				if (fila.isEmpty())
					return false;

				while (fila.peek() != null && (fila.peek().getAttributes() == null || fila.peek().getAttributes().getNamedItem(nomeAtributo) == null))
					jogaFilhosNaFila(fila.remove());

				return !fila.isEmpty();
			}

			@Override
			public Node next() {
				if (!hasNext())
					throw new NoSuchElementException();
				Node node = fila.remove();
				jogaFilhosNaFila(node);
				return node;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}

			private void jogaFilhosNaFila(Node node) {
				for (Node filho : iterable(node.getChildNodes()))
					fila.add(filho);
			}
		};
	}

	/**
	 * Faz o encode dos acentos.
	 *
	 * @param s String para encodificar
	 * @return A mesma String encodada se os caracteres forem maiores que 127.
	 */
	public static String codificaAcentos( String s ) {
		StringBuilder sb = new StringBuilder();
		// Se o caracter for maior que o 127, coloca a entidade codificada.
		for ( int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i)) ) {
			int ch = s.codePointAt(i);
			if ( ch > 127 )
				sb.append("&#").append(ch).append(';');
			else
				sb.append((char)ch);
		}

		return sb.toString();
	}

	/**
	 * Substitui o valor do namespace em todas as tags do xml.
	 *
	 * @param doc O document no qual o namespace será substituído
	 * @param namespaceOrigem O namespace atual
	 * @param namespaceDestino O namespace a ser substituído
	 */
	public static void substituiNamespace(Document doc, String namespaceOrigem, String namespaceDestino) {
		for (Node node : iterable(doc.getElementsByTagName("*"))) {
			if ( node instanceof Element ) {
				Element el = (Element)node;
				if ( namespaceOrigem.equals(el.getNamespaceURI()) ) {
					if ( el.hasAttribute("xmlns") )
						el.setAttribute("xmlns", namespaceDestino);
					doc.renameNode(el, namespaceDestino, el.getNodeName());
				}
			}
		}
	}

	/**
	 * Remove o namespace de todas as tags do xml.
	 *
	 * @param doc O document no qual o namespaces será removido
	 */
	public static void removeNamespace(Document doc) {
		for (Node node : iterable(doc.getElementsByTagName("*")))
			if ( node instanceof Element ) {
				Element el = (Element)node;
				el.removeAttribute("xmlns");
				doc.renameNode(el, null, el.getNodeName());
			}
	}

	/**
	 * Constrói um Map usando as Tags de um elemento do documento.
	 *
	 * @param raiz O elemento que contém as outras tags do documento.
	 * @param nomeElemento O nome do elemento a ser procurado
	 * @param nomeAtributo O nome do atributo do elemento que deve ser usado no map
	 * @return Um Map com os elementos
	 */
	public static Map<String, Element> mapeiaPeloAtributo(Element raiz, String nomeElemento, String nomeAtributo) {
		Map<String, Element> mapa = new HashMap<String, Element>();
		NodeList nodes = raiz.getElementsByTagName(nomeElemento);
		for (int i = 0; i < nodes.getLength(); i++) {
			Element el = (Element)nodes.item(i);
			mapa.put(el.getAttribute(nomeAtributo), el);
		}
		return mapa;
	}

	/**
	 * Cria um iterator a partir de um nó com um ou mais irmãos.
	 * Para criar para uma lista, passe o getFirstChild do pai.
	 *
	 * @param primeiro Primeiro nó
	 * @return Um iterador de Node
	 */
	public static Iterator<Node> iterator(Node primeiro) {
		return new Iterator<Node>() {

			private Node proximo;
			private Node ultimo;

			{
				proximo = primeiro;
			}

			@Override
			public boolean hasNext() {
				if ( proximo != null )
					return true;
				return false;
			}

			@Override
			public Node next() {
				if ( !hasNext() )
					throw new NoSuchElementException();

				Node atual = proximo;
				proximo = atual.getNextSibling();
				ultimo = atual;

				return atual;
			}

			@Override
			public void remove() {
				if ( ultimo == null )
					throw new IllegalStateException();
				Node removido = ultimo;
				ultimo = null;
				removido.getParentNode().removeChild(removido);
			}
		};
	}

	/**
	 * Cria iterable a partir de um nó com um ou mais irmãos.
	 * Para criar para uma lista, passe o getFirstChild do pai.
	 *
	 * @param primeiro Primeiro nó
	 * @return Um iterável de Node
	 */
	public static Iterable<Node> iterable(final Node primeiro) {
		return new Iterable<Node>() {
			@Override
			public Iterator<Node> iterator() {
				return XMLUtil.iterator(primeiro);
			}
		};
	}

	/**
	 * Retorna um iterador de uma lista de Nodes.
	 *
	 * @param lista Lista de nodes
	 * @return Um iterador de Node
	 */
	public static Iterator<Node> iterator(NodeList lista) {
		return new Iterator<Node>() {

			private int posicao = 0;
			private int tamanho;

			{
				tamanho = lista.getLength();
			}

			@Override
			public boolean hasNext() {
				if ( posicao < tamanho )
					return true;
				return false;
			}

			@Override
			public Node next() {
				if ( !hasNext() )
					throw new NoSuchElementException();
				return lista.item(posicao++);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}

	/**
	 * Retorna um iterable de uma lista de Nodes.
	 *
	 * @param lista Lista de nodes
	 * @return Um iterável de Node
	 */
	public static Iterable<Node> iterable(final NodeList lista) {
		return new Iterable<Node>() {
			@Override
			public Iterator<Node> iterator() {
				return XMLUtil.iterator(lista);
			}
		};
	}

	/**
	 * Validates the XML document against the given {@code xsds}.
	 *
	 * @param doc the XML document to be validated.
	 * @param xsds the array of paths to the xsd files.
	 * Example: String xsd = XMLUtil.class.getResource("xml.xsd").toExternalForm();
	 * @throws XmlValidationException when a validation problem occurs.
	 */
	public static void valida(Document doc, String[] xsds) throws XmlValidationException {
		valida(XMLUtil.toString(doc), xsds);
	}

	/**
	 * Validates the XML document against the given {@code xsds}.
	 *
	 * @param xml the XML document to be validated.
	 * @param xsds the array of paths to the xsd files.
	 * Example: String xsd = XMLUtil.class.getResource("xml.xsd").toExternalForm();
	 * @throws XmlValidationException when a validation problem occurs.
	 * @throws IllegalArgumentException when some internal error occurs.
	 */
	public static void valida(String xml, String[] xsds) throws XmlValidationException {
		if (!NullUtil.isEmpty(xml) && !xml.matches("^\\s*<\\?[^<]+\\?>\\s*$")) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(!NullUtil.isEmpty(xsds));
			dbf.setNamespaceAware(true);
			dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage", W3C_XML_SCHEMA_NS_URI);
			dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource", xsds);

			try {
				// Impede a resolução de entidades externas (XXE)
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				DocumentBuilder db = dbf.newDocumentBuilder();

				ValidationErrorHandler errorHandler = new ValidationErrorHandler();
				db.setErrorHandler(errorHandler);

				InputSource is = new InputSource();
				is.setCharacterStream(new StringReader(xml));

				db.parse(is);

				errorHandler.valida();
			}
			catch ( ParserConfigurationException e ) {
				logger.trace("Problema ao realizar o parsing de: {}", xml);
				throw new IllegalArgumentException("Erro ao realizar o parsing do XML", e);
			}
			catch ( SAXException e ) {
				logger.trace("Problemas de validação encontrados no XML: {}", xml);

				ListaMensagens erros = new ListaMensagens();
				Matcher mat;

				mat = PATTERN_VALIDACAO_VALOR.matcher(e.getMessage());
				while (mat.find())
					erros.adicionarErro(MessageFormat.format("O elemento ''{0}'' não aceita o valor ''{1}''.", mat.group(2), mat.group(1)));

				mat = PATTERN_VALIDACAO_TAG_INCOMPLETA.matcher(e.getMessage());
				while (mat.find()) {
					String mensagem = MessageFormat.format("O elemento ''{0}'' está incompleto", mat.group(1));
					mensagem = processaDetalhamentoErro(mensagem, mat.group(2));
					erros.adicionarErro(mensagem);
				}

				mat = PATTERN_VALIDACAO_ELEMENTO_INVALIDO.matcher(e.getMessage());
				while (mat.find()) {
					String mensagem = MessageFormat.format("Estrutura de XML inválida a partir do elemento ''{0}''", mat.group(1));
					mensagem = processaDetalhamentoErro(mensagem, mat.group(2));
					erros.adicionarErro(mensagem);
				}

				if (erros.contemErros()) {
					throw new XmlValidationException(erros, e);
				}
				else {
					throw new IllegalArgumentException("Erro ao validar o XML", e);	
				}
			}
			catch ( IOException e ) {
				logger.trace("Problema ao realizar o parsing de: {}", xml);
				throw new IllegalArgumentException("Erro ao realizar o parsing do XML", e);
			}
		}
		else {
			throw new XmlValidationException("O XML está em branco.");
		}
	}

	/**
	 * Método que recebe a mensagem de erro e complementa com detalhamento proveniente de outra mensagem.
	 *
	 * @param mensagem Mensagem base à qual o detalhamento será adicionado.
	 * @param detalhamento Informações complementadas conforme o erro.
	 * @return A mensagem complementada.
	 */
	private static String processaDetalhamentoErro(String mensagem, String detalhamento) {
		Matcher mat = PATTERN_DETALHE_ELEMENTOS_ESPERADOS.matcher(detalhamento);
		if (mat.find()) {
			String[] elementosEsperados = mat.group(1).replaceAll("[^,]+:|[\\{\\}]", "").split(",");
			return MessageFormat.format("{0}; esperava-se {1}", mensagem, StringUtil.join(elementosEsperados, ", ", " ou "));
		}
		else {
			return mensagem + '.';	
		}
	}

	/**
	 * Handler de exceção usado no {@code #valida(String, String[])}.
	 */
	private static class ValidationErrorHandler implements ErrorHandler {
		private List<Exception> erros = new ArrayList<Exception>();

		/*
		 * (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */
		@Override
		public void error(SAXParseException e) throws SAXException {
			erros.add(e);
		}

		/*
		 * (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		@Override
		public void fatalError(SAXParseException e) throws SAXException {
			if (e != null)
				erros.add(e);

			StringBuilder sb = new StringBuilder().append("Erro(s) ao validar o XML a ser transmitido:\n");
			for (Exception e2 : erros) {
				sb.append("\t-- ").append(e2.getMessage()).append('\n');
			}

			if (e != null)
				throw new SAXException(sb.toString(), e);
			else
				throw new SAXException(sb.toString());
		}

		/*
		 * (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
		 */
		@Override
		public void warning(SAXParseException e) throws SAXException {
			logger.warn(e.getMessage());
		}

		/**
		 * Valida que nenhum erro foi encontrado durante a validação.
		 *
		 * @throws SAXException Se houve algum erro.
		 */
		public void valida() throws SAXException {
			if (!erros.isEmpty())
				fatalError(null);
		}
	}

	/**
	 * Cria um DocumentBuilder.
	 *
	 * @return O documentBuilder criado
	 * @throws ParserConfigurationException Erro de configuração
	 */
	private static DocumentBuilder criaDocumentBuilder() throws ParserConfigurationException {
		return criaDocumentBuilder(true);
	}

	/**
	 * Cria um DocumentBuilder.
	 *
	 * @param namespaceAware Indica se utiliza namespaces
	 * @return O documentBuilder criado
	 * @throws ParserConfigurationException Erro de configuração
	 */
	private static DocumentBuilder criaDocumentBuilder(boolean namespaceAware) throws ParserConfigurationException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(namespaceAware);
		dbf.setValidating(false);
		// Impede a resolução de entidades externas (XXE)
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return dbf.newDocumentBuilder();
	}

	/**
	 * Classe de seleção de key.
	 */
	private static class X509KeySelector extends KeySelector {

		/*
		 * (não-Javadoc)
		 * @see javax.xml.crypto.KeySelector#select(javax.xml.crypto.dsig.keyinfo.KeyInfo, javax.xml.crypto.KeySelector.Purpose, javax.xml.crypto.AlgorithmMethod, javax.xml.crypto.XMLCryptoContext)
		 */
		@Override
		public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod method, XMLCryptoContext context) throws KeySelectorException {
			Iterator<?> ki = keyInfo.getContent().iterator();
			while (ki.hasNext()) {
				XMLStructure info = (XMLStructure)ki.next();
				if (!(info instanceof X509Data))
					continue;
				X509Data x509Data = (X509Data)info;
				Iterator<?> xi = x509Data.getContent().iterator();
				while (xi.hasNext()) {
					Object o = xi.next();
					if (!(o instanceof X509Certificate))
						continue;
					final PublicKey key = ((X509Certificate)o).getPublicKey();
					if (algEquals(method.getAlgorithm(), key.getAlgorithm())) {
						return new KeySelectorResult() {
							@Override
							public Key getKey() {
								return key;
							}
						};
					}
				}
			}
			throw new KeySelectorException("No key found!");
		}

		/**
		 * Verfica quais algoritmos de hash são suportados.
		 *
		 * @param algURI algURI
		 * @param algName algName
		 * @return Se é DSA ou RSA
		 */
		static boolean algEquals(String algURI, String algName) {
			if ((algName.equalsIgnoreCase("DSA") && algURI.equalsIgnoreCase(SignatureMethod.DSA_SHA1)) || (algName.equalsIgnoreCase("RSA") && algURI.equalsIgnoreCase(SignatureMethod.RSA_SHA1))) {
				return true;
			}
			else {
				return false;
			}
		}
	}
}
