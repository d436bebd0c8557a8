/*
 * Dialog bean that takes an uploaded file and writes its contents into an image already held in
 * the image cache. The cache key comes from a request parameter on first use and is then kept in
 * the bean. Setting a non-null upload file runs the upload at once. The upload finds the image in
 * the cache, has the image service fill it from the file's stream, and stores it back under the
 * same key. All three services must be injected before use, because their getters throw
 * ConfigurationException when unset.
 */
package com.ats.framework.view.image.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemCacheService;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.framework.view.image.ImageSelectionBean;

import java.security.InvalidParameterException;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bean para seleção de imagens disponíveis no cache.
 * Trata o upload da imagem e atualiza a imagem correspondente
 * à chave informada no cache de imagens.
 */
public class ImageSelectionBeanImpl extends AbstractDialogoBean implements ImageSelectionBean {
   
   private static final long serialVersionUID = -6948101605583669212L;

   private static final Logger logger = LoggerFactory.getLogger(ImageSelectionBeanImpl.class);
   
   private ImagemCacheService imagemCacheService;
   
   private ImagemService<Imagem> imagemService;
   
   private HttpParameterService parameterService;
   /**
    * Cache key of the image being edited; it stays null until it is set or first read from the
    * request by getChaveImagem.
    */
   private String chaveImagem;
   
   private UploadedFile imageFile;

   
   /**
    * Obtem o arquivo de upload da imagem.
    *
    * @return arquivo de upload da imagem
    */
   public UploadedFile getImageFile() {
      return imageFile;
   }

   /**
    * Especifica o arquivo de upload da imagem.
    *
    * @param imageFile arquivo de upload da imagem
    */
   public void setImageFile (UploadedFile imageFile) {
      this.imageFile = imageFile;
      // Binding the file is what triggers processing, so no separate upload action is needed; a
      // null file just clears the field and leaves the cache alone.
      if (imageFile != null) {
         uploadImageFile();
      }
   }

   /**
    * Trata o upload do arquivo da imagem selecionada pelo usuário.
    */
   public void uploadImageFile() {
      
      logger.debug("Entrando em uploadImageFile()");
      
      try {
      
         if (getImageFile() != null) {
            logger.debug("Arquivo enviado: {} tipo: {} tamanho: {} bytes", new Object[] { getImageFile().getName(), getImageFile().getContentType(), getImageFile().getSize() });
         }
         
         // A missing file, or one with a null or empty name, shows a message to the user and stops
         // before the cache is read.
         if ( (getImageFile() == null) || (getImageFile().getName() == null) || ("".equals(getImageFile().getName())) ) {
            getMsgService().error("Nenhuma imagem foi especificada. Informe uma imagem válida e tente novamente.");
            return;
         }
      
         // Resolving the key can throw when the request lacks the parameter; like a missing cache
         // entry, that is caught below and shown as a generic upload error.
         Imagem imagem = getImagemCacheService().busca(getChaveImagem());
         if (imagem == null) {
            throw new InvalidParameterException("Imagem não encontrada no cache.");
         }
         
         getImagemService().preenche(imagem, getImageFile().getInputStream());
         // The filled image is stored back under the same key, so later lookups of that key in the
         // cache return the new content.
         getImagemCacheService().atualiza(getChaveImagem(), imagem);
         
      } catch (Throwable e) {
         // Because Throwable is caught, every failure becomes a user message plus a logged stack
         // trace and nothing propagates to the caller. This includes configuration errors from the
         // service getters.
         getMsgService().error("Erro ao realizar o upload da imagem.");
         logger.error("Erro ao realizar o upload da imagem.", e);
      }
      
   }
   
   /**
    * Confirmation does no further work here, because the cache was already updated when the file
    * was set.
    */
   @Override
   protected String executaConfirmacao() {
      return null;
   }

   @Override
   protected String executaCancelamento() {
      return null;
   }

   public String getChaveImagem() {
      // The key is resolved lazily and kept in the field, so the request parameter is read only
      // until a value is found.
      if (chaveImagem == null) {
         chaveImagem = getParameterService().getParameter(PARAMETRO_CHAVE);
         if (chaveImagem == null) {
            throw new InvalidParameterException("Chave da imagem não informada.");
         }
      }
      return chaveImagem;
   }

   public void setChaveImagem (String chaveImagem) {
      this.chaveImagem = chaveImagem;
   }

   public ImagemCacheService getImagemCacheService() {
      
      if (imagemCacheService == null) {
         throw new ConfigurationException("Serviço de cache de imagens não informado.");
      }
      
      return imagemCacheService;
   }

   public void setImagemCacheService (ImagemCacheService imagemCacheService) {
      this.imagemCacheService = imagemCacheService;
   }

   public ImagemService<Imagem> getImagemService() {
      
      if (imagemService == null) {
         throw new ConfigurationException("Serviço de imagens não informado.");
      }
      
      return imagemService;
   }

   public void setImagemService (ImagemService<Imagem> imagemService) {
      this.imagemService = imagemService;
   }

   public HttpParameterService getParameterService() {
      
      if (parameterService == null) {
         throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
      }
      
      return parameterService;
   }

   public void setParameterService (HttpParameterService parameterService) {
      this.parameterService = parameterService;
   }

}
