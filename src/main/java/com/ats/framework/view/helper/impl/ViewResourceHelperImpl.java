/*
 * Gives each view a map of its text resources, read from the com.ats.View bundle the first time
 * each key is asked for. A lookup tries the key prefixed by the view name, then by "default.", and
 * otherwise yields null. String values pass through the message format expression service with the
 * map as context. Every result, found or not, is kept in the map, and the maps are kept per view
 * name.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.ExpressionService;
import com.ats.framework.service.util.ResourceBundleService;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.map.ProxyMap;
import com.ats.framework.view.helper.ViewResourceHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

/**
 * ViewResourceHelper.
 */
public class ViewResourceHelperImpl implements ViewResourceHelper {
  private static final Logger logger = Logger.getLogger(ViewResourceHelperImpl.class);

  private static final String NOME_BUNDLE = "com.ats.View";

  private ResourceBundleService resourceBundleService;
  private ExpressionService messageFormatExpressionService;

  /**
   * Weak keys let an entry go once its view-name string is no longer referenced elsewhere;
   * getResource then builds a fresh map.
   */
  private Map<String, Map<String, Object>> cache = new WeakHashMap<String, Map<String, Object>>();

  private ResourceBundle bundle;

  /**
   * {@inheritDoc}
   */
  @Override
  public synchronized Map<String, Object> getResource(String nomeView) {
    Map<String, Object> res = this.cache.get(nomeView);

    if (res == null) {
      res = new MapaResource(nomeView);
      this.cache.put(nomeView, res);
    }

    return res;
  }

  /**
   * Obtém o ResourceBundle das views.
   * 
   * @return
   */
  private synchronized ResourceBundle getBundle() {
    if (this.bundle == null) {
      // The bundle is loaded once, for the default locale at first use.
      this.bundle = getResourceBundleService().getBundle(NOME_BUNDLE, Locale.getDefault());
    }

    return this.bundle;
  }

  /**
   * @return o resourceBundleService
   */
  public ResourceBundleService getResourceBundleService() {
    if (this.resourceBundleService == null) {
      throw new ConfigurationException("ResourceBundleService não informado.");
    }
    return this.resourceBundleService;
  }

  /**
   * @param resourceBundleService o resourceBundleService a ser definido
   */
  public void setResourceBundleService(ResourceBundleService resourceBundleService) {
    this.resourceBundleService = resourceBundleService;
  }

  /**
   * @return o messageFormatExpressionService
   */
  public ExpressionService getMessageFormatExpressionService() {
    if (this.messageFormatExpressionService == null) {
      throw new ConfigurationException("Serviço de formatação de mensagens não informado.");
    }
    return this.messageFormatExpressionService;
  }

  /**
   * @param messageFormatExpressionService o messageFormatExpressionService a ser definido
   */
  public void setMessageFormatExpressionService(ExpressionService messageFormatExpressionService) {
    this.messageFormatExpressionService = messageFormatExpressionService;
  }

  /**
   * MapaResource.
   */
  private class MapaResource extends ProxyMap<String, Object> {
    private String nomeView;

    public MapaResource(String nomeView) {
      super(Collections.synchronizedMap(new HashMap<String, Object>()));
      this.nomeView = nomeView;
      // Lets the key "nomeView" resolve from the map itself, without a bundle lookup.
      put("nomeView", nomeView);
    }

    @Override
    public boolean containsKey(Object key) {
      if (super.containsKey(key)) {
        return true;
      }

      // Procura no bundle
      procuraResource(key);
      return super.containsKey(key);
    }

    @Override
    protected Object afterGet(Object key, Object retorno) {
      // The bundle is searched only when the key has no entry at all, so a key already stored with
      // null is not searched again.
      if (retorno == null && !this.getMap().containsKey(key)) {
        return procuraResource(key);
      }

      return retorno;
    }

    private Object procuraResource(Object key) {
      Object retorno = null;
      // For view "cliente" and key "titulo" this tries "cliente.titulo" and then "default.titulo".
      String nomeResource = this.nomeView + '.' + key;

      try {
        retorno = getBundle().getObject(nomeResource);
      } catch (MissingResourceException e) {
        LogUtil.partialStackTrace(logger, "Erro ao buscar o recurso " + nomeResource, e);
        nomeResource = "default." + key;

        try {
          retorno = getBundle().getObject(nomeResource);
        } catch (MissingResourceException e2) {
          LogUtil.partialStackTrace(logger, "Erro ao buscar o recurso padrão " + nomeResource, e2);
          retorno = null;
        }
      }

      if (retorno instanceof String) {
        // Strings are evaluated as message expressions with this map as the context.
        retorno = getMessageFormatExpressionService().executaExpressao((String) retorno, this);
      }

      // The key is stored as its string form, and a null key is stored as null.
      put((key == null ? null : key.toString()), retorno);
      return retorno;
    }
  }
}
