/*
 * Stamps a version into an XML file. processaArquivo derives version fields from the current date,
 * from the workspace folder name and from a Subversion revision. It then loads the file, finds the
 * bean element whose id or name is "versaoSistema", sets or appends its property elements and
 * writes the file back. The revision comes from the SVN_REVISION system property, or else from the
 * output of svn info run on the given repository path. main checks the file name and path
 * arguments before delegating.
 */
package com.ats.framework.util.build;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;

import de.pdark.decentxml.Attribute;
import de.pdark.decentxml.Document;
import de.pdark.decentxml.Element;
import de.pdark.decentxml.Node;
import de.pdark.decentxml.XMLParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AtualizaVersaoSistema
{
	private static final String JENKINS_SVN_REVISION = "SVN_REVISION";
	
	public void processaArquivo(String nome, String svn) throws IOException
	{						
		Calendar cal = Calendar.getInstance();
		// Weeks of the month start on Sunday, which decides the WEEK_OF_MONTH value read below.
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		
		int versaoMaior = cal.get(Calendar.YEAR) - 2012;
		// Calendar months are zero-based, so March yields 3.
		int versaoMenor = cal.get(Calendar.MONTH) + 1;
		// Week of month 1 maps to 'a', 2 to 'b', and so on. DAY_OF_WEEK runs from Sunday = 1 ('a')
		// to Saturday = 7 ('g'), so a Tuesday in the second week gives codigoRevisao "bc".
		char letraSemana = (char) ('a' + cal.get(Calendar.WEEK_OF_MONTH) - 1);
		char letraDiaSemana = (char) ('a' + cal.get(Calendar.DAY_OF_WEEK) - 1);
		
		Map<String, String> props = new MapBuilder<String, String>()
			.put("versaoMaior", String.valueOf(versaoMaior))
			.put("versaoMenor", String.valueOf(versaoMenor))
			.put("codigoRevisao", String.valueOf(new char[] { letraSemana, letraDiaSemana }))
			.put("workspace", identificaWorkspace())
			.getMap();
		
		String numeroRevisao = System.getProperty(JENKINS_SVN_REVISION);
		// A value that still contains the property's own name, such as an unexpanded
		// ${SVN_REVISION}, counts as missing. The fallback then reads the Revision key from svn
		// info.
		if (NullUtil.isEmpty(numeroRevisao) || numeroRevisao.contains(JENKINS_SVN_REVISION)) numeroRevisao = (String) propriedadesRepositorioSVN(svn).get("Revision");
				
		// When neither source yields a revision, the key is left out of the map, so the file's
		// existing numeroRevisao property stays untouched.
		if (numeroRevisao != null) props.put("numeroRevisao", numeroRevisao);
		
		// The order matters: load the file, locate the bean, patch it in memory, then overwrite
		// the same file.
		Document doc = carregaArquivo(nome);
		Element beanElement = declaracaoBean(doc, "versaoSistema");
		atualizaPropriedades(beanElement, props);
		salvaArquivo(doc, nome);
	}

	private void salvaArquivo(Document doc, String nome) throws UnsupportedEncodingException, FileNotFoundException, IOException
	{
		// Writes with the document's own encoding rather than the platform default.
		OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(nome), doc.getEncoding());
		writer.write(doc.toXML());
		writer.flush();
		writer.close();
	}

	private Document carregaArquivo(String nome) throws IOException
	{
		return XMLParser.parse(new File(nome));
	}

	/**
	 * Property elements whose name is a key get their value attribute replaced, and other
	 * properties are left alone. Keys with no matching element among the bean's direct children
	 * are then appended as new property elements.
	 */
	private void atualizaPropriedades(Element beanElement, Map<String, String> props)
	{
		Set<String> chavesEncontradas = new HashSet<String>();
		for (Node node : beanElement.getNodes())
		{
			if (node instanceof Element)
			{
				Element propertyElement = (Element) node;
				if ("property".equals(propertyElement.getName()))
				{
					String chave = propertyElement.getAttribute("name").getValue();
					String novoValor = props.get(chave);
					if (novoValor != null) propertyElement.setAttribute("value", novoValor);
					chavesEncontradas.add(chave);
				}
			}
		}
		
		for (Map.Entry<String, String> en : props.entrySet())
		{
			if (!chavesEncontradas.contains(en.getKey()))
			{
				beanElement.addNode(new Element("property")
					.setAttribute("name", en.getKey())
					.setAttribute("value", en.getValue()));
			}
		}
	}

	/**
	 * Scans only direct children of the root beans element. The id attribute wins over name when
	 * both exist, and null is returned when no bean matches.
	 */
	private Element declaracaoBean(Document doc, String beanId)
	{
		for (Node node : doc.getChild("/beans").getNodes())
		{
			if (node instanceof Element)
			{
				Element beanElement = (Element) node;
				Attribute idAttr = NullUtil.coalesce(new Attribute[] { beanElement.getAttribute("id"), beanElement.getAttribute("name") });
				String id = (idAttr == null ? null : idAttr.getValue());
				if (beanId.equals(id)) return beanElement;
			}
		}
		
		return null;
	}
	
	/**
	 * Runs svn info on the path and loads its "Key: value" output lines into Properties, which
	 * accepts a colon as separator, so keys such as Revision become readable.
	 */
	private Map<?, ?> propriedadesRepositorioSVN(String svn) throws IOException
	{
		Process proc;
		try
		{
			proc = Runtime.getRuntime().exec(String.format("svn info %s", svn));
		}
		catch (IOException e)
		{
			throw new IOException("Aparentemente, o executável do SVN não foi encontrado. " + 
					"Caso esteja usando o TortoiseSVN, certifique-se de ele tenha sido instalado com a " + 
					"opção de instalar as ferramentas de linha de comando, e que a pasta bin do SVN esteja " + 
					"no PATH do sistema operacional.", e);
		}
		Properties props = new Properties();
		try
		{
			props.load(proc.getInputStream());
		}
		finally
		{
			proc.getInputStream().close();
			proc.getOutputStream().close();
			proc.getErrorStream().close();
			proc.destroy();
		}
		return props;
	}
		
	/**
	 * Looks for a path segment named workspace, optionally with a dash suffix, in the current
	 * directory. /ci/workspace/app gives "trunk", /ci/workspace-rel-2/app gives "rel-2", and no
	 * match gives "desconhecido".
	 */
	private String identificaWorkspace()
	{
		Pattern regexWorkspace = Pattern.compile("[/\\\\]workspace(-[\\w-]+)?[/\\\\]");
		String pastaAtual = new File("").getAbsolutePath();
		Matcher mat = regexWorkspace.matcher(pastaAtual);
		// The pattern needs a separator after the segment, so a current directory that itself ends
		// in workspace does not match.
		if (mat.find())
		{
			String sufixo = mat.group(1);
			return (sufixo == null ? "trunk" : sufixo.replaceAll("^-", ""));
		}
		
		return "desconhecido";
	}

	public static void main(String[] args) throws IOException
	{		
		if (args.length < 1) throw new InvalidParameterException("Não foi informado o nome do arquivo a ser processado.");
		if (args.length < 2) throw new InvalidParameterException("Não foi informado o caminho do SVN.");
		// Rejects the literal placeholder text that reaches here when the ant property is not
		// defined.
		if (args[1].equals("${ats.config.svn}")) throw new InvalidParameterException("Caminho do SVN em branco. Por favor, configure a propriedade \"ats.config.svn\" do ant em seu workspace");
		
		new AtualizaVersaoSistema().processaArquivo(args[0], args[1]);
	}
}
