/*
 * Coordinates a print job between two polling clients, named "web" and "jws", through an in-memory
 * cache of jobs keyed by a random id. iniciar creates a job and returns its configuration, whose
 * id the clients pass to every later call. Each side stores a command with a set method, and the
 * other fetches it with the matching get method; each get also records that side's last poll time,
 * which getHeartBeat reports. Every method except getConfig locks on the cache object, so the
 * per-job state is changed by one request at a time. Jobs that go unaccessed for ten minutes
 * expire, and calls for them answer 404.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ImpressaoMatricialRestFacade;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ImpressaoMatricialRestFacadeImpl implements ImpressaoMatricialRestFacade {

	private static final Logger logger = LoggerFactory.getLogger(ImpressaoMatricialRestFacadeImpl.class);
	
	private static final int VERSAO_PROTOCOLO = 100;

	/**
	 * Ids come from a SecureRandom, so a job id cannot be worked out from ids handed out before
	 * it.
	 */
	private static final Random RANDOM = new SecureRandom();
	
	/**
	 * Any getIfPresent or put resets the ten-minute timer, so regular polling keeps a job alive.
	 */
	private final Cache<Long, ImpressaoEmProgresso> impressoes =
			CacheBuilder.newBuilder().
			expireAfterAccess(10, TimeUnit.MINUTES).build();

	@Override
	public ConfiguracaoImpressao iniciar() {
		// The lock spans id generation and put, so two concurrent calls cannot both find the same
		// id free and overwrite each other's job.
		synchronized (impressoes) {
			ConfiguracaoImpressao conf = new ConfiguracaoImpressao();
			conf.setVersaoProtocolo(VERSAO_PROTOCOLO);

			conf.setImpressaoId(geraImpressaoId());
			ImpressaoEmProgresso imp = new ImpressaoEmProgresso();
			imp.setConfig(conf);
			impressoes.put(conf.getImpressaoId(), imp);
			
			logger.info("ID impressão gerado: {}", conf.getImpressaoId());
			
			return conf;
		}
	}
	
	@Override
	public Response getComandoWeb(Long impressaoId) {
		logger.debug("Entrando em getComandoWeb({})", impressaoId);
		synchronized (impressoes) {
			ImpressaoEmProgresso imp = impressoes.getIfPresent(impressaoId);
			if (imp == null) {
				return impressaoNaoEncontrada(impressaoId);
			}
			// The heartbeat is recorded before checking for a command, so even polls that return
			// 204 count as signs of life.
			imp.atualizaHeartBeat("web");
			ComandoWeb comando = imp.getComandoWeb();
			if (comando == null) {
				logger.debug("Nenhum comando web registrado para {}", impressaoId);
				return nadaParaRetornar();
			}
			
			logger.info("Retornando comando web {} {}", impressaoId, comando.getComando());
			
			// Clearing after the read delivers each web command once; the next poll returns 204
			// until setComandoWeb stores another.
			imp.setComandoWeb(null);
			return Response.ok(comando).build();
		}
	}

	@Override
	public Response setComandoWeb(Long impressaoId, ComandoWeb comando) {
		logger.debug("Entrando em setComandoWeb({}, {})", impressaoId, comando);
		synchronized (impressoes) {
			ImpressaoEmProgresso imp = impressoes.getIfPresent(impressaoId);
			if (imp == null) {
				return impressaoNaoEncontrada(impressaoId);
			}
			imp.setComandoWeb(comando);
			
			logger.info("Recebido comando web {} {}", impressaoId, comando.getComando());
			
			return nadaParaRetornar();
		}
	}

	@Override
	public Response getComandoJws(Long impressaoId) {
		logger.debug("Entrando em getComandoJws({})", impressaoId);
		synchronized (impressoes) {
			ImpressaoEmProgresso imp = impressoes.getIfPresent(impressaoId);
			if (imp == null) {
				return impressaoNaoEncontrada(impressaoId);
			}
			imp.atualizaHeartBeat("jws");
			ComandoJws comando = imp.getComandoJws();
			if (comando == null) {
				logger.debug("Nenhum comando jws registrado para {}", impressaoId);
				return nadaParaRetornar();
			}
			
			logger.info("Retornando comando jws {} {}", impressaoId, comando.getTipo());
			// Unlike the web command, the jws command is not cleared, so every poll returns the
			// same command until setComandoJws replaces it.
			return Response.ok(comando).build();
		}
	}
	
	@Override
	public Response setComandoJws(Long impressaoId, ComandoJws comando) {
		logger.debug("Entrando em setComandoJws({}, {})", impressaoId, comando);
		synchronized (impressoes) {
			ImpressaoEmProgresso imp = impressoes.getIfPresent(impressaoId);
			if (imp == null) {
				return impressaoNaoEncontrada(impressaoId);
			}
			imp.setComandoJws(comando);
			
			logger.info("Recebido comando jws {} {}", impressaoId, comando.getTipo());
			
			return nadaParaRetornar();
		}
	}
	
	@Override
	public Response getHeartBeat(Long impressaoId) {
		logger.debug("Entrando em getHeartBeat({})", impressaoId);
		synchronized (impressoes) {
			ImpressaoEmProgresso imp = impressoes.getIfPresent(impressaoId);
			if (imp == null) {
				return impressaoNaoEncontrada(impressaoId);
			}
			// A copy is returned so the response entity is not the live map, which later polls
			// keep changing under the lock.
			return Response.ok(new HashMap<>(imp.getHeartBeats())).build();
		}
	}

	private Response nadaParaRetornar() {
		// 204 No Content tells a poller there is nothing for it yet, and tells a setter that its
		// command was stored.
		return Response.noContent().build();
	}
	
	// sorteia ids até achar um que não esteja em uso no cache
	private long geraImpressaoId() {
		// The draw is an int widened to long on return, so ids fit in the int range.
		int rand = Math.abs(RANDOM.nextInt());
		// The caller holds the cache lock, so no other job can take this id between this check and
		// the put in iniciar.
		while (impressoes.getIfPresent(Long.valueOf(rand)) != null) {
			rand = Math.abs(RANDOM.nextInt());
		}
		return rand;
	}
	
	@Override
	public Response getConfig(Long impressaoId) {
		logger.debug("Entrando em getConfig({})", impressaoId);
		// This method takes no lock; it only reads the config, which is set once in iniciar, and
		// any exception becomes a 500 whose body names the id.
		try {
			ImpressaoEmProgresso imp = impressoes.getIfPresent(impressaoId);
			if (imp == null) {
				return impressaoNaoEncontrada(impressaoId);
			}
			logger.info("Encontrou impressão {}", impressaoId);
			return Response.ok(imp.getConfig()).build();
		} catch (Exception e) {
			logger.error("Erro inesperado ao ler a configuração de impressão: ", e);
			return Response.serverError().entity("Erro interno ao acessar " + impressaoId).build();
		}
	}

	private Response impressaoNaoEncontrada(Long impressaoId) {
		// The same text goes to the warning log and to the 404 body.
		String msg = new StringBuilder("Impressão não encontrada: ").append(impressaoId).toString();
		logger.warn(msg);
		return Response.status(Response.Status.NOT_FOUND).entity(msg).build();
	}

	/**
	 * Holds one job's state; the methods that change it run only while the lock on the cache is
	 * held.
	 */
	private static class ImpressaoEmProgresso {
		private ConfiguracaoImpressao config;
		private ComandoWeb comandoWeb;
		private ComandoJws comandoJws;
		/**
		 * Maps "web" or "jws" to the System.currentTimeMillis of that side's last poll; before
		 * either side polls it is empty, and the getHeartBeat response is {}.
		 */
		private final Map<String, Long> heartBeats = new HashMap<>();
		
		public ConfiguracaoImpressao getConfig() {
			return config;
		}
		public void setConfig(ConfiguracaoImpressao config) {
			this.config = config;
		}
		public ComandoWeb getComandoWeb() {
			return comandoWeb;
		}
		public void setComandoWeb(ComandoWeb comandoWeb) {
			this.comandoWeb = comandoWeb;
		}
		public ComandoJws getComandoJws() {
			return comandoJws;
		}
		public void setComandoJws(ComandoJws comandoJws) {
			this.comandoJws = comandoJws;
		}
		public Map<String, Long> getHeartBeats() {
			return heartBeats;
		}
		public void atualizaHeartBeat(String tipo) {
			this.heartBeats.put(tipo, System.currentTimeMillis());
		}
	}
}
