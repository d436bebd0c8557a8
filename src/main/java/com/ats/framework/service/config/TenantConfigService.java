package com.ats.framework.service.config;

import java.util.Map;

import org.springframework.beans.factory.BeanFactory;

/**
 * Tasks given to executaParaCadaInquilino must be synchronous, because implementations switch the
 * tenant context between runs; getParametros answers for whichever tenant is currently active.
 */
public interface TenantConfigService {

   /**
    * Obtém o {@link BeanFactory} para consulta dos demais serviços.
    * 
    * @return {@link BeanFactory} para consulta dos demais serviços.
    */
   public BeanFactory getBeanFactory();

   /**
    * Nome dos inquilinos (tenants).
    * 
    * @return Array com nome dos inquilinos.
    */
   public String[] nomesInquilinos();

   /**
    * Executa a tarefa para cada um dos inquilinos (tenants).
    * <p>
    * A implementação deve garantir o sincronismo para evitar problemas no momento da troca de contexto.
    * 
    * @param tarefa Tarefa síncrona.
    */
   public void executaParaCadaInquilino(final Runnable tarefa);

   /**
    * Obtem parametros do inquilino ativo.
    * 
    * @return Mapa de parametros.
    */
   public Map<String, String> getParametros();
}
