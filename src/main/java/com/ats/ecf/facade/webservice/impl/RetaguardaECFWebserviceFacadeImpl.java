/*
 * Lists MD5 hashes of back-office files for clients. The list of files comes from a text resource
 * at a configured path, read through the Spring ResourceLoader injected via ResourceLoaderAware.
 * Each non-blank line is a resource pattern, and each pattern may match zero or more resources.
 * Each match becomes an entry holding the last segment of its URI and the hex MD5 of its contents.
 * A pattern with no match, or a file that fails to hash, is logged and left out. A failure to read
 * the list file itself aborts the call.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.RetaguardaECFWebserviceFacade;
import com.ats.ecf.model.pojo.auxiliar.ECFMD5Arquivo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;
import org.springframework.core.io.support.ResourcePatternResolver;

@WebService(endpointInterface = "com.ats.ecf.facade.webservice.RetaguardaECFWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class RetaguardaECFWebserviceFacadeImpl implements RetaguardaECFWebserviceFacade, ResourceLoaderAware {
    private static final Logger logger = Logger.getLogger(RetaguardaECFWebserviceFacadeImpl.class);

    private ResourceLoader resourceLoader;
	private String arquivoCaminhoRetaguarda;

	public List<ECFMD5Arquivo> listaMD5Retaguarda() {
		List<ECFMD5Arquivo> lista = new ArrayList<ECFMD5Arquivo>();

		// Calcula o MD5 de cada arquivo informado
		for (String nome: obtemArquivosRetaguarda()) {
			// Appends to the shared list, so the result follows the order of the lines and then
			// the order of each pattern's matches.
			calculaMD5Arquivo(lista, nome);
		}

		return lista;
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// Métodos auxiliares
	//
	// //////////////////////////////////////////////////////////////////////////

	private List<String> obtemArquivosRetaguarda() {
		List<String> nomes = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(getResourceLoader().getResource(getArquivoCaminhoRetaguarda()).getInputStream()));
			String s;
			// Lines are trimmed and blank ones skipped, so indentation and empty lines in the list
			// file are harmless.
			while ((s = reader.readLine()) != null) {
				s = s.trim();
				if (!NullUtil.isEmpty(s)) {
					nomes.add(s);
				}
			}
			// Returning inside the try still runs the finally block, so the reader is closed on
			// success too.
			return nomes;
		} catch (IOException e) {
			throw new ValidationException("Erro ao obter a lista de arquivos da retaguarda.", e);
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				// A close failure is only logged, so names already read are not lost.
				logger.warn("Erro ao fechar o Reader.", e);
			}
		}
	}

	private void calculaMD5Arquivo(List<ECFMD5Arquivo> lista, String mascaraPesquisa) {
		// A null result (folder missing) and an empty result both go to the not-found branch.
		Resource[] resources = listaResources(mascaraPesquisa);
		if (!NullUtil.isEmpty(resources)) {
			for (Resource res: resources) {
				ECFMD5Arquivo md5 = new ECFMD5Arquivo();
				try {
					if (logger.isDebugEnabled()) {
						logger.debug(new StringBuilder("Calculando o MD5 de ").append(res).toString());
					}

					// Only the last path segment is kept; "file:/app/WEB-INF/lib/x.jar" becomes
					// "x.jar".
					md5.setNomeArquivo(this.getNome(res.getURI().toString()));
					byte[] digesto = EncryptionUtil.encriptaStreamParaArray(res.getInputStream(), "MD5");
					// The digest bytes are turned into a hex string for transport.
					md5.setMd5Arquivo(new String(NumberUtil.toHex(digesto)));

					lista.add(md5);
				} catch (IOException e) {
					logger.error(new StringBuilder("Erro ao calcular o MD5 de ").append(res).toString(), e);
				}
			}
		} else {
			logger.error(new StringBuilder("O arquivo \"")
					.append(this.getNome(mascaraPesquisa))
					.append("\" não foi encontrado. Ele não será incluido na lista de MD5 da retaguarda.")
					.toString());
		}
	}

	private String getNome(String s) {
		// A backslash is used only when there is no slash at all: "C:\dir\a.txt" gives "a.txt",
		// while "a/b\c" gives "b\c".
		int pos = s.lastIndexOf('/');
		if (pos < 0) {
			pos = s.lastIndexOf('\\');
		}
		return (pos < 0) ? s : s.substring(pos + 1);
	}

	private Resource[]  listaResources(String mascaraPesquisa) {
		try {
			// The loader must also be a ResourcePatternResolver, as an ApplicationContext is, or
			// this cast throws ClassCastException.
			return ((ResourcePatternResolver) getResourceLoader()).getResources(mascaraPesquisa);
		} catch (FileNotFoundException e) {
			// the folder of the mask does not exist (the webapp run without WEB-INF/lib): no file, left out as one not found
			return null;
		} catch (IOException e) {
			// Any other I/O error aborts the whole listing rather than skipping one pattern.
			throw new RuntimeException(new StringBuilder("Erro ao listar ").append(mascaraPesquisa).toString(), e);
		}
	}

	public ResourceLoader getResourceLoader() {
    	if (resourceLoader == null) {
    		throw new ConfigurationException("ResourceLoader não informado.");
    	}
		return resourceLoader;
	}

	/**
	 * Called by Spring because the class implements ResourceLoaderAware.
	 */
	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	public String getArquivoCaminhoRetaguarda() {
    	// The path must be set before the first call, or listing fails with a configuration error.
    	if (arquivoCaminhoRetaguarda == null) {
    		throw new ConfigurationException("Arquivo de caminho da retaguarda não informado.");
    	}
		return arquivoCaminhoRetaguarda;
	}

	public void setArquivoCaminhoRetaguarda(String arquivoCaminhoRetaguarda) {
		this.arquivoCaminhoRetaguarda = arquivoCaminhoRetaguarda;
	}
}
