/*
 * Watches a configured folder and turns each XML file that appears there into a DOM document for
 * the return service, deleting the file once the service accepts it. init starts two daemon
 * threads bound to the tenant. The first waits for the folder to exist, registers a WatchService,
 * enqueues the files already present oldest first, and then enqueues the names reported by watch
 * events. The second drains filaArquivos and processes one name at a time. tenantId,
 * neoGridRetornoService and pastaObservada must be set before init runs.
 */
package com.ats.neogrid.service.comunicacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.concurrent.Debouncer;
import com.ats.neogrid.service.comunicacao.NeoGridRetornoPastaService;
import com.ats.neogrid.service.comunicacao.NeoGridRetornoService;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class NeoGridRetornoPastaServiceImpl implements NeoGridRetornoPastaService {
	private static final Logger logger = LoggerFactory.getLogger(NeoGridRetornoPastaServiceImpl.class);

	private NeoGridRetornoService neoGridRetornoService;
	private File pastaObservada;
	
	/** Período de verificação de criação da pasta caso ela seja apagada */
	private int periodoVerificacaoCriacaoPasta = 30000;
	
	/**
	 * Unbounded queue shared by the two threads; take() in the processing thread blocks while it
	 * is empty.
	 */
	private BlockingQueue<String> filaArquivos = new LinkedBlockingQueue<>();
	/**
	 * The watcher thread never writes to filaArquivos directly; every name it finds goes through
	 * this debouncer, which is built over that queue.
	 */
	private Debouncer<String> debouncerArquivos = Debouncer.daFila(filaArquivos, 250);
	private String tenantId;
	
	/**
	 * getTenantId throws ConfigurationException when no tenant is set, so init fails before any
	 * thread starts. TenantUtil.bind wraps each Runnable so that it runs under the tenant context.
	 */
	public void init() {
		logger.info("Entrando em init()");
		TenantUtil.setTenantId(getTenantId());
		
		Thread thread = new Thread(TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				// Restarts observation whenever observa returns, for example after the folder is
				// deleted, and after any RuntimeException. The one-second sleep keeps a repeating
				// error from spinning the loop.
				while (true) {
					try {
						verificaExistenciaPasta();
						observa();
					} catch (RuntimeException e) {
						logger.error("Erro inesperado durante monitoramento da pasta.", e);
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e1) {
							logger.warn("Interrompido enquanto aguardava.", e1);
						}
					}
				}
			}
		}), "Observando pasta de retorno da NeoGrid.");
		// Both threads are daemons, so they never keep the JVM alive on their own.
		thread.setDaemon(true);
		thread.start();
		
		Thread thread2 = new Thread(TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						// An interrupt ends this thread for good, while a RuntimeException thrown
						// for one file is logged and the loop moves on to the next name.
						String nomeArquivo = filaArquivos.take();
						processaArquivo(nomeArquivo);
					} catch (InterruptedException e) {
						logger.error("Thread de processamento de arquivos foi interrompida.", e);
						return;
					} catch (RuntimeException e) {
						logger.error("Erro inesperado durante o processamento dos arquivos.",e);
					}
				}
			}
		}), "Processando os arquivos da NeoGrid.");
		thread2.setDaemon(true);
		thread2.start();
	}
	
	/**
	 * Polls every periodoVerificacaoCriacaoPasta milliseconds (30000 by default, so every 30 s)
	 * until the folder exists. If interrupted, it stops waiting without checking the folder again.
	 */
	private void verificaExistenciaPasta() {
		logger.info("Entrando em verificaExistenciaPasta()");
		if (getPastaObservada().exists()) {
			logger.info("Pasta {} existe.", getPastaObservada());
			return;
		}
		
		logger.warn("Pasta {} não existe.", getPastaObservada());
		try {
			do {
				Thread.sleep(getPeriodoVerificacaoCriacaoPasta());
			} while (!getPastaObservada().exists());
		} catch (InterruptedException e) {
			logger.error("Interrompido enquanto aguardava a criação da pasta.", e);
		}
		logger.info("Pasta {} criada.", getPastaObservada());
	}
	
	private void processaJaExistentes() {
		logger.info("Entrando em processaExistentes()");
		logger.trace("Ordenando por data");
		// Ordenando pela data de modificação para processá-los na ordem correta
		File [] arquivos = getPastaObservada().listFiles();
		// Sorting by lastModified, oldest first, makes older returns reach the queue before newer
		// ones.
		Arrays.sort(arquivos, Ordering.natural().onResultOf(new Function<File, Long>() {
			@Override
			public Long apply(File arq) {
				return arq.lastModified();
			}
		}));
		
		logger.trace("Processando os arquivos");
		for (File arq : arquivos) {
			debouncerArquivos.call(arq.getName());
		}
	}

	private void observa() {
		try (WatchService watchService = FileSystems.getDefault().newWatchService()) {
			// Registering before the folder is listed means no file is missed in between. A file
			// can then be enqueued twice; processaArquivo skips names whose file is already gone.
			getPastaObservada().toPath().register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
			
			processaJaExistentes();
			
			boolean chaveValida = true;
			while(chaveValida) {
				try {
					WatchKey key = watchService.take();
					List<WatchEvent<?>> eventos = key.pollEvents();
					logger.trace("Eventos {}", eventos);
					for (WatchEvent<?> evt : eventos) {
						processaEvento(evt);
					}
					// reset() returns false once the key is no longer valid, for example after the
					// folder is deleted. The loop then ends, the watch service closes, and init's
					// loop waits for the folder again.
					chaveValida = key.reset();
				} catch (InterruptedException e) {
					logger.error("Espera por eventos foi interrompida.", e);
				}
			}
			logger.warn("Pasta não é mais válida.");
		} catch (IOException e) {
			logger.error("Erro ao inicializar o observador de pastas do NeoGrid.", e);
			try {
				// After a registration failure, waits one check period before init's loop tries
				// again.
				Thread.sleep(getPeriodoVerificacaoCriacaoPasta());
			} catch (InterruptedException e1) {
				logger.warn("Interrompido enquanto aguardava.", e1);
			}
		}
	}
	
	private void processaEvento(WatchEvent<?> evt) {
		if (logger.isDebugEnabled())
			logger.trace("Entrando em processa({}); tipo do evento: {}", evt, evt.kind());
		
		// OVERFLOW means some events were lost, so the whole folder is scanned again.
		if (evt.kind() == StandardWatchEventKinds.OVERFLOW) {
			logger.debug("Deu overflow.");
			processaJaExistentes();
		} else {
			@SuppressWarnings("unchecked")
			WatchEvent<Path> pathEv = (WatchEvent<Path>) evt;
			// The context is relative to the watched folder, so it is only the file name;
			// processaArquivo resolves it against the folder again.
			Path caminho = pathEv.context();
			logger.trace("Arquivo do evento: {}", caminho);
			
			debouncerArquivos.call(caminho.toString());
		}
	}
	
	private void processaArquivo(String nomeArquivo) {
		logger.debug("Entrando em processaArquivo({})", nomeArquivo);
		// The suffix check ignores case, so "ret.XML" is accepted.
		if (!nomeArquivo.toString().toLowerCase().endsWith(".xml")) {
			logger.warn("Arquivo {} não tem extensão XML", nomeArquivo);
			return;
		}
		
		Path arquivo = getPastaObservada().toPath().resolve(nomeArquivo);
		if (!Files.exists(arquivo)) {
			logger.warn("Arquivo {} não existe", nomeArquivo);
			return;
		}
		
		if (Files.isDirectory(arquivo)) {
			logger.warn("{} é uma pasta", nomeArquivo);
			return;
		}
		
		logger.debug("Pronto para processar {}.", nomeArquivo);
		
		try (InputStream in = new FileInputStream(arquivo.toFile())) {
			Document doc = XMLUtil.toDocument(in);
			getNeoGridRetornoService().recebe(doc);
			// The file is deleted only after recebe returns. If reading or recebe fails, the file
			// stays in the folder and is picked up again on the next full scan.
			Files.delete(arquivo);
			logger.info("Arquivo {} foi processado.", nomeArquivo);
		} catch (IOException e) {
			logger.error("Erro ao ler " + nomeArquivo, e);
		}
	}
	
	/**
	 * Throws ConfigurationException when no service is set; in the processing thread this is
	 * caught and logged for each file.
	 */
	public NeoGridRetornoService getNeoGridRetornoService() {
		if (neoGridRetornoService == null)
			throw new ConfigurationException("Serviço de recebimento dos retornos da NeoGrid não informado.");
		
		return neoGridRetornoService;
	}

	public void setNeoGridRetornoService(NeoGridRetornoService neoGridRetornoService) {
		this.neoGridRetornoService = neoGridRetornoService;
	}

	public File getPastaObservada() {
		return pastaObservada;
	}

	public void setPastaObservada(File pastaObservada) {
		this.pastaObservada = pastaObservada;
	}

	public int getPeriodoVerificacaoCriacaoPasta() {
		return periodoVerificacaoCriacaoPasta;
	}

	public void setPeriodoVerificacaoCriacaoPasta(int periodoVerificacaoCriacaoPasta) {
		this.periodoVerificacaoCriacaoPasta = periodoVerificacaoCriacaoPasta;
	}

	public String getTenantId() {
		if (tenantId == null)
			throw new ConfigurationException("ID do inquilino não informado.");
		
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
