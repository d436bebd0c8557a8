/*
 * Exercises ComandoAppletNFeQueueImpl as a hand-off between two sides. The server side calls
 * enviaComando and blocks until a reply comes back. The applet side calls aceitaComando to deliver
 * its previous reply and receive the next command. Each test runs the sending side on threads of
 * its own, so the two sides meet only through the queue.
 */
package com.ats.jnfe.applet.server.test;

import com.ats.jnfe.applet.protocol.command.AbstractNFeMensagem;
import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.protocol.command.XmlNFeRetorno;
import com.ats.jnfe.applet.server.impl.ComandoAppletNFeQueueImpl;
import com.ats.jnfe.exception.NFeSemRetornoComunicacaoException;

import java.util.concurrent.atomic.AtomicReference;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class ComandoAppletQueueTest {

	/**
	 * Set by the two worker threads of testAceitaComando when their loops finish; the test thread
	 * polls both flags.
	 */
	private boolean done1;
	private boolean done2;
	
	@Before
	public void setUp() throws Exception {
		done1 = false;
		done2 = false;
	}

	@Test
	public void testAceitaComando() {
		final ComandoAppletNFeQueueImpl service = new ComandoAppletNFeQueueImpl();
		final int max = 100;
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmlNFeRetorno val = new XmlNFeRetorno();
				val.setXmlRetornado("1");
				// The sender always sends the last reply it got. The first send carries "1", the
				// applet answers "2", and each turn i expects the counter to have grown by one, up
				// to 99 when max is 100.
				for(int i=2; i<max; i++) {
					val = (XmlNFeRetorno) service.enviaComando(val);
					Assert.assertEquals(String.valueOf(i), val.getXmlRetornado());
				}
				done1 = true;
			}
		}).start();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// InicioNFeMensagem only announces the applet; the call returns the first pending
				// command, the "1" sent by the other thread.
				XmlNFeRetorno val = (XmlNFeRetorno) service.aceitaComando(new InicioNFeMensagem());
				XmlNFeRetorno ret;
				do {
					Assert.assertNotNull(val);
					ret = new XmlNFeRetorno();
					// Answers with the received number plus one, e.g. "1" becomes "2"; the next
					// call hands this reply over and waits for the next command.
					ret.setXmlRetornado(String.valueOf(Integer.parseInt(val.getXmlRetornado())+1));
					val = (XmlNFeRetorno) service.aceitaComando(ret);
				} while(Integer.parseInt(ret.getXmlRetornado())<max-1);
				done2 = true;
			}
		}).start();
		
		// Waits in 100 ms steps until at least one of the two threads has set its flag.
		while(!done1 && !done2) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void testRetornoAtrasadoNaoServeAoComandoSeguinte() throws Exception {
		// The applet takes A, A's wait ends, B is sent, and only then does A's reply arrive: B
		// must get its own reply, not A's.
		final ComandoAppletNFeQueueImpl service = new ComandoAppletNFeQueueImpl();
		// Keeps the waits short so that envioA ends before the applet answers A; the reply
		// reference passed for A is never checked.
		service.setTimeOutEnvio(300);
		service.setTimeOutRetorno(1000);
		Thread envioA = envia(service, xml("A"), new AtomicReference<AbstractNFeMensagem>());
		Assert.assertEquals("A", ((XmlNFeRetorno) service.aceitaComando(new InicioNFeMensagem())).getXmlRetornado());
		envioA.join();

		// Raised before B is sent, because B's sender must still be waiting when both replies
		// below arrive, 200 ms apart.
		service.setTimeOutEnvio(10000);
		AtomicReference<AbstractNFeMensagem> retornoB = new AtomicReference<AbstractNFeMensagem>();
		Thread envioB = envia(service, xml("B"), retornoB);
		// Polls until B's sender is blocked in a timed wait inside enviaComando, so B is queued
		// before the applet comes back with A's late reply.
		while (envioB.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(10);
		}
		// The late "retorno A" is delivered in the same call that asks for the next command, and
		// that command must be B.
		Assert.assertEquals("B", ((XmlNFeRetorno) service.aceitaComando(xml("retorno A"))).getXmlRetornado());
		// the applet works on B for a while
		Thread.sleep(200);
		service.aceitaComando(xml("retorno B"));
		envioB.join();
		// B's sender must receive the reply sent after B, not the stale one for A.
		Assert.assertEquals("retorno B", ((XmlNFeRetorno) retornoB.get()).getXmlRetornado());
	}

	/**
	 * Builds a message carrying the given text; the test uses it both as a command and as a reply.
	 */
	private static XmlNFeRetorno xml(String texto) {
		XmlNFeRetorno xml = new XmlNFeRetorno();
		xml.setXmlRetornado(texto);
		return xml;
	}

	// Sends the command on a thread of its own; a send without reply leaves the reference empty.
	private static Thread envia(final ComandoAppletNFeQueueImpl service, final AbstractNFeMensagem comando,
			final AtomicReference<AbstractNFeMensagem> retorno) {
		// Swallowing the exception ends the thread quietly, so join returns whether or not a reply
		// came.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					retorno.set(service.enviaComando(comando));
				} catch (NFeSemRetornoComunicacaoException e) {
					// no reply within the wait
				}
			}
		});
		t.start();
		return t;
	}

}
