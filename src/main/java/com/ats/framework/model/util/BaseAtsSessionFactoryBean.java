/*
 * Filters Hibernate properties before handing them to Spring's annotation session factory bean.
 * Defaults from baseHibernateProperties fill keys the caller left unset. hibernate.hbm2ddl.auto is
 * kept only when it carries the "force-" prefix, which is stripped. The passed Properties object
 * is modified in place, and the defaults apply only if setBaseHibernateProperties ran before
 * setHibernateProperties.
 */
package com.ats.framework.model.util;

import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.orm.hibernate3.annotation.AnnotationSessionFactoryBean;

public class BaseAtsSessionFactoryBean extends AnnotationSessionFactoryBean {

   private static final Logger logger = LoggerFactory.getLogger(BaseAtsSessionFactoryBean.class);
   private static String PARAMETRO_AUTO_DDL = "hibernate.hbm2ddl.auto";
   private static String PREFIXO_FORCE = "force-";
   private Map<String, String> baseHibernateProperties;

   @Override
   public Properties getHibernateProperties() {
      return super.getHibernateProperties();
   }

   @Override
   public void setHibernateProperties(Properties hibernateProperties) {
      if (this.baseHibernateProperties != null) {
         for (Map.Entry<String, String> entrada : this.baseHibernateProperties.entrySet()) {
            // Caller values win: a base entry fills a key only when getProperty finds nothing for
            // it.
            if (hibernateProperties.getProperty(entrada.getKey().toString()) == null) {
               hibernateProperties.setProperty(entrada.getKey().toString(), entrada.getValue()
                        .toString());
            }
         }
      }

      if (hibernateProperties.containsKey(PARAMETRO_AUTO_DDL)) {
         String auto = (String) hibernateProperties.get(PARAMETRO_AUTO_DDL);
         // "force-update" becomes "update". A plain "update" is logged as a warning and removed,
         // so no automatic schema change is configured.
         if ((auto != null) && auto.startsWith(PREFIXO_FORCE)) {
            // The anchored pattern removes only the leading prefix, e.g. "force-create-drop"
            // becomes "create-drop".
            hibernateProperties.put(PARAMETRO_AUTO_DDL,
                     auto.replaceAll("^" + PREFIXO_FORCE, ""));
         } else {
            logger
                     .warn(MessageFormat
                              .format(
                                       "A atualização automática foi configurada como \"{0}\", mas, por segurança, quaisquer atualizações do banco devem ser realizadas através dos XMLs apropriados no projeto \"AtualizaBanco\"."
                                                + " Caso seja realmente indispensável usar a atualização automática, use \"{1}{0}\".",
                                       auto, PREFIXO_FORCE));
            hibernateProperties.remove(PARAMETRO_AUTO_DDL);
         }
      }

      super.setHibernateProperties(hibernateProperties);
   }

   public Map<String, String> getBaseHibernateProperties() {
      return this.baseHibernateProperties;
   }

   public void setBaseHibernateProperties(Map<String, String> baseHibernateProperties) {
      this.baseHibernateProperties = baseHibernateProperties;
   }

}
