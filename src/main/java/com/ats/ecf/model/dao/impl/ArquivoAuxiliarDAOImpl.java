/*
 * Keeps the auxiliary ECF data as XStream XML written through an encrypting stream driver, with an
 * in-memory copy. The copy is reloaded when the file is missing, not yet loaded, or has a
 * modification time different from the one recorded at the last load or save. Writes go to a .tmp
 * file, move the current file to .bak, rename the .tmp into place and then delete the backup.
 * setNomeArquivoAuxiliar must be called before any other method, because both the file location
 * and the lock object come from that name.
 */
package com.ats.ecf.model.dao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.dao.ArquivoAuxiliarDAO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAuxiliar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.FileUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.xstream.EncryptingStreamDriver;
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
import java.net.MalformedURLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ArquivoAuxiliarDAOImpl implements ArquivoAuxiliarDAO {

	private static final Logger logger = Logger.getLogger(ArquivoAuxiliarDAOImpl.class);
	/**
	 * URL-style name turned into a File by FileUtil.urlParaArquivo; the same String object is the
	 * monitor for loading and writing.
	 */
	private String nomeArquivoAuxiliar;
	/**
	 * Built lazily by getXStream and reused for every read and write.
	 */
	private XStream xStream;
	/**
	 * Cached data, paired with dataHoraArquivoAuxiliar (the file's modification time when it was
	 * cached); descartaCache clears both.
	 */
	private ECFArquivoAuxiliar ecfArquivoAuxiliar;
	private Date dataHoraArquivoAuxiliar;

	public ArquivoAuxiliarDAOImpl() { }

	@Override
	public void criaArquivoSeNaoExistir() {
		// Reads straight from disk, bypassing the cache, so an existing file is rewritten with its
		// own content and a missing one is created with an empty ECFArquivoAuxiliar.
		ECFArquivoAuxiliar aux = carregaArquivoAuxiliarDoSistemaArquivos();
		if (aux == null) {
			logger.debug("Arquivo auxiliar não existe. Será criado um novo.");
			aux = new ECFArquivoAuxiliar();
		}
		salvaArquivoAuxiliar(aux);
		// Dropping the cache makes the following call parse the file back from disk, which checks
		// that the new file can be read.
		descartaCache();
		if (carregaArquivoAuxiliar() == null) {
			throw new RuntimeIOException("Gravação do arquivo auxiliar não funcionou.");
		}
	}
	
	@Override
	public void descartaCache() {
		this.ecfArquivoAuxiliar = null;
		this.dataHoraArquivoAuxiliar = null;
	}

	@Override
	public ECFArquivoAuxiliar carregaArquivoAuxiliar() {
		// Shares the monitor with gravaArquivoAuxiliar, so on this instance a load cannot
		// interleave with a write.
		synchronized (nomeArquivoAuxiliar) {
			if (deveCarregarArquivoAuxiliar()) {
				// With no file this caches null, and because File.lastModified returns 0 for an
				// absent file the recorded time is the epoch; the next call reloads anyway, since
				// the missing-file test comes first.
				this.ecfArquivoAuxiliar = carregaArquivoAuxiliarDoSistemaArquivos();
				dataHoraArquivoAuxiliar = dataModificacaoArquivoAuxiliar();
				logger.debug("Arquivo auxiliar carregado para a memória.");
			}
			return ecfArquivoAuxiliar;
		}
	}
	
	@Override
	public void salvaArquivoAuxiliar(ECFArquivoAuxiliar dado) {
		// Caches the very object that was written, which preparaDadosParaGravacao has already
		// changed so its impressoras map is keyed by decrypted serial.
		gravaArquivoAuxiliar(dado);
		this.ecfArquivoAuxiliar = dado;
		// Recording the time after the rename lets the next deveCarregarArquivoAuxiliar see an
		// unchanged file and keep this copy instead of parsing again.
		dataHoraArquivoAuxiliar = dataModificacaoArquivoAuxiliar();
	}

	private Date dataModificacaoArquivoAuxiliar() {
		return new Date(fileArquivoAuxiliar().lastModified());
	}

	/**
	 * Tests run in order: a missing file, no cached copy, or a differing modification time each
	 * force a reload; the cache is kept only when none applies.
	 */
	private boolean deveCarregarArquivoAuxiliar() {
		File file = fileArquivoAuxiliar();
		if (!file.exists()) {
			logger.warn("Arquivo auxiliar não encontrado.");
			return true;
		} else if (ecfArquivoAuxiliar == null) {
			logger.info("Arquivo auxiliar ainda não foi carregado.");
			return true;
		} else if (dataHoraArquivoAuxiliar == null || !dataHoraArquivoAuxiliar.equals(new Date(file.lastModified()))) {
			logger.info("Data/Hora do arquivo auxiliar difere da data do último carregamento.");
			return true;
		} else {
			return false;
		}
	}

	private ECFArquivoAuxiliar carregaArquivoAuxiliarDoSistemaArquivos() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em carregaArquivoAuxiliarDoSistemaArquivos()");
		}
		File file = fileArquivoAuxiliar();
		// Returns null instead of throwing, which criaArquivoSeNaoExistir relies on to start a
		// fresh file.
		if (!file.exists()) {
			logger.warn("Arquivo auxiliar não encontrado.");
			return null;
		} 
		InputStream is = null;
		byte[] bytes = null;
		try {
			is = new FileInputStream(file);
			// The whole file is read into memory so the stream can be closed before parsing; read
			// failures become ValidationException, while errors raised by XStream itself are not
			// wrapped.
			bytes = IOUtil.leParaArray(is);
		} catch (IOException e) {
			throw new ValidationException("Não foi possível carregar o arquivo auxiliar.", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					logger.error("Erro ao fechar o arquivo auxiliar.", e);
				}
			}
		}
		// Decryption happens inside the EncryptingStreamDriver set up in getXStream; the cast
		// fails if the root element maps to another type.
		return (ECFArquivoAuxiliar) getXStream().fromXML(new ByteArrayInputStream(bytes));
	}

	private File fileArquivoAuxiliar() {
		File file;
		try {
			// A malformed name is rethrown as the unchecked RuntimeIOException, so callers need no
			// checked-exception handling.
			file = FileUtil.urlParaArquivo(getNomeArquivoAuxiliar());
		} catch (MalformedURLException e) {
			throw new RuntimeIOException("Nome do arquivo auxiliar não é válido.", e);
		}
		return file;
	}

	private void gravaArquivoAuxiliar(ECFArquivoAuxiliar dados) {
		synchronized (nomeArquivoAuxiliar) {
			// Alters the caller's object before serializing it; see preparaDadosParaGravacao.
			preparaDadosParaGravacao(dados);
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			getXStream().toXML(dados, bout);
			byte[] bytes = bout.toByteArray();
			OutputStream out = null;
			try {
				// Writing to a .tmp sibling first leaves the current file untouched if writing
				// fails partway.
				File file = FileUtil.urlParaArquivo(getNomeArquivoAuxiliar() + ".tmp");
				out = new FileOutputStream(file);
				out.write(bytes);
				out.flush();
				// The stream is closed before the rename; the later close in finally then has no
				// further effect.
				out.close();
				// Moves the existing file to .bak so the rename below has a free target name.
				backupArquivoAuxiliar();
				if (!file.renameTo(fileArquivoAuxiliar())) {
					// When this rename fails, the .bak stays and the real name has no file, so the
					// next load takes the missing-file path.
					throw new ValidationException("Não foi possível gravar o arquivo auxiliar de configurações.");
				}
				// The backup is deleted only after the new file is in place.
				excluiBackup();
			} catch (IOException e) {
				throw new ValidationException("Não foi possível gravar o arquivo auxiliar.", e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						logger.error("Erro ao fechar o arquivo auxiliar.", e);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the impressoras map from the objects returned by ClassUtil.copiaObjeto. Each one
	 * gets a new Filial holding only id, codigo and nome, and is keyed by its decrypted serial. A
	 * null map is left alone, and printers whose serials decrypt to the same value keep only the
	 * last one.
	 */
	private void preparaDadosParaGravacao(ECFArquivoAuxiliar dados) {
		if (dados.getImpressoras() != null) {
			Map<String, InformacaoImpressoraECF> mapa = new HashMap<>();
			for (InformacaoImpressoraECF impressora : dados.getImpressoras().values()) {
				InformacaoImpressoraECF copia = ClassUtil.copiaObjeto(impressora);
				if (impressora.getFilial() != null) {
					copia.setFilial(new Filial());
					copia.getFilial().setId(impressora.getFilial().getId());
					copia.getFilial().setCodigo(impressora.getFilial().getCodigo());
					copia.getFilial().setNome(impressora.getFilial().getNome());
				}
				mapa.put(EncryptionUtil.decriptaReversivel(impressora.getSerialImpressoraEncriptado()), copia);
			}
			dados.setImpressoras(mapa);
		}
	}
	
	private void backupArquivoAuxiliar() {
		try {
			File file = fileArquivoAuxiliar();
			// With no current file, as on first creation, there is nothing to back up.
			if (!file.exists()) {
				return;
			} else {
				File bkp = FileUtil.urlParaArquivo(getNomeArquivoAuxiliar() + ".bak");
				// An old .bak is removed first so the current file can be renamed onto that name.
				if (bkp.exists()) {
					bkp.delete();
				}
				file.renameTo(bkp);
			}
		} catch (MalformedURLException e) {
			throw new ConfigurationException("Nome do arquivo auxiliar está incorretamente configurado.", e);
		}		
	}
	
	private void excluiBackup() {
		try {
			File bkp = FileUtil.urlParaArquivo(getNomeArquivoAuxiliar() + ".bak");
			bkp.delete();
		} catch (MalformedURLException e) {
			throw new ConfigurationException("Nome do arquivo auxiliar está incorretamente configurado.", e);
		}		
	}
	
	/**
	 * Created once per instance: the wildcard permits types in com.ats packages, and the
	 * annotations on ECFArquivoAuxiliar set the XML mapping.
	 */
	private XStream getXStream() {
		if (xStream == null) {
			xStream = new XStream(new EncryptingStreamDriver(new DomDriver()));
			xStream.allowTypesByWildcard(new String[] { "com.ats.**" });
			xStream.processAnnotations(ECFArquivoAuxiliar.class);
		}
		return xStream;
	}

	public String getNomeArquivoAuxiliar() {
		// Throws ConfigurationException until setNomeArquivoAuxiliar has been called.
		if (nomeArquivoAuxiliar == null) {
			throw new ConfigurationException("Nome do arquivo auxiliar não informado.");
		}
		return nomeArquivoAuxiliar;
	}

	public void setNomeArquivoAuxiliar(String arquivoAuxiliar) {
		this.nomeArquivoAuxiliar = arquivoAuxiliar;
	}
}
