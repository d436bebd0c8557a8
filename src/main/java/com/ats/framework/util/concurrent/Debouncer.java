package com.ats.framework.util.concurrent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import com.google.common.base.Function;

/**
 * Agrupa disparos próximos: cada {@link #call(Object)} agenda a função para o valor depois do
 * intervalo; um novo disparo com o mesmo valor antes disso adia a execução, que acontece uma só vez.
 * A função roda numa thread própria (daemon).
 * 
 * @param <T>
 *            Tipo dos valores disparados.
 */
public class Debouncer<T> {

	private final Function<T, Object>			funcao;

	private final long							intervalo;

	private final Map<T, ScheduledFuture<?>>	agendados	= new HashMap<T, ScheduledFuture<?>>();

	private final ScheduledExecutorService		executor	= Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
																@Override
																public Thread newThread(Runnable r) {
																	Thread t = new Thread(r, "Debouncer");
																	t.setDaemon(true);
																	return t;
																}
															});

	/**
	 * @param intervalo
	 *            Milissegundos sem novos disparos do mesmo valor antes de executar a função.
	 */
	public Debouncer(Function<T, Object> funcao, long intervalo) {
		this.funcao = funcao;
		this.intervalo = intervalo;
	}

	/**
	 * Um debouncer que põe na fila cada valor, depois do intervalo sem novos disparos dele.
	 */
	public static <T> Debouncer<T> daFila(final BlockingQueue<T> fila, long intervalo) {
		return new Debouncer<T>(new Function<T, Object>() {
			@Override
			public Object apply(T valor) {
				fila.offer(valor);
				return null;
			}
		}, intervalo);
	}

	public synchronized void call(final T valor) {
		ScheduledFuture<?> anterior = agendados.get(valor);
		if (anterior != null) {
			anterior.cancel(false);
		}
		final ScheduledFuture<?>[] proprio = new ScheduledFuture<?>[1];
		proprio[0] = executor.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (Debouncer.this) {
					if (agendados.get(valor) == proprio[0]) {
						agendados.remove(valor);
					}
				}
				funcao.apply(valor);
			}
		}, intervalo, TimeUnit.MILLISECONDS);
		agendados.put(valor, proprio[0]);
	}
}
