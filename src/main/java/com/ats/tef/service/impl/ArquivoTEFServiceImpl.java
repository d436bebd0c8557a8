/*
 * Reads, writes, copies and deletes the files exchanged with the TEF manager, resolving every
 * folder through the DiretorioTEF mapped to the brand in diretorios. A request is written into the
 * work folder, copied to the request folder and to any secondary folder, and then the work copy is
 * deleted. Responses and the active-status file are read or deleted in the response folder, and a
 * response can be copied to a per-brand backup and copied back. All text uses ISO-8859-1, and
 * writes and copies sync to disk before closing. ArquivoTEFException is thrown from methods that
 * do not declare it, so it is unchecked.
 */
package com.ats.tef.service.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.tef.exception.ArquivoTEFException;
import com.ats.tef.model.enumeration.OperacaoTEF;
import com.ats.tef.model.enumeration.TipoBandeiraTEF;
import com.ats.tef.service.ArquivoTEFService;
import com.ats.tef.service.DiretorioTEF;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

import org.apache.log4j.Logger;

public class ArquivoTEFServiceImpl implements ArquivoTEFService {

	private static final Logger logger = Logger.getLogger(ArquivoTEFServiceImpl.class);

	/**
	 * Single-byte charset used by both gravaArquivo and carregaArquivo.
	 */
	private static final String CHARSET = "ISO-8859-1";

	/**
	 * The request and response share this name; the folder tells them apart.
	 */
	private static final String ARQUIVO_REQUISICAO = "INTPOS.001";

	private static final String ARQUIVO_RESPOSTA = "INTPOS.001";

	/**
	 * Looked for and deleted in the response folder.
	 */
	private static final String ARQUIVO_RETORNO_ATIVO = "INTPOS.STS";
	
	/**
	 * Lives in the work folder; only its presence is checked, never its content.
	 */
	private static final String ARQUIVO_TRANSACAO_INACABADA = "TEF_ATS.TXT";
	
	/**
	 * The brand's enum name fills %s: a constant named ABC gives TEF_BACKUP.ABC.TXT, so each brand
	 * keeps its own backup.
	 */
	private static final String ARQUIVO_BACKUP = "TEF_BACKUP.%s.TXT";
	
	/**
	 * Must be set before any operation, or getDiretorios throws ConfigurationException.
	 */
	private Map<TipoBandeiraTEF, DiretorioTEF> diretorios;

	@Override
	public boolean existeArquivoTransacaoEmProgresso(TipoBandeiraTEF bandeira) {
		DiretorioTEF diretorio = diretorio(bandeira);
		return this.existeArquivo(diretorio.getPastaTrabalho(), ARQUIVO_TRANSACAO_INACABADA);
	}
	
	@Override
	public void gravaArquivoTransacaoEmProgresso(TipoBandeiraTEF bandeira) {
		try {
			DiretorioTEF diretorio = diretorio(bandeira);
			// The text is informative only; existeArquivoTransacaoEmProgresso tests only for
			// existence.
			this.gravaArquivo(diretorio.getPastaTrabalho(), ARQUIVO_TRANSACAO_INACABADA, "Este arquivo indica que há uma operação de TEF inacabada ou em progresso.");
		} catch (IOException e) {
			throw new ArquivoTEFException("Não foi possível gravar o arquivo de requisição.", e);
		}
	}

	@Override
	public void apagaArquivoTransacaoEmProgresso(TipoBandeiraTEF bandeira) {
		DiretorioTEF diretorio = diretorio(bandeira);
		this.excluiArquivo(diretorio.getPastaTrabalho(), ARQUIVO_TRANSACAO_INACABADA);
	}
	

	@Override
	public void apagaArquivoRetornoGerenciadorAtivo(TipoBandeiraTEF bandeira) throws ArquivoTEFException {
		DiretorioTEF diretorio = diretorio(bandeira);
		// The boolean from excluiArquivo is discarded, so a missing file is not an error.
		this.excluiArquivo(diretorio.getPastaResposta(), ARQUIVO_RETORNO_ATIVO);
	}

	@Override
	public boolean existeArquivoResposta(TipoBandeiraTEF bandeira) {
		DiretorioTEF diretorio = diretorio(bandeira);
		return this.existeArquivo(diretorio.getPastaResposta(), ARQUIVO_RESPOSTA);
	}

	@Override
	public String carregaArquivoResposta(TipoBandeiraTEF bandeira) throws ArquivoTEFException {
		try {
			DiretorioTEF diretorio = diretorio(bandeira);
			return this.carregaArquivo(diretorio.getPastaResposta(), ARQUIVO_RESPOSTA);
		} catch (IOException e) {
			throw new ArquivoTEFException("Não foi possível carregar o arquivo de resposta.", e);
		}
	}

	@Override
	public void apagaArquivoResposta(TipoBandeiraTEF bandeira) throws ArquivoTEFException {
		DiretorioTEF diretorio = diretorio(bandeira);
		this.excluiArquivo(diretorio.getPastaResposta(), ARQUIVO_RESPOSTA);
	}

	@Override
	public boolean existeRetornoGerenciadorAtivo(TipoBandeiraTEF bandeira) {
		DiretorioTEF diretorio = diretorio(bandeira);
		return this.existeArquivo(diretorio.getPastaResposta(), ARQUIVO_RETORNO_ATIVO);
	}

	@Override
	public boolean existeArquivoRequisicao(TipoBandeiraTEF bandeira) {
		DiretorioTEF diretorio = diretorio(bandeira);
		return this.existeArquivo(diretorio.getPastaRequisicao(), ARQUIVO_REQUISICAO);
	}

	@Override
	public void gravaArquivoRequisicao(TipoBandeiraTEF bandeira, OperacaoTEF operacao, String conteudo) throws ArquivoTEFException {
		try {
			DiretorioTEF diretorio = diretorio(bandeira);
			// The request is first written and synced in the work folder, which then serves as the
			// source of every copy.
			this.gravaArquivo(diretorio.getPastaTrabalho(), ARQUIVO_REQUISICAO, conteudo);
			this.copiaArquivo(diretorio.getPastaTrabalho(), ARQUIVO_REQUISICAO, diretorio.getPastaRequisicao(), ARQUIVO_REQUISICAO);
			// This may be null, as it is for AbstractDiretorioTEF, and then only the main request
			// folder gets a copy.
			File pastaSecundaria = diretorio.getPastaRequisicaoSecundaria(operacao);
			if (pastaSecundaria != null) {
				if (!pastaSecundaria.exists()) {
					// The mkdirs result is not checked; if the folder cannot be created, the next
					// copy fails with IOException and is wrapped.
					pastaSecundaria.mkdirs();
				}
				this.copiaArquivo(diretorio.getPastaTrabalho(), ARQUIVO_REQUISICAO, pastaSecundaria, ARQUIVO_REQUISICAO);
			}
			// Reached only after every copy succeeded, so after an IOException the work copy stays
			// in place.
			this.excluiArquivo(diretorio.getPastaTrabalho(), ARQUIVO_REQUISICAO);
		} catch (IOException e) {
			throw new ArquivoTEFException("Não foi possível gravar o arquivo de requisição.", e);
		}
	}

	@Override
	public boolean existeBackup(TipoBandeiraTEF bandeira) {
		DiretorioTEF diretorio = diretorio(bandeira);
		String nome = nomeBackup(bandeira);
		return this.existeArquivo(diretorio.getPastaBackup(), nome);
	}

	@Override
	public boolean realizaBackup(TipoBandeiraTEF bandeira) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em realizaBackup(" + bandeira + ")");
		}
		DiretorioTEF diretorio = diretorio(bandeira);
		String nomeBackup = nomeBackup(bandeira);
		// A missing backup folder is created, and failure to create it throws instead of returning
		// false.
		if (!diretorio.getPastaBackup().exists() && !diretorio.getPastaBackup().mkdirs()) {
			throw new ArquivoTEFException("Erro ao criar o diretório de backup.");
		}
		try {
			// Overwrites any earlier backup of the same brand; a missing response raises
			// FileNotFoundException, which is wrapped.
			this.copiaArquivo(diretorio.getPastaResposta(), ARQUIVO_RESPOSTA, diretorio.getPastaBackup(), nomeBackup);
			return true;
		} catch (IOException e) {
			throw new ArquivoTEFException("Não foi possível realizar o backup.", e);
		}
	}

	@Override
	public boolean restauraBackup(TipoBandeiraTEF bandeira) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em restauraBackup(" + bandeira + ")");
		}
		try {
			// The backup is checked before the response file is deleted, so a missing backup
			// leaves the response file in place.
			DiretorioTEF diretorio = diretorio(bandeira);
			String nomeBackup = nomeBackup(bandeira);
			if (!this.existeArquivo(diretorio.getPastaBackup(), nomeBackup)) {
				// Thrown inside the try, but only IOException is caught there, so this exception
				// propagates unchanged.
				throw new ArquivoTEFException("Não foi possível restaurar o backup.");
			}
			// The deletion result is ignored; the copy below recreates the response either way.
			this.apagaArquivoResposta(bandeira);
			this.copiaArquivo(diretorio.getPastaBackup(), nomeBackup, diretorio.getPastaResposta(), ARQUIVO_RESPOSTA);
			return true;
		} catch (IOException e) {
			throw new ArquivoTEFException("Não foi possível restaurar o backup.", e);
		}
	}

	@Override
	public boolean apagaBackup(TipoBandeiraTEF bandeira) {
		if (logger.isDebugEnabled()) {
			logger.debug("Entrando em apagaBackup(" + bandeira + ")");
		}
		DiretorioTEF diretorio = diretorio(bandeira);
		String nomeBackup = nomeBackup(bandeira);
		// Returns false both when the backup is absent and when deletion fails.
		return this.excluiArquivo(diretorio.getPastaBackup(), nomeBackup);
	}

	private String nomeBackup(TipoBandeiraTEF bandeira) {
		// A null brand fails here with NullPointerException.
		return String.format(ARQUIVO_BACKUP, bandeira.name());
	}

	private void gravaArquivo(File dir, String nomeArquivo, String conteudo) throws IOException {
		File file = new File(dir, nomeArquivo);
		logger.debug("Gravando " + file.getAbsolutePath());
		FileOutputStream out = null;
		Writer writer = null;
		try {
			// Opening the stream truncates any existing file of that name.
			out = new FileOutputStream(file);
			writer = new OutputStreamWriter(out, CHARSET);
			writer.append(conteudo);
			writer.flush();
			// Forces the written bytes to the storage device before the method returns.
			out.getFD().sync();
		} finally {
			if (writer != null) {
				try {
					// Closing the writer also closes out. A close failure is only logged, so the
					// write still counts as successful.
					writer.close();
				} catch (Exception e) {
					logger.error("Erro ao fechar o arquivo de destino " + file.getAbsolutePath(), e);
				}
			}
		}
	}

	private String carregaArquivo(File dir, String nomeArquivo) throws IOException {
		File file = new File(dir, nomeArquivo);
		logger.debug("Lendo " + file.getAbsolutePath());
		StringBuilder sb = new StringBuilder();
		Reader reader = null;
		try {
			// A missing file raises FileNotFoundException, which the public callers wrap in
			// ArquivoTEFException.
			reader = new InputStreamReader(new FileInputStream(file), CHARSET);
			// Reads in 4096-character chunks; an empty file yields an empty string.
			char buf[] = new char[4096];
			int cnt;
			while ((cnt = reader.read(buf)) != -1) {
				sb.append(buf, 0, cnt);
			}
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					logger.error("Erro ao fechar o arquivo.", e);
				}
			}
		}
		return sb.toString();
	}

	private void copiaArquivo(File dirOrigem, String arqOrigem, File dirDestino, String arqDestino) throws IOException {
		File inFile = new File(dirOrigem, arqOrigem);
		File outFile = new File(dirDestino, arqDestino);
		logger.debug("Copiando " + inFile.getAbsolutePath() + " para " + outFile.getAbsolutePath());
		FileInputStream in = null;
		FileOutputStream out = null;
		// The source is opened before the destination, so a missing source fails before the
		// destination is created or truncated.
		try {
			in = new FileInputStream(inFile);
			out = new FileOutputStream(outFile);
			byte buf[] = new byte[4096];
			int len;
			// read returns -1 at end of file, which ends the loop.
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.getFD().sync();
		} finally {
			// The destination is closed before the source, and each close is guarded separately,
			// so one failure does not skip the other.
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					logger.error("Erro ao fechar o arquivo de destino " + outFile.getAbsolutePath(), e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					logger.error("Erro ao fechar o arquivo de origem " + inFile.getAbsolutePath(), e);
				}
			}
		}
	}

	private boolean existeArquivo(File dir, String nomeArquivo) {
		File file = new File(dir, nomeArquivo);
		logger.debug("Verificando a existência de " + file.getAbsolutePath());
		// Also true when a directory has that name.
		return file.exists();
	}

	private boolean excluiArquivo(File dir, String nomeArquivo) {
		File file = new File(dir, nomeArquivo);
		logger.debug("Excluindo " + file.getAbsolutePath());
		// Returns true only when the file existed and was deleted; several callers discard this
		// result.
		if (!file.exists()) {
			logger.debug("Arquivo inexistente.");
			return false;
		} else {
			if (!file.delete()) {
				logger.debug("Exclusão malsucedida.");
				return false;
			} else {
				return true;
			}
		}
	}

	private DiretorioTEF diretorio(TipoBandeiraTEF tipo) {
		// A brand missing from the map yields null, and the caller then fails with
		// NullPointerException on its first folder lookup.
		return this.getDiretorios().get(tipo);
	}

	/**
	 * @return the diretorios
	 */
	public Map<TipoBandeiraTEF, DiretorioTEF> getDiretorios() {
		// Checked on every operation through diretorio, so an unset map fails every call.
		if (diretorios == null) {
			throw new ConfigurationException("Diretórios do TEF não configurados.");
		}
		return diretorios;
	}

	/**
	 * @param diretorios
	 *            the diretorios to set
	 */
	public void setDiretorios(Map<TipoBandeiraTEF, DiretorioTEF> diretorios) {
		// The map is held by reference, so later changes to it are seen by every lookup.
		this.diretorios = diretorios;
	}

}
