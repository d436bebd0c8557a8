/*
 * Finds the @Scheduled public methods of each configured service and hands each one to the tenant
 * scheduling configurer. Each is passed under a name "DeclaringClass.method", together with the
 * registrar, a runnable and a trigger built from the annotation. The runnable is a Spring AOP
 * proxy around a ScheduledMethodRunnable, advised by the per-run session interceptor, so that
 * interceptor wraps every call. The services, the configurer and the interceptor must all be set
 * before Spring calls configureTasks; if one is missing, a ConfigurationException is thrown.
 */
package com.ats.framework.service.util.tenant.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.tenant.TenantSchedulingConfigurer;

import java.lang.reflect.Method;
import java.util.List;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.PeriodicTrigger;
import org.springframework.scheduling.support.ScheduledMethodRunnable;

/**
 * Agenda os métodos <code>@Scheduled</code> dos serviços informados uma vez por inquilino, pelo
 * {@link TenantSchedulingConfigurer}: cada execução corre com o seu inquilino definido, e o serviço trata só dele.
 */
public class TenantScheduledConfigurerImpl implements SchedulingConfigurer {

	private TenantSchedulingConfigurer tenantSchedulingConfigurer;

	private List<Object> servicos;

	private MethodInterceptor sessaoPorExecucao;

	@Override
	public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
		for (Object servico : getServicos()) {
			// getTargetClass looks past an AOP proxy to the real class, and getMethods returns its
			// public methods, inherited ones included. findAnnotation also sees @Scheduled
			// declared on an overridden or interface method.
			for (Method metodo : AopUtils.getTargetClass(servico).getMethods()) {
				Scheduled agendamento = AnnotationUtils.findAnnotation(metodo, Scheduled.class);
				if (agendamento != null) {
					// each run with a Hibernate session of its own, closed at its end (the timers' threads have no request)
					ProxyFactory execucao = new ProxyFactory(new ScheduledMethodRunnable(servico, metodo));
					execucao.addAdvice(getSessaoPorExecucao());
					getTenantSchedulingConfigurer().addTriggerTask(metodo.getDeclaringClass().getSimpleName() + "." + metodo.getName(),
							taskRegistrar, (Runnable) execucao.getProxy(), criaTrigger(agendamento));
				}
			}
		}
	}

	/**
	 * A non-empty cron wins. Otherwise the period is the larger of fixedRate and fixedDelay:
	 * fixedDelay 5000 with fixedRate unset gives a 5000 ms period in fixed-delay mode.
	 */
	private Trigger criaTrigger(Scheduled agendamento) {
		if (!agendamento.cron().isEmpty()) {
			return new CronTrigger(agendamento.cron());
		}
		PeriodicTrigger trigger = new PeriodicTrigger(Math.max(agendamento.fixedRate(), agendamento.fixedDelay()));
		// Fixed-rate mode is used only when fixedRate is positive; otherwise each period counts
		// from the end of the previous run.
		trigger.setFixedRate(agendamento.fixedRate() > 0);
		trigger.setInitialDelay(agendamento.initialDelay());
		return trigger;
	}

	public TenantSchedulingConfigurer getTenantSchedulingConfigurer() {
		if (tenantSchedulingConfigurer == null) {
			throw new ConfigurationException("Agendador por inquilino não informado.");
		}
		return tenantSchedulingConfigurer;
	}

	public void setTenantSchedulingConfigurer(TenantSchedulingConfigurer tenantSchedulingConfigurer) {
		this.tenantSchedulingConfigurer = tenantSchedulingConfigurer;
	}

	public MethodInterceptor getSessaoPorExecucao() {
		if (sessaoPorExecucao == null) {
			throw new ConfigurationException("Interceptador de sessão por execução não informado.");
		}
		return sessaoPorExecucao;
	}

	public void setSessaoPorExecucao(MethodInterceptor sessaoPorExecucao) {
		this.sessaoPorExecucao = sessaoPorExecucao;
	}

	public List<Object> getServicos() {
		if (servicos == null) {
			throw new ConfigurationException("Serviços agendados não informados.");
		}
		return servicos;
	}

	public void setServicos(List<Object> servicos) {
		this.servicos = servicos;
	}

}
