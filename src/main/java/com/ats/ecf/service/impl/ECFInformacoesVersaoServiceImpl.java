/*
 * Serves PAF-ECF version data and auxiliary-file records through Spring-injected collaborators.
 * Version data is read from the resource named by arquivoVersao, passed through
 * EncryptionUtil.decriptaReversivel, parsed by XStream and then cached for the object's lifetime.
 * The library listings and the classpath JAR filter take the main file name from it. Printer and
 * tax-rate records are loaded from the ArquivoAuxiliarDAO on each call, changed in memory and
 * written back whole with salvaArquivoAuxiliar, while the library MD5 is also cached after its
 * first read. Required collaborators are checked by their getters, which throw
 * ConfigurationException on first use when a value was never set.
 */
package com.ats.ecf.service.impl;

import com.ats.ecf.model.dao.ArquivoAuxiliarDAO;
import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.ecf.model.pojo.ECFTotalizador;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.ECFArquivoAuxiliar;
import com.ats.ecf.model.pojo.auxiliar.ECFInformacoesVersao;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClasspathUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.FileUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.ResourceLoader;

/**
 * Serviço de informações de versão do PAF-ECF.
 * 
 */
public class ECFInformacoesVersaoServiceImpl implements ECFInformacoesVersaoService, ResourceLoaderAware {

	/** Logger */
	private static final Logger logger = Logger.getLogger(ECFInformacoesVersaoServiceImpl.class);

	/** Resource loader. */
	private ResourceLoader resourceLoader;
	/** DAO do arquivo auxiliar. */
	private ArquivoAuxiliarDAO arquivoAuxiliarDAO;
	/** Validador. */
	private ValidationService<Serializable> validationService;
	/** Máscaras dos JARs no classpath. */
	private String[] mascarasJars;
	/** Vetor de bibliotecas adicionais, configuradas pelo Spring. */
	private File[] bibliotecasAdicionais;
	/**
	 * Built on first use by getXStream and reused for every later parse.
	 */
	private XStream xstream;
	/** Cache do objeto ECFInformacoesVersao. */
	private ECFInformacoesVersao ecfInformacoesVersao;
	/** Cache do MD5 das bibliotecas. */
	private String md5Bibliotecas;
	/** Arquivo de versão. */
	private String arquivoVersao;

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#asseguraExistenciaArquivoAuxiliar()
	 */
	public void asseguraExistenciaArquivoAuxiliar() {
		// Garante que o arquivo existe.
		getArquivoAuxiliarDAO().criaArquivoSeNaoExistir();
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#getInformacoesVersao()
	 */
	public ECFInformacoesVersao getInformacoesVersao() {
		// A failed load throws before anything is assigned, so the field stays null and the next
		// call tries the resource again.
		if (ecfInformacoesVersao == null) {
			// Carrega as informações de versão.
			ecfInformacoesVersao = carregaInformacoesVersao();
		}

		return ecfInformacoesVersao;
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#listaBibliotecas()
	 */
	public File[] listaBibliotecas() {
		// Only the main PAF-ECF file named in the version data is joined with the configured extra
		// libraries; classpath JARs are listed by listaTodasBibliotecas instead.
		File[] jars = new File[] { new File(getInformacoesVersao().getArquivoPrincipalPAFECF()) };
		File[] bibs = getBibliotecasAdicionais();
		List<File> lista = CollectionUtil.joinedList(jars, bibs);
		return lista.toArray(new File[lista.size()]);
	}

	/**
	 * Lista os JARs do classpath junto com as bibliotecas adicionais.
	 * 
	 * @return Lista de arquivos (vetor).
	 */
	protected File[] listaTodasBibliotecas() {
		// Unlike listaBibliotecas, this starts from the classpath JARs, which getJars has already
		// stripped of the main application file when masks are configured.
		File[] jars = getJars();
		File[] bibs = getBibliotecasAdicionais();
		List<File> lista = CollectionUtil.joinedList(jars, bibs);
		return lista.toArray(new File[lista.size()]);
	}

	/**
	 * Obtém os arquivos JAR que estão no classpath.
	 * 
	 * @return Lista de arquivos (vetor).
	 */
	private File[] getJars() {
		File[] jars = ClasspathUtil.listaJarsClassPath();
		final File principal = ClasspathUtil.obtemJarPrincipal();
		final String nomePrincipal = getInformacoesVersao().getArquivoPrincipalPAFECF();

		// With no masks configured, the classpath list is returned unfiltered, main JAR included.
		if (!NullUtil.isEmpty(getMascarasJars())) {
			// The conjunction keeps a JAR only if it matches one of the masks and is also not the
			// main JAR.
			jars = FileUtil.filtraArquivos(jars, FileUtil.filtroConjuncao(FileUtil.filtroMascaras(getMascarasJars()), new FileFilter() {

				/**
				 * Traduz se o arquivo deve ser aceito no filtro.
				 * 
				 * @param pathname Nome do arquivo.
				 * @return Se o arquivo deve ser aceito no filtro.
				 */
				public boolean accept(File pathname) {
					// The main file is excluded in two ways: by equality with the JAR located by
					// ClasspathUtil, or by its absolute path ending with the name from the version
					// data. Either test alone is enough to drop it.
					if ((principal != null && principal.equals(pathname)) || (nomePrincipal != null && pathname.getAbsolutePath().endsWith(nomePrincipal))) {
						return false;
					}

					return true;
				}
			}));
		}

		return jars;
	}

	/**
	 * Carrega as informações de versão a partir do arquivo binário.
	 * 
	 * @return Informações de versão.
	 */
	private ECFInformacoesVersao carregaInformacoesVersao() {
		byte[] bytes;
		try {
			// The version resource is located through the Spring ResourceLoader, so arquivoVersao
			// may use any location form that loader resolves.
			bytes = IOUtil.leParaArray(getResourceLoader().getResource(getArquivoVersao()).getInputStream());
		} catch (IOException e) {
			// An unreadable resource surfaces as ValidationException, which leaves the cache
			// unset.
			throw new ValidationException("Não foi possível carregar o arquivo de versão.", e);
		}

		// The stored bytes are not XML as read; they must go through decriptaReversivel before
		// XStream can parse them.
		bytes = EncryptionUtil.decriptaReversivel(bytes);
		return (ECFInformacoesVersao) getXStream().fromXML(new ByteArrayInputStream(bytes));
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#getMD5Bibliotecas()
	 */
	public String getMD5Bibliotecas() {
		// A null auxiliary file returns null without caching, so a later call reads the file again
		// once it exists.
		if (md5Bibliotecas == null) {
			ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
			if (aux == null) {
				return null;
			}

			md5Bibliotecas = aux.getCodigoMD5Bibliotecas();
		}

		return md5Bibliotecas;
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#setMD5Bibliotecas(java.lang.String)
	 */
	public void setMD5Bibliotecas(String md5) {
		// With no auxiliary file present the call does nothing: neither the file nor the cached
		// value changes.
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		if (aux == null) {
			return;
		}

		aux.setCodigoMD5Bibliotecas(md5);

		logger.info("MD5 geral: " + md5);

		// The cache is updated before the save so that getMD5Bibliotecas returns the new value
		// without reloading the file.
		this.md5Bibliotecas = md5;
		getArquivoAuxiliarDAO().salvaArquivoAuxiliar(aux);
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#getImpressora()
	 */
	public InformacaoImpressoraECF getImpressora() {
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();

		// Só se tiver algo.
		if (aux != null && aux.getImpressoras() != null && !aux.getImpressoras().isEmpty()) {
			// Returns whatever value the map iterator yields first; because salvaImpressora stores
			// a single entry, that is the last printer saved there.
			return aux.getImpressoras().values().iterator().next();
		}

		logger.warn("Não há nenhuma impressora cadastrada no arquivo auxiliar.");
		return null;
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#getImpressora(java.lang.String)
	 */
	public InformacaoImpressoraECF getImpressora(String numeroSerie) {
		InformacaoImpressoraECF impressora = getImpressora();

		// Verifica o número de série.
		if (impressora != null && !impressora.getSerialImpressoraEncriptado().equals(EncryptionUtil.encriptaReversivel(numeroSerie))) {
			logger.warn("Número de série informado não confere com a impressora informada.");
			return null;
		}

		return impressora;
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#listaImpressoras()
	 */
	public Collection<InformacaoImpressoraECF> listaImpressoras() {
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		// Returns a copy of the map values, so changes to the returned collection do not reach the
		// auxiliary file.
		return aux == null ? null : new ArrayList<InformacaoImpressoraECF>(aux.getImpressoras().values());
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#salvaImpressora(com.ats.ecf.model.pojo.InformacaoImpressoraECF)
	 */
	public void salvaImpressora(InformacaoImpressoraECF impressora) {
		// Validation runs before the file is loaded, so an invalid printer leaves the stored data
		// untouched.
		validaImpressora(impressora);

		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		if (aux == null) {
			throw new ValidationException("Arquivo auxiliar inexistente.");
		}

		// The whole printer map is replaced, so any previously stored printers are dropped and
		// only this one remains.
		aux.setImpressoras(new HashMap<String, InformacaoImpressoraECF>());
		// The key is the decrypted serial, while the printer object keeps its serial in encrypted
		// form.
		aux.getImpressoras().put(EncryptionUtil.decriptaReversivel(impressora.getSerialImpressoraEncriptado()), impressora);
		getArquivoAuxiliarDAO().salvaArquivoAuxiliar(aux);
	}

	/**
	 * Valida uma impressora.
	 * 
	 * @param impressora Impressora.
	 */
	private void validaImpressora(InformacaoImpressoraECF impressora) {
		ListaMensagens msg = new ListaMensagens();
		// Messages from the printer and from every totalizer are collected into one list first, so
		// all problems are handled together by trataMensagens.
		getValidationService().valida(impressora, "Informação de impressora", msg);
		if (!NullUtil.isEmpty(impressora.getTotalizadores())) {
			for (ECFTotalizador tot : impressora.getTotalizadores()) {
				// A totalizer without a type is labelled "???" in its messages instead of failing
				// on getDescricao.
				getValidationService().valida(tot, MessageFormat.format("Totalizador {0}", tot.getTipoTotalizador() == null ? "???" : tot.getTipoTotalizador().getDescricao()), msg);
			}
		}

		ValidationUtil.trataMensagens(msg);
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#listaAliquotas()
	 */
	public List<ECFConfigAliquota> listaAliquotas() {
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		// Returns null when either the file or its tax-rate map is missing; otherwise it returns a
		// fresh list of the map values.
		return aux == null ? null : aux.getAliquotas() == null ? null : new ArrayList<ECFConfigAliquota>(aux.getAliquotas().values());
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#salvaAliquota(com.ats.ecf.model.pojo.ECFConfigAliquota)
	 */
	public void salvaAliquota(ECFConfigAliquota aliquota) {
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		if (aux == null) {
			throw new ValidationException("Arquivo auxiliar inexistente.");
		}

		// The map is created on first save, so older files without tax rates still accept new
		// ones.
		if (aux.getAliquotas() == null) {
			aux.setAliquotas(new HashMap<Long, ECFConfigAliquota>());
		}

		// Cria um ID.
		if (NullUtil.longNotNull(aliquota.getId()) <= 0) {
			// A new id is one more than the largest existing key; for example, stored keys {1, 3}
			// give 4, and an empty map gives 1.
			Long id = aux.getAliquotas().isEmpty() ? null : Collections.max(aux.getAliquotas().keySet());
			aliquota.setId(id == null ? 1 : id + 1);
		}

		// A tax rate with a positive id overwrites the entry with that key; otherwise it is added
		// under the id just generated.
		aux.getAliquotas().put(aliquota.getId(), aliquota);
		getArquivoAuxiliarDAO().salvaArquivoAuxiliar(aux);
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#excluiAliquota(com.ats.ecf.model.pojo.ECFConfigAliquota)
	 */
	public void excluiAliquota(ECFConfigAliquota aliquota) {
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		if (aux == null) {
			throw new ValidationException("Arquivo auxiliar inexistente.");
		}

		// Removal is by id only; the rest of the given object is not compared with the stored
		// entry.
		aux.getAliquotas().remove(aliquota.getId());
		getArquivoAuxiliarDAO().salvaArquivoAuxiliar(aux);
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#getAliquota(java.lang.Long)
	 */
	public ECFConfigAliquota getAliquota(Long id) {
		ECFArquivoAuxiliar aux = getArquivoAuxiliarDAO().carregaArquivoAuxiliar();
		if (aux == null) {
			throw new ValidationException("Arquivo auxiliar inexistente.");
		}

		// Returns null when no tax rate has that id.
		return aux.getAliquotas().get(id);
	}

	/**
	 * @see com.ats.ecf.service.ECFInformacoesVersaoService#calculaMD5(java.io.File)
	 */
	public byte[] calculaMD5(File file) {
		InputStream in = null;

		try {
			in = new FileInputStream(file);
			// The stream is digested with the MD5 algorithm, and the result is returned as raw
			// bytes rather than as a hex string.
			return EncryptionUtil.encriptaStreamParaArray(in, "MD5");
		} catch (FileNotFoundException e) {
			logger.error("Ocorreu um erro ao calcular o MD5 do arquivo " + file, e);
			// A missing file is logged and yields 16 zero bytes, the length of an MD5 digest,
			// instead of an exception.
			return new byte[16];
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					logger.error("Ocorreu um erro ao fechar o arquivo " + file, e);
				}
			}
		}
	}

	/**
	 * @return Retorna um objeto XStream configurado.
	 */
	private XStream getXStream() {
		if (xstream == null) {
			xstream = new XStream(new DomDriver());
			// Deserialization is limited to types under the com.ats packages, and annotations on
			// ECFInformacoesVersao set the XML mapping.
			xstream.allowTypesByWildcard(new String[] { "com.ats.**" });
			xstream.processAnnotations(ECFInformacoesVersao.class);
		}

		return xstream;
	}

	/**
	 * @return the resourceLoader
	 */
	public ResourceLoader getResourceLoader() {
		if (resourceLoader == null) {
			throw new ConfigurationException("ResourceLoader não informado.");
		}

		return resourceLoader;
	}

	/**
	 * @param loader the resourceLoader to set
	 */
	public void setResourceLoader(ResourceLoader loader) {
		this.resourceLoader = loader;
	}

	/**
	 * @return the arquivoVersao
	 */
	public String getArquivoVersao() {
		if (arquivoVersao == null) {
			throw new ConfigurationException("Arquivo de versão não informado.");
		}

		return arquivoVersao;
	}

	/**
	 * @param arquivoVersao the arquivoVersao to set
	 */
	public void setArquivoVersao(String arquivoVersao) {
		this.arquivoVersao = arquivoVersao;
	}

	/**
	 * @return the arquivoAuxiliarDAO
	 */
	public ArquivoAuxiliarDAO getArquivoAuxiliarDAO() {
		if (arquivoAuxiliarDAO == null) {
			throw new ConfigurationException("DAO de arquivo auxiliar não informado.");
		}

		return arquivoAuxiliarDAO;
	}

	/**
	 * @param arquivoAuxiliarDAO the arquivoAuxiliarDAO to set
	 */
	public void setArquivoAuxiliarDAO(ArquivoAuxiliarDAO arquivoAuxiliarDAO) {
		this.arquivoAuxiliarDAO = arquivoAuxiliarDAO;
	}

	/**
	 * @return the bibliotecasAdicionais
	 */
	public File[] getBibliotecasAdicionais() {
		return bibliotecasAdicionais;
	}

	/**
	 * @param bibliotecasAdicionais the bibliotecasAdicionais to set
	 */
	public void setBibliotecasAdicionais(File[] bibliotecasAdicionais) {
		this.bibliotecasAdicionais = bibliotecasAdicionais;
	}

	/**
	 * @return the mascarasJars
	 */
	public String[] getMascarasJars() {
		return mascarasJars;
	}

	/**
	 * @param mascarasJars the mascarasJars to set
	 */
	public void setMascarasJars(String[] mascarasJars) {
		this.mascarasJars = mascarasJars;
	}

	/**
	 * @return the validationService
	 */
	public ValidationService<Serializable> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}

		return validationService;
	}

	/**
	 * @param validationService the validationService to set
	 */
	public void setValidationService(ValidationService<Serializable> validationService) {
		this.validationService = validationService;
	}
}
