/*
 * Holds one uploaded spreadsheet for reading its tabs and cells, keeping it in memory and
 * serialized to a temporary file whose name is the cache id. The spreadsheet and service fields
 * are transient and only the id survives serialization, so getPlanilha reloads the sheet from that
 * file when the field is empty. Each setPlanilha, including the null set by descartaPlanilha,
 * writes a new file, deletes the one named by the old id and then stores the new id. The
 * spreadsheet service must be injected before any read or load, or a ConfigurationException is
 * thrown.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.planilha.CelulaPlanilha;
import com.ats.framework.service.planilha.Planilha;
import com.ats.framework.service.planilha.PlanilhaService;
import com.ats.framework.util.FileUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.CachePlanilhaHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Uma implementação que lida com um cache de planilhas para recuperar dados.
 *
 */
public class CachePlanilhaHelperImpl implements CachePlanilhaHelper {

	private static final long serialVersionUID = -5215733113841879532L;

	private static final Logger logger = Logger
			.getLogger(CachePlanilhaHelperImpl.class);

	/** O prefixo para um arquivo de cache de planilha. */
	private static final String PREFIXO_CACHE = "cache";

	/** A extensão para um arquivo de cache de planilha. */
	private static final String EXTENSAO_CACHE = ".planilha";

	/** O serviço de planilhas. */
	private transient PlanilhaService<Planilha> planilhaService;

	/** O ID do cache. */
	private String idCache;

	/** A planilha em questão. */
	private transient Planilha planilha;

	@Override
	public CelulaPlanilha[][] getCelulas(String nomeGuia) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em getCelulas(")
					.append(nomeGuia).append(")"));
		}
		// Without a sheet, in memory or in the cache file, the read methods return null rather
		// than an empty result.
		if (!temPlanilha()) {
			// Não tem planilha
			return null;
		}
		CelulaPlanilha[][] lista = getPlanilhaService().listaCelulas(
				getPlanilha(), nomeGuia);
		return lista;
	}

	@Override
	public String[][] getMatrizStrings(String nomeGuia) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em getMatrizStrings(")
					.append(nomeGuia).append(")"));
		}
		if (!temPlanilha()) {
			// Não tem planilha
			return null;
		}
		String[][] matriz = getPlanilhaService().matrizStrings(getPlanilha(),
				nomeGuia);
		return matriz;
	}

	@Override
	public Collection<String> getGuiasDisponiveis() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em getGuiasDisponiveis()");
		}
		if (!temPlanilha()) {
			// Não tem planilha
			return null;
		}
		// Reads the field directly, since temPlanilha has just loaded it through getPlanilha.
		Collection<String> lista = getPlanilhaService().listaGuiasDisponiveis(
				planilha);
		return lista;
	}

	@Override
	public void processaPlanilha(InputStream in) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder(
					"Entrando em processaPlanilha(").append(in).append(")"));
		}
		// Parses the stream as a spreadsheet and caches it at once through setPlanilha.
		Planilha planilha = getPlanilhaService().carregaPlanilhaXLS(in);
		setPlanilha(planilha);
	}

	@Override
	public void descartaPlanilha() {
		// Writes a cache file holding null, so a later reload also yields no sheet.
		this.setPlanilha(null);
	}

	@Override
	public boolean temPlanilha() {
		if (getPlanilha() != null) {
			return true;
		}
		return false;
	}

	protected Planilha carregaCachePlanilha() {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em carregaCachePlanilha()");
		}

		// Não há planilha ainda
		if (NullUtil.isEmpty(getIdCache())) {
			if (logger.isDebugEnabled()) {
				logger.debug("Id do cache não especificado.");
			}
			return null;
		}
		// Há um problema no ID (extensão errada ou caminho fora da pasta temporária)
		if (!getIdCache().endsWith(EXTENSAO_CACHE)
				|| getIdCache().indexOf('/') >= 0
				|| getIdCache().indexOf('\\') >= 0) {
			logger.warn(new StringBuilder("Id inválido: ")
					.append(getIdCache()));
			return null;
		}
		// The file path is the temporary folder text followed directly by the id.
		File arq = new File(new StringBuilder(String.valueOf(FileUtil.getPastaTemporaria()))
				.append(getIdCache()).toString());
		if (!arq.exists()) {
			logger.warn("Arquivo de cache não encontrado.");
			return null;
		}

		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(arq));
			// Any read failure or class mismatch is logged and treated as no cache, returning null
			// instead of throwing.
			return (Planilha) in.readObject();
		} catch (IOException e) {
			logger.error("Erro ao ler o arquivo do cache.", e);
			return null;
		} catch (ClassNotFoundException e) {
			logger.error("Conteúdo do cache não corresponde à classe esperada.",
					e);
			return null;
		} catch (ClassCastException e) {
			logger.error("Conteúdo do cache não corresponde à classe esperada.",
					e);
			return null;
		} finally {
			IOUtil.fecha(in);
		}
	}

	protected void salvaCachePlanilha(Planilha planilha) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em salvaCachePlanilha(")
					.append(planilha).append(")"));
		}

		ObjectOutputStream out = null;
		try {
			// Every save creates a new uniquely named file. The previous cache file is removed.
			File arq = File.createTempFile(PREFIXO_CACHE, EXTENSAO_CACHE);
			if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder("Arquivo criado: ")
						.append(arq));
			}
			out = new ObjectOutputStream(new FileOutputStream(arq));
			out.writeObject(planilha);
			out.flush();
			// The id changes only after a successful write. On IOException the previous file is
			// removed and the id is cleared.
			apagaCacheAnterior();
			// Only the file name is stored, e.g. cache123.planilha, which passes the suffix and
			// separator checks on reload.
			setIdCache(arq.getName());
		} catch (IOException e) {
			logger.error("Erro ao escrever o arquivo no cache.", e);
			apagaCacheAnterior();
			setIdCache(null);
			return;
		} finally {
			IOUtil.fecha(out);
		}
	}

	private void apagaCacheAnterior() {
		String id = getIdCache();
		// Applies the same id checks as loading, so only a plain name ending in .planilha is
		// joined to the temporary folder and deleted; a failed delete is only logged.
		if (NullUtil.isEmpty(id) || !id.endsWith(EXTENSAO_CACHE)
				|| id.indexOf('/') >= 0 || id.indexOf('\\') >= 0) {
			return;
		}
		File anterior = new File(new StringBuilder(String.valueOf(FileUtil.getPastaTemporaria()))
				.append(id).toString());
		if (anterior.exists() && !anterior.delete()) {
			logger.warn(new StringBuilder("Não foi possível apagar o arquivo de cache: ")
					.append(id));
		}
	}

	@Override
	public Planilha getPlanilha() {
		// Lazy reload when the transient field was lost or never set; a missing or bad cache
		// leaves it null and is tried again on the next call.
		if (planilha == null) {
			planilha = carregaCachePlanilha();
		}
		return planilha;
	}

	@Override
	public void setPlanilha(Planilha planilha) {
		this.planilha = planilha;
		salvaCachePlanilha(planilha);
	}

	public PlanilhaService<Planilha> getPlanilhaService() {
		// There is no default service; it must be injected.
		if (planilhaService == null) {
			throw new ConfigurationException(
					"Serviço de planilhas não configurado.");
		}
		return planilhaService;
	}

	public void setPlanilhaService(PlanilhaService<Planilha> planilhaService) {
		this.planilhaService = planilhaService;
	}

	@Override
	public String getIdCache() {
		return idCache;
	}

	@Override
	public void setIdCache(String idCache) {
		this.idCache = idCache;
	}

}
