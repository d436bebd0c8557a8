package com.ats.framework.service.util.impl;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.util.TempObjectService;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.security.InvalidParameterException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementa o serviço de objetos temporários, permitindo o registro de requisições e respostas que
 * estejam sendo assíncronamente processadas.
 * <p><br>
 * Utiliza o conceito de registro de pares de requisição/resposta utilizando um cache temporário. Contém uma implementação
 * de um <i>long polling</i>.
 * @param <O> <i>Tipo</i> da classe de requisição.
 * @param <D> <i>Tipo</i> da classe de resposta.
 * @see TempObjectService
 */
public class TempObjectServiceImpl<O, D> implements TempObjectService<O, D> {
	/** Logger da classe */
	private static final Logger logger = LoggerFactory.getLogger(TempObjectServiceImpl.class);

	/** Gerador de números aleatórios compatível com criptografia */
	private final SecureRandom random = new SecureRandom();

	/** Cache dos pares requisição/resposta */
	private final Cache<Long, ChaveValorImpl<O, D>> cache;

	/**
	 * Construtor padrão
	 */
	public TempObjectServiceImpl() {
		// Both expiries are 30 minutes. registraResposta changes the stored pair in place instead
		// of calling put, so the write clock runs from registraRequisicao and an entry lives at
		// most 30 minutes from registration. Beyond 5000 entries older ones can be evicted, and
		// lookups for their ids then throw.
		this.cache = CacheBuilder.newBuilder()
			.maximumSize(5000)
			.expireAfterWrite(30, TimeUnit.MINUTES)
			.expireAfterAccess(30, TimeUnit.MINUTES)
			.build();
	}

	/**
	 * @see TempObjectService#registraRequisicao(Object)
	 */
	@Override
	public long registraRequisicao(final O requisicao) {
		long chave;

		// Key generation and put share one lock, so no other thread can claim the same free key
		// between the check and the put.
		synchronized (cache) {
			// Gera uma chave
			chave = geraChave();

			// Registra a requisição no cache
			cache.put(chave, new ChaveValorImpl<O, D>(requisicao, null));
		}

		return chave;
	}

	/**
	 * @see TempObjectService#getRequisicao(long)
	 */
	@Override
	public O getRequisicao(final long id) {
		O o;

		synchronized (cache) {
			final ChaveValor<O, D> par = cache.getIfPresent(id);
			o = (par == null ? null : par.getChave());
		}

		return o;
	}

	/**
	 * @see TempObjectService#registraResposta(long, Object)
	 */
	@Override
	public void registraResposta(final long id, final D resposta) {
		synchronized (cache) {
			final ChaveValorImpl<O, D> par = cache.getIfPresent(id);
			// Unknown, expired, evicted or discarded ids fail here, so a late response is never
			// stored silently.
			if ( par == null ) {
				throw new InvalidParameterException(MessageFormat.format("Não foi encontrado no cache o nº {0}", id));
			}
			par.setValor(resposta);
		}
	}

	/**
	 * @see TempObjectService#getResposta(long, int)
	 */
	@Override
	public D getResposta(final long id, final int timeout) throws RuntimeException {
		D resposta;

		// Configura o long polling
		long tempoRestante = timeout;
		// The timeout is in milliseconds, since it is reduced by currentTimeMillis differences.
		long tempoInicial = System.currentTimeMillis();

		// The loop always runs at least once, so a timeout of zero or less still checks once and
		// sleeps 300 ms when there is no response. With a timeout of 1000 it checks at about 0,
		// 300, 600 and 900 ms and returns null after roughly 1200 ms, without checking again after
		// the last sleep. An id that expires during polling makes the next check throw.
		do {
			// Obtém a resposta
			resposta = getResposta(id);

			// Verifica se já existe uma resposta
			if ( resposta != null ) {
				break;
			}

			// Faz a execução aguardar por um tempo e tenta novamente
			try {
				// An interrupt is logged, the flag is restored and polling stops with no response.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				logger.debug("Thread interrompida", e);
				Thread.currentThread().interrupt();
				break;
			}

			// Atualiza o cálculo de timeout
			final long tempoAtual = System.currentTimeMillis();
			tempoRestante -= (tempoAtual - tempoInicial);
			tempoInicial = tempoAtual;
		} while (tempoRestante > 0);

		return resposta;
	}

	/**
	 * Versão <i>non-blocking</i> para obter uma resposta registrada.
	 * @param id
	 * <i>Id</i> da requisição.
	 * @return
	 * Resposta registrada. Se não houver, retorna {@code null}.
	 * @throws RuntimeException
	 * <i>id</i> não foi registrado.
	 */
	private D getResposta(final long id) throws RuntimeException {
		D valor;

		synchronized (cache) {
			final ChaveValorImpl<O, D> par = cache.getIfPresent(id);
			if ( par == null ) {
				throw new InvalidParameterException(MessageFormat.format("Não foi encontrado no cache o nº {0}", id));
			}
			valor = par.getValor();
		}

		return valor;
	}

	/**
	 * @see TempObjectService#descarta(long)
	 */
	@Override
	public void descarta(final long id) {
		synchronized (cache) {
			// Invalidating an id that is not present has no effect.
			cache.invalidate(id);
		}
	}

	/**
	 * Gera uma chave de <i>id</i> para identificar a requisição.
	 * @return
	 * Chave de <i>id</i> gerada.
	 */
	private long geraChave() {
		// Variável que será usada para gerar a chave
		long chave;

		synchronized (cache) {
			// Retries until the random key is not already in the cache. The lock is reentrant, so
			// calling this from within registraRequisicao's block does not block.
			do {
				// Gera um número aleatório para servir de id
				chave = Math.abs(random.nextLong());
			} while (cache.getIfPresent(chave) != null); // Garante que a chave gerada não está em uso
		}

		return chave;
	}
}
