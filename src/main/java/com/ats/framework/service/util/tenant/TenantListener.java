package com.ats.framework.service.util.tenant;

/**
 * Interface que permite que objetos atualizem procedimentos de inicialização após a configuração do Tenant.
 */
public interface TenantListener {

    /**
     * Called once the tenant is configured, to finish initialization that depends on it.
     */
    void aposInicializarTenant();

}
