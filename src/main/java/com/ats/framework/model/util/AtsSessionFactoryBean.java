/*
 * Session factory bean that, inside afterPropertiesSet, switches the current tenant to a setup
 * tenant, constructs the ElasticSearch client factory from Hibernate properties and the annotated
 * entity classes, then lets the Hibernate session factory build. The previous tenant is restored
 * afterwards. setAnnotatedClasses must run before afterPropertiesSet, because the stored classes
 * are handed to the ElasticSearch factory.
 */
package com.ats.framework.model.util;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.search.elasticsearch.ElasticSearchClientFactory;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AtsSessionFactoryBean extends BaseAtsSessionFactoryBean {

   private static final Logger logger = LoggerFactory.getLogger(AtsSessionFactoryBean.class);

   /**
    * Kept here as well as in the parent so inicializaElasticSearch can pass the classes on.
    */
   private Class<?>[] annotatedClasses;

   private String inquilinoSetup;

   @Override
   public void afterPropertiesSet() throws Exception {
      logger.info("Entrando em afterPropertiesSet()");
      String tenantOriginal = TenantUtil.getTenantId();
      try {
         TenantUtil.setTenantId(getInquilinoSetup());

         inicializaElasticSearch();
         super.afterPropertiesSet();
      } finally {

         // Done in finally so the caller's tenant is restored even when initialization throws.
         TenantUtil.setTenantId(tenantOriginal);
         logger.info("Saindo de afterPropertiesSet()");
      }
   }

   @Override
   public void setAnnotatedClasses(Class<?>... annotatedClasses) {
      this.annotatedClasses = annotatedClasses;
      super.setAnnotatedClasses(annotatedClasses);
   }

   private void inicializaElasticSearch() {
      try {
         logger.info("Inicializando o ElasticSearch");
         // Defaults are port 9300, cluster "ats-elasticsearch" and local false, and the host has
         // no default. A non-numeric port, like any other failure in this block, surfaces as
         // ConfigurationException.
         String host = getHibernateProperties().getProperty("elasticsearch.host");
         int port = Integer.parseInt(getHibernateProperties().getProperty("elasticsearch.port",
                  "9300"));
         String cluster = getHibernateProperties().getProperty("elasticsearch.cluster",
                  "ats-elasticsearch");

         boolean local = Boolean.parseBoolean(getHibernateProperties().getProperty(
                  "elasticsearch.local", "false"));

         logger.debug("Conectando ao servidor ElasticSearch em {}:{}", host, port);

         new ElasticSearchClientFactory(host, port, cluster, Arrays.asList(this.annotatedClasses),
                  local, true);

         logger.info("ElasticSearch inicializado.");
      } catch (Exception e) {
         throw new ConfigurationException("Erro ao conectar ao ElasticSearch", e);
      }
   }

   public String getInquilinoSetup() {
      // Falls back to the tenant id "setup" when none was configured.
      if (this.inquilinoSetup == null) {
         return "setup";
      }
      return this.inquilinoSetup;
   }

   public void setInquilinoSetup(String inquilinoSetup) {
      this.inquilinoSetup = inquilinoSetup;
   }

}
