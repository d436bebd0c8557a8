/*
 * Test helpers; executaComTimeout runs a Callable on its own single-thread executor and waits a
 * bounded time for it.
 */
package com.ats.framework.test;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import junit.framework.AssertionFailedError;

/**
 * Conferências dos testes.
 */
public final class AssertionUtil {

	private AssertionUtil() {
	}

	/**
	 * Executa a tarefa e devolve o resultado; falha se ela demorar mais que o tempo informado (ms).
	 */
	public static <T> T executaComTimeout(Callable<T> tarefa, long milissegundos) throws Exception {
		// A new executor on each call, shut down in finally, so no thread outlives the call.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		try {
			Future<T> futuro = executor.submit(tarefa);
			return futuro.get(milissegundos, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			// A timeout becomes a test failure that names the limit, for example "A execução
			// passou de 500ms.".
			throw new AssertionFailedError("A execução passou de " + milissegundos + "ms.");
		} catch (ExecutionException e) {
			// Rethrows the task's own exception; an Error cause stays wrapped in
			// ExecutionException.
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		} finally {
			// shutdownNow interrupts a task still running after a timeout.
			executor.shutdownNow();
		}
	}
}
