package com.ats.framework.util;

import com.ats.framework.exception.RuntimeIOException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.springframework.mail.javamail.ConfigurableMimeFileTypeMap;

/**
 * Métodos auxiliares para operacoes com
 * arquivos.
 *
 */
public class FileUtil {
	
	private static final Logger logger = Logger.getLogger(FileUtil.class);
	
	/** O mapa de tipos MIME. */
	private static final ConfigurableMimeFileTypeMap MIME_MAP = 
		new ConfigurableMimeFileTypeMap();

	/**
	 * Retorna o caminho da pasta temporária, obtida através da propriedade
	 * <strong>java.io.tmpdir</strong>. 
	 * 
	 * @return O path para a pasta temporária.
	 */
	public static String getPastaTemporaria() {
		// Obtem o diretório
		String tempdir = System.getProperty("java.io.tmpdir");
		// The returned path always ends in a separator so a file name can be appended directly;
		// either slash counts as a separator.
		if (!(tempdir.endsWith("/") || tempdir.endsWith("\\")))
			tempdir += System.getProperty("file.separator");
		
		
		if (logger.isDebugEnabled()) {
			logger.debug("A pasta temporária é " + 
					tempdir);
		}
			
		return tempdir;
	}
	
	/**
	 * Tradução de uma URL para {@link File} 
	 * de maneira robusta.
	 *
	 * @param url A URL.
	 * @return O arquivo.
	 */
	public static File urlParaArquivo(URL url) {
		// Guarda
		if (!"file".equals(url.getProtocol()))
			throw new RuntimeIOException(url + " não é um arquivo.");

		// Tradução
		try {
			// Going through URI decodes escapes such as %20 in the path.
			URI uri = url.toURI();
			// The authority is prepended after a double slash so a host part is kept; when there is
			// none, getAuthority is null and the string starts with "//null/".
			String nome = "//" + uri.getAuthority() + uri.getPath();
			
			// Removes the "null" prefix produced when the URL has no authority, and the slash
			// before a drive letter ("/C:/..."); a path from the root keeps its slash.
			nome = nome.replaceAll("^//null(/(?=[A-Za-z]:))?", "");
			// Retorna o arquivo
			return new File(nome);
		} catch (URISyntaxException e) {
			throw new RuntimeIOException("Erro ao traduzir a URL " + 
				url + " para um arquivo.", e);
		}
	}
	
	/**
	 * Traduz uma descrição de uma URL para {@link File} 
	 * de maneira robusta.
	 *
	 * @param url A URL.
	 * @return O arquivo.
	 *
	 */
	public static File urlParaArquivo(String url) throws MalformedURLException {
		// A malformed string fails here with MalformedURLException, before the protocol check.
		return urlParaArquivo(new URL(url));
	}
	
	
	/**
	 * Retorna um novo arquivo temporário com o prefixo do nome
	 * e sufixo passados por parâmetro, sendo que o arquivo
	 * será removido quando a JVM encerrar.
	 *
	 * @param classe A classe.
	 * @param sufixo O sufixo.
	 * @return O arquivo temporário.
	 *
	 */
	public static File arquivoTemporario(Class<?> classe, String sufixo) 
		throws IOException {
		
		// Cria
		File file = File.createTempFile(StringUtil.inicialMinuscula(classe.
				getSimpleName()), sufixo);
		// The file already exists on disk; it is removed only when the JVM terminates normally.
		file.deleteOnExit();
		return file;
	}
	
	/**
	 * Obtem o tipo MIME do arquivo.
	 * 
	 * @param arquivo O arquivo.
	 * @return O tipo MIME.
	 */
	public static String mime(File arquivo) {
		// Only the last path element is used, so directories in the path do not affect the result.
		return mime(arquivo.getName());
	}
	
	/**
	 * Obtem o tipo MIME, dado o nome do arquivo.
	 * 
	 * @param nomeArquivo Nome do arquivo.
	 * @return O tipo MIME.
	 */
	public static String mime(String nomeArquivo) {
		// The type comes from the file name alone; the file contents are never read.
		return MIME_MAP.getContentType(nomeArquivo);
	}
	
	/**
	 * Filtra os arquivos que não passam pelo filtro especificado.
	 * 
	 * @param arquivos Os arquivos.
	 * @param filtro O filtro.
	 * @return O array com os arquivos.
	 */
	public static File[] filtraArquivos(File[] arquivos, FileFilter filtro) {
		// Aplica o filtro
		List<File> lista = new ArrayList<File>();
		// Input order is kept; a null array throws NullPointerException.
		for (File arq : arquivos) {
			if (filtro.accept(arq))
				lista.add(arq);
		}
		
		// Retorna
		return lista.toArray(new File[lista.size()]);
	}
	
	/**
	 * Retorna um filtro de arquivos que verifica a máscara dos
	 * arquivos com a nomenclatura parecida ao do projeto Apache Ant,
	 * ou seja, permite o uso de {@code curingas} para nomear o arquivo:
	 * <ul>
	 * <li>{@code ?}</li> - Um caractere qualquer.
	 * <li>{@code *}</li> - {@code Zero} ou mais caracteres qualquer.
	 * </ul>
	 * 
	 * @param mascaras As máscaras.
	 * @return O filtro de arquivos.
	 */
	public static FileFilter filtroMascaras(final String... mascaras) {
		// Efetua o parser da máscara
		final Pattern[] patterns = new Pattern[mascaras.length];
		// Masks are compiled once here, not per accept call. An unbalanced bracket in a mask fails
		// now with PatternSyntaxException.
		for (int i = 0 ; i != mascaras.length; i++) {
			patterns[i] = mascaraParaPattern(mascaras[i]);
		}
		
		// Retorna o filtro
		return new FileFilter() {

			/* (non-Javadoc)
			 * @see java.io.FileFilter#accept(java.io.File)
			 */
			public boolean accept(File pathname) {
				// Obtem vários tipos de nomenclatura do arquivo
				String nome = pathname.getName();
				// Each mask is tried against the bare name, the path as given and the absolute
				// path, so "*.txt" matches by name while a mask with directories can match either
				// path form.
				String relativo = pathname.getPath();
				String absoluto = pathname.getAbsolutePath();
				
				// Guarded return
				for (Pattern pattern : patterns) {
					if (pattern.matcher(nome).matches() || 
							pattern.matcher(relativo).matches() ||
							pattern.matcher(absoluto).matches()) {
						
						return true;
					}
				}
				// With no masks the loop never runs and every file is rejected.
				return false;
			}
		};
	}
	
	/**
	 * Representa a conjunção de filtros, ou seja,
	 * o {@link FileFilter#accept(File)} retornará 
	 * apenas se todos os filtros retornarem 
	 * também.
	 * 
	 * @param filtros Os filtros
	 * @return O protótipo do filtro.
	 */
	public static FileFilter filtroConjuncao(final FileFilter... filtros) {
		// An empty filter list accepts every file; evaluation stops at the first filter that
		// rejects.
		return new FileFilter() {
			/* (non-Javadoc)
			 * @see java.io.FileFilter#accept(java.io.File)
			 */
			public boolean accept(File pathname) {
				for (FileFilter ff : filtros) {
					if (!ff.accept(pathname))
						return false;
				}
				return true;
			}
		};
	}
	
	/**
	 * Representa a disjunção de filtros, ou seja,
	 * o {@link FileFilter#accept(File)} retornará 
	 * se pelo menos um filtro retornar.
	 * 
	 * @param filtros Os filtros
	 * @return O protótipo do filtro.
	 */
	public static FileFilter filtroDisjuncao(final FileFilter... filtros) {
		// An empty filter list rejects every file; evaluation stops at the first filter that
		// accepts.
		return new FileFilter() {
			/* (non-Javadoc)
			 * @see java.io.FileFilter#accept(java.io.File)
			 */
			public boolean accept(File pathname) {
				for (FileFilter ff : filtros) {
					if (ff.accept(pathname))
						return true;
				}
				return false;
			}
		};
	}
	
	/*
	 * Auxiliares 
	 */
	/**
	 * Traduz a máscara para um objeto {@link Pattern}. Verificar
	 * os tipos de nomenclaturas em {@link #filtroMascaras(String...)}.
	 * 
	 * @param mascara A máscara.
	 * @return A tradução da máscara.
	 */
	private static Pattern mascaraParaPattern(String mascara) {
		StringBuilder regex = new StringBuilder(94);
		
		// A máscara precisa ser traduzida para o
		// formato de regex.
		for (char ch : mascara.toCharArray()) {
			// Only these four metacharacters are escaped; others such as + [ ] { } | ^ keep their
			// regex meaning.
			if (ch == '.' || ch == '\\' || ch == '(' || ch == ')') {
				regex.append('\\').append(ch);
			} else if (ch == '?') {
				// ? becomes exactly one character and * any run including none: "rel*.?" becomes
				// rel.*\..$
				regex.append('.');
			} else if (ch == '*') {
				regex.append(".*");
			} else {
				// Normal sem processamento
				regex.append(ch);
			}
		}
		
		// Obrigatoriamente coloca o final da sequencia
		regex.append('$');
		
		// Retorna
		return Pattern.compile(regex.toString());
	}
}
