/*
 * Implements the MD5 listing as a caching proxy: it asks a configured remote facade and falls back
 * to a local file when the remote call fails. Each successful answer is written to that file as
 * XStream XML, encrypted through `EncryptionUtil`. The fallback reverses those steps. Both the
 * remote facade and the cache file must be injected through their setters before the first call,
 * or the getters throw `ConfigurationException`.
 */
package com.ats.ecf.facade.webservice.impl;

import com.ats.ecf.facade.webservice.RetaguardaECFWebserviceFacade;
import com.ats.ecf.model.pojo.auxiliar.ECFMD5Arquivo;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.IOUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import javax.xml.ws.WebServiceException;

import org.apache.log4j.Logger;

public class RetaguardaECFCacheWebserviceFacadeImpl implements RetaguardaECFWebserviceFacade {

	private static final Logger logger = Logger.getLogger(RetaguardaECFCacheWebserviceFacadeImpl.class);

	@Override
	public List<ECFMD5Arquivo> listaMD5Retaguarda() {
		try {
			// A `WebServiceException` here switches to the cache. A missing remote facade throws
			// `ConfigurationException`, which is not caught and reaches the caller.
			List<ECFMD5Arquivo> lista = getFachadaRemota().listaMD5Retaguarda();
			// Saving happens before the return, so a missing cache file setting throws even though
			// the remote call succeeded. Write `IOException`s are only logged, and the fresh list
			// is still returned.
			salvaLista(lista);
			return lista;
		} catch (WebServiceException e) {
			logger.warn("Não foi possível obter os MD5 da retaguarda a partir do servidor central." +
					" Será usado o último valor do cache.", e);
			// The fallback may return the last saved list or, if that cannot be read, a single
			// placeholder entry.
			return carregaLista();
		}
	}

	/**
	 * Serializes to memory first so the whole XML can be encrypted as one array. Only then is the
	 * file opened and overwritten.
	 */
	private void salvaLista(List<ECFMD5Arquivo> lista) {
		OutputStream out = null;
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			getXStream().toXML(lista, bout);
			byte[] bytes = EncryptionUtil.encriptaReversivel(bout.toByteArray());
			out = new FileOutputStream(getArquivoCacheRetaguarda());
			IOUtil.copiaStreams(new ByteArrayInputStream(bytes), out);
			// The stream is closed in the `finally` block even when serialization or writing
			// fails, and a close failure is only logged.
			out.flush();
		} catch (IOException e) {
			logger.error("Erro ao salvar a lista de MD5 da retaguarda.", e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				logger.warn("Erro ao fechar o OutputStream", e);
			}
		}
	}

	/**
	 * Reads and decrypts the whole file, then casts the XStream result unchecked to a list,
	 * relying on the file having been written by `salvaLista`.
	 */
	private List<ECFMD5Arquivo> carregaLista() {
		InputStream in = null;
		try {
			in = new FileInputStream(getArquivoCacheRetaguarda());
			byte[] bytes = EncryptionUtil.decriptaReversivel(IOUtil.leParaArray(in));
			return (List<ECFMD5Arquivo>) getXStream().fromXML(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			logger.error("Erro ao carregar a cópia local da lista de MD5 da retaguarda.", e);
			// When the file is absent or unreadable (any `IOException`), a one-element immutable
			// list is returned with name `"*"` and MD5 `"NAO ENCONTRADO"`, instead of throwing.
			ECFMD5Arquivo md5 = new ECFMD5Arquivo();
			md5.setNomeArquivo("*");
			md5.setMd5Arquivo("NAO ENCONTRADO");
			return Collections.singletonList(md5);
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				logger.warn("Erro ao fechar o InputStream", e);
			}
		}
	}

	/**
	 * XStream instance shared by saving and loading, so both use the same aliases and permissions;
	 * it is created on first use.
	 */
	private XStream xs;

	private XStream getXStream() {
		if (xs == null) {
			xs = new XStream(new DomDriver());
			// Lets deserialization accept types whose names fall under the `com.ats` package tree.
			// Types outside it are not covered by this permission.
			xs.allowTypesByWildcard(new String[] { "com.ats.**" });
			// Applies the XStream annotations declared on `ECFMD5Arquivo`, so the XML written and
			// read uses the same mapping.
			xs.processAnnotations(ECFMD5Arquivo.class);
		}
		return xs;
	}

	/**
	 * Remote facade consulted first, injected through the setter.
	 */
	private RetaguardaECFWebserviceFacade fachadaRemota;

	public RetaguardaECFWebserviceFacade getFachadaRemota() {
		if (fachadaRemota == null) {
			throw new ConfigurationException("Fachada remota não informada.");
		}
		return fachadaRemota;
	}

	public void setFachadaRemota(RetaguardaECFWebserviceFacade fachadaRemota) {
		this.fachadaRemota = fachadaRemota;
	}

	private File arquivoCacheRetaguarda;

	/**
	 * Cache file path; it is required for both saving and loading.
	 */
	public File getArquivoCacheRetaguarda() {
		if (arquivoCacheRetaguarda == null) {
			throw new ConfigurationException("Arquivo de cache não informado.");
		}
		return arquivoCacheRetaguarda;
	}

	public void setArquivoCacheRetaguarda(File arquivoCacheRetaguarda) {
		this.arquivoCacheRetaguarda = arquivoCacheRetaguarda;
	}

}
