package com.ats.framework.service.util.tenant.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.TenantConfigService;
import com.ats.framework.service.util.tenant.TenantSchedulingConfigurer;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.TriggerContext;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * Each addTriggerTask call gets its own checker, with its own set of tenants already scheduled for
 * that task.
 */
public class TenantSchedulingConfigurerImpl implements TenantSchedulingConfigurer {

    private static final Logger logger = LoggerFactory.getLogger(TenantSchedulingConfigurerImpl.class);

    /**
     * In milliseconds; 300000 ms is 5 minutes between checks for new tenants.
     */
    private long periodoAtualizacaListaTenants = 300000L; // 5 min.
    private TenantConfigService tenantConfigService;

    @Override
    public void addTriggerTask(String nomeTarefa, ScheduledTaskRegistrar taskRegistrar, Runnable task, Trigger trigger) {
        logger.debug("Entrando em addTriggerTask({}, {}, {})", taskRegistrar, task, trigger);
        /* Registro a tarefa de verificação; e aproveitamos a tarefa para registrar no primeiro momento, para que
         não ocorra um "delay de 1 period" antes de registrar para os inquilinos originais. */
        Runnable verificacaoNovosTenants = new AgendadorNovosInquilinos(nomeTarefa, taskRegistrar, task, trigger);
        // The fixed-rate task also runs later, so run() must be safe to repeat; the registered set
        // keeps a tenant from being scheduled twice.
        taskRegistrar.addFixedRateTask(verificacaoNovosTenants, getPeriodoAtualizacaListaTenants());
        // Runs now so existing tenants don't wait one full period before their first scheduling.
        verificacaoNovosTenants.run(); // já registra para os inquilinos que eu saiba até o momento.
    }

    private class AgendadorNovosInquilinos implements Runnable {

        /**
         * This set only grows. A tenant is added only after registra succeeds, so a failed
         * registration is tried again on the next check.
         */
        private Set<String> inquilinosRegistrados = new HashSet<>();
        /**
         * The first check runs inside configureTasks, before the registrar schedules its list; the later
         * ones run on the scheduler, where a task added to that list would never run.
         */
        private boolean registradorIniciado;
        final String nomeTarefa;
        final ScheduledTaskRegistrar taskRegistrar;
        final Runnable task;
        final Trigger trigger;

        private AgendadorNovosInquilinos(String nomeTarefa, ScheduledTaskRegistrar taskRegistrar, Runnable task, Trigger trigger) {
            this.nomeTarefa = nomeTarefa;
            this.taskRegistrar = taskRegistrar;
            this.task = task;
            this.trigger = trigger;
        }

        @Override
        public void run() {
            logger.debug("Verificando se há novos inquilinos para agendar p/tarefa {}", nomeTarefa);
            // The lock guards the set when the direct call and the scheduled run overlap.
            synchronized (inquilinosRegistrados) {
                /* durante a inscrição, faço sincronizado para não ter risco de duas cópias desse executable executarem
                 * simultaneamente, devido ao atraso no agendamento da primeira execução. */
                for (String tenantId : getTenantConfigService().nomesInquilinos()) {
                    if (!inquilinosRegistrados.contains(tenantId)) {
                        try {
                            registra(tenantId);
                            inquilinosRegistrados.add(tenantId);
                        } catch (Exception e) {
                            logger.warn(MessageFormat.format("Erro ao agendar tarefa {0} para o inquilino {1}.", nomeTarefa, tenantId), e);
                        }
                    }
                }
                registradorIniciado = true;
            }
        }

        private void registra(String inquilino) {
            logger.info("Agendando tarefa {} para o inquilino {}", nomeTarefa, inquilino);
            // The task is bound to the tenant. The trigger sets the tenant only while it computes
            // the next time and restores the previous tenant in finally, so the scheduler thread
            // is left unchanged.
            Trigger porInquilino = new Trigger() {
                final String _tenantId = inquilino;
                final Trigger _trigger = trigger;
                @Override
                public Date nextExecutionTime(TriggerContext triggerContext) {
                    String tenantOriginal = TenantUtil.getTenantId();
                    try {
                        TenantUtil.setTenantId(_tenantId);
                        return _trigger.nextExecutionTime(triggerContext);
                    } finally {
                        TenantUtil.setTenantId(tenantOriginal);
                    }
                }
            };
            if (registradorIniciado) {
                taskRegistrar.getScheduler().schedule(TenantUtil.bind(task, inquilino), porInquilino);
            } else {
                taskRegistrar.addTriggerTask(TenantUtil.bind(task, inquilino), porInquilino);
            }
        }

        @Override
        public String toString() {
            return super.toString() + " nomeTarefa=" + nomeTarefa;
        }

    }

    public long getPeriodoAtualizacaListaTenants() {
        return periodoAtualizacaListaTenants;
    }

    /**
     * Tempo que a busca da lista de inquilinos será atualizada e feita novo registro agendamento por inquilinos novos.
     * <p>
     * Defina um tempo suficiente para que seja seguramente rápido pra usar todo o tempo do início do sistema, mas suficientemente curto para que se um novo inquilino for
     * adicionado o tempo que esse inquilino estará sem a execução periódica seja aceitávelmente baixo. Um tempo entre os dois limites; como 5 à 10 min deve ser bom.
     *
     * @param periodoAtualizacaListaTenants tempo em milissegundos.
     */
    public void setPeriodoAtualizacaListaTenants(long periodoAtualizacaListaTenants) {
        this.periodoAtualizacaListaTenants = periodoAtualizacaListaTenants;
    }

    public TenantConfigService getTenantConfigService() {
        if (tenantConfigService == null) {
            throw new ConfigurationException("Serviço de configuração de tenants não informado.");
        }
        return tenantConfigService;
    }

    @Resource(name = "tenantConfigService")
    public void setTenantConfigService(TenantConfigService tenantConfigService) {
        this.tenantConfigService = tenantConfigService;
    }

}
