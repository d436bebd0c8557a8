package com.ats.framework.service.util.tenant;

import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

/**
 * Schedules one task per tenant and keeps checking for new tenants. The trigger must work out
 * times in the context of the tenant it is given.
 */
public interface TenantSchedulingConfigurer {

    /**
     * Registra ums tarefa no agendamento de um inquilino.
     * <p>
     * A execução por inquilino é registrada automaticamente para todos os inquilinos atuais (fornecidos na interface <code>TenantConfigService</code>), e novos
     * inquilinos serão automaticamente inscritos periodicamente.
     *
     * @param nomeTarefa um nome arbitrário para a tarefa (para identificação em LOGs).
     * @param taskRegistrar o registrador de tarefas do agendamento do Spring.
     * @param task a tarefa a ser executada por inquilino.
     * @param trigger o agendamento de tarefas do inquilino, que deverá ser implementado cuidando para que seja referente ao inquilino (por exemplo, através de um proxy,
     *            implementando um <code>TenantTriggerWrapper</code>.
     */
    void addTriggerTask(String nomeTarefa, ScheduledTaskRegistrar taskRegistrar, Runnable task, Trigger trigger);

}
