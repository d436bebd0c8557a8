/*
 * Keeps one ComandoAppletNFeQueueImpl per transaction id in a Guava cache, which evicts an entry
 * 30 minutes after its last access. Accepting and sending both use the same lookup, so messages
 * with equal ids share one queue.
 */
package com.ats.jnfe.applet.server.impl;

import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.server.ComandoAppletNFeQueue;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

public class SessaoComandoAppletNFeQueueImpl implements ComandoAppletNFeQueue {

	private Cache<Long, Transacao> transacoes = CacheBuilder.newBuilder().expireAfterAccess(30, TimeUnit.MINUTES).build();
	
	private static class Transacao {
		
		private long id;
		private ComandoAppletNFeQueue fila;

		public Transacao(long id, ComandoAppletNFeQueue fila) {
			this.id = id;
			this.fila = fila;
		}

		public long getId() {
			return id;
		}

		public ComandoAppletNFeQueue getFila() {
			return fila;
		}
	}
	
	@Override
	public AbstractNFeMensagem aceitaComando(AbstractNFeMensagem retorno) {
		return getFila(retorno).aceitaComando(retorno);
	}

	@Override
	public AbstractNFeMensagem enviaComando(AbstractNFeMensagem comando) {
		return getFila(comando).enviaComando(comando);
	}
	
	/**
	 * Synchronized because getIfPresent followed by put is not atomic; two threads with a new id
	 * could otherwise each create a queue and split the exchange. After eviction the same id gets
	 * a fresh, empty queue.
	 */
	private synchronized ComandoAppletNFeQueue getFila(AbstractNFeMensagem msg) {
		Transacao fila = transacoes.getIfPresent(msg.getTransacao());
		if(fila == null) {
			fila = new Transacao(msg.getTransacao(), new ComandoAppletNFeQueueImpl());
			transacoes.put(fila.getId(), fila);
		}
		
		return fila.getFila();
	}

}
