/*
 * Runs tenant-scheduled tasks on a real ThreadPoolTaskScheduler with a stub tenant list. Each test
 * records the tenant seen on every run and polls until two tenants appear. The first test goes
 * through TenantScheduledConfigurerImpl with an @Scheduled method. The second calls
 * TenantSchedulingConfigurerImpl.addTriggerTask directly and adds a tenant after scheduling
 * starts. Both tests share inquilinosExecutados.
 */
package com.ats.framework.service.util.tenant.test;

import static org.junit.Assert.assertEquals;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.util.tenant.impl.TenantScheduledConfigurerImpl;
import com.ats.framework.service.util.tenant.impl.TenantSchedulingConfigurerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.junit.Test;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.PeriodicTrigger;

/**
 * Um método @Scheduled de um serviço agendado por inquilino corre no seu gatilho, uma vez para cada inquilino e com ele
 * definido.
 */
public class TenantScheduledConfigurerTest {

	/**
	 * Scheduler threads write to this set, so it is synchronized. The TreeSet keeps it sorted and
	 * removes repeats from later runs, so toString is "[demo, loja]" whatever the run order.
	 */
	private final Set<String> inquilinosExecutados = Collections.synchronizedSet(new TreeSet<String>());

	/** O serviço agendado, com o gatilho curto deste teste. */
	public class Servico {
		/**
		 * A 50 ms rate lets several runs fit inside the polling window.
		 */
		@Scheduled(fixedRate = 50)
		public void executa() {
			// Records the tenant that is current when the scheduler runs the method.
			inquilinosExecutados.add(TenantUtil.getTenantRequerido());
		}
	}

	@Test
	public void executaParaCadaInquilino() throws Exception {
		TenantSchedulingConfigurerImpl porInquilino = new TenantSchedulingConfigurerImpl();
		// The stub lists two tenants; its other methods return null or do nothing.
		porInquilino.setTenantConfigService(new TenantConfigService() {
			public String[] nomesInquilinos() {
				return new String[] { "demo", "loja" };
			}
			public BeanFactory getBeanFactory() {
				return null;
			}
			public void executaParaCadaInquilino(Runnable tarefa) {
			}
			public Map<String, String> getParametros() {
				return null;
			}
		});
		TenantScheduledConfigurerImpl configurer = new TenantScheduledConfigurerImpl();
		configurer.setTenantSchedulingConfigurer(porInquilino);
		configurer.setServicos(Arrays.<Object> asList(new Servico()));
		// This interceptor only proceeds, so each run calls the method with nothing wrapped around
		// it.
		configurer.setSessaoPorExecucao(new MethodInterceptor() {
			public Object invoke(MethodInvocation execucao) throws Throwable {
				return execucao.proceed();
			}
		});
		ThreadPoolTaskScheduler agendador = new ThreadPoolTaskScheduler();
		// The pool has to be initialized before the registrar schedules on it.
		agendador.initialize();
		ScheduledTaskRegistrar registrar = new ScheduledTaskRegistrar();
		registrar.setScheduler(agendador);
		try {
			// configureTasks first registers the tasks, then afterPropertiesSet schedules them on
			// agendador.
			configurer.configureTasks(registrar);
			registrar.afterPropertiesSet();
			// Waits at most 100 × 50 ms = 5 s and stops as soon as both tenants are recorded.
			for (int i = 0; i < 100 && inquilinosExecutados.size() < 2; i++) {
				Thread.sleep(50);
			}
		} finally {
			// In finally, so scheduler threads stop even when the wait or the setup throws.
			registrar.destroy();
			agendador.shutdown();
		}
		assertEquals("[demo, loja]", inquilinosExecutados.toString());
	}

	/**
	 * Um inquilino criado depois do início é agendado numa verificação seguinte, e a tarefa corre para ele.
	 */
	@Test
	public void executaParaInquilinoNovo() throws Exception {
		// A copy-on-write list, so the scheduler thread can read it while the test thread adds
		// "loja".
		final List<String> inquilinos = new CopyOnWriteArrayList<String>(Arrays.asList("demo"));
		TenantSchedulingConfigurerImpl porInquilino = new TenantSchedulingConfigurerImpl();
		// Sets the tenant-list refresh period to 50.
		porInquilino.setPeriodoAtualizacaListaTenants(50);
		porInquilino.setTenantConfigService(new TenantConfigService() {
			public String[] nomesInquilinos() {
				return inquilinos.toArray(new String[0]);
			}
			public BeanFactory getBeanFactory() {
				return null;
			}
			public void executaParaCadaInquilino(Runnable tarefa) {
			}
			public Map<String, String> getParametros() {
				return null;
			}
		});
		ThreadPoolTaskScheduler agendador = new ThreadPoolTaskScheduler();
		agendador.initialize();
		ScheduledTaskRegistrar registrar = new ScheduledTaskRegistrar();
		registrar.setScheduler(agendador);
		try {
			// Registers a plain task under the name "teste" with a 50 ms periodic trigger; at this
			// point only "demo" is listed.
			porInquilino.addTriggerTask("teste", registrar, new Runnable() {
				public void run() {
					inquilinosExecutados.add(TenantUtil.getTenantRequerido());
				}
			}, new PeriodicTrigger(50));
			registrar.afterPropertiesSet();
			// Added after scheduling has started, so "loja" can be recorded only if a later tenant
			// check picks it up.
			inquilinos.add("loja");
			for (int i = 0; i < 100 && inquilinosExecutados.size() < 2; i++) {
				Thread.sleep(50);
			}
		} finally {
			registrar.destroy();
			agendador.shutdown();
		}
		assertEquals("[demo, loja]", inquilinosExecutados.toString());
	}
}
