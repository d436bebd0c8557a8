package com.ats.jnfe.applet.server.test;

import com.ats.jnfe.applet.protocol.command.InicioNFeMensagem;
import com.ats.jnfe.applet.protocol.command.XmlNFeRetorno;
import com.ats.jnfe.applet.server.impl.ComandoAppletNFeQueueImpl;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class ComandoAppletQueueTest {

	private boolean done1;
	private boolean done2;
	
	@Before
	public void setUp() throws Exception {
		done1 = false;
		done2 = false;
	}

	@Test
	public void testAceitaComando() {
		// Two threads exchange values through the queue: each reply carries the previous number
		// plus one.
		final ComandoAppletNFeQueueImpl service = new ComandoAppletNFeQueueImpl();
		final int max = 100;
		
		// Sender: sends "1" and expects the reply to every send to be the next number, 2 through
		// 99 (98 round trips).
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmlNFeRetorno val = new XmlNFeRetorno();
				val.setXmlRetornado("1");
				for(int i=2; i<max; i++) {
					val = (XmlNFeRetorno) service.enviaComando(val);
					Assert.assertEquals(String.valueOf(i), val.getXmlRetornado());
				}
				done1 = true;
			}
		}).start();
		
		// Receiver: the first accept returns the sender's first value. Each later accept hands
		// back the reply and returns the next value sent.
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmlNFeRetorno val = (XmlNFeRetorno) service.aceitaComando(new InicioNFeMensagem());
				XmlNFeRetorno ret;
				do {
					Assert.assertNotNull(val);
					ret = new XmlNFeRetorno();
					ret.setXmlRetornado(String.valueOf(Integer.parseInt(val.getXmlRetornado())+1));
					val = (XmlNFeRetorno) service.aceitaComando(ret);
				} while(Integer.parseInt(ret.getXmlRetornado())<max-1);
				done2 = true;
			}
		}).start();
		
		// Polls every 100 ms and returns as soon as either worker has set its flag.
		while(!done1 && !done2) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

}
