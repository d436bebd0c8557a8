/*
 * Keeps the cache key of an image being edited and moves images into and out of the image cache.
 * registra stores an image and remembers the key that the cache service returns. carrega later
 * uses that key to copy the cached version into a given image. The alterado flag is only stored
 * here for callers to read and write.
 */
package com.ats.framework.view.image.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemCacheService;
import com.ats.framework.service.imagem.ImagemService;
import com.ats.framework.view.image.ImageSelectionHelper;

/**
 * Helper para seleção de imagens disponíveis no cache.
 * Implementação da interface ImageSelectionHelper.
 */
public class ImageSelectionHelperImpl implements ImageSelectionHelper {

   private ImagemCacheService imagemCacheService;
   
   private ImagemService<Imagem> imagemService;
   
   private String chaveImagem;
   
   private boolean alterado;

   
   @Override
   public String getChaveImagem() {
      return chaveImagem;
   }

   @Override
   public void setChaveImagem (String chaveImagem) {
      this.chaveImagem = chaveImagem;
   }

   @Override
   public boolean isAlterado() {
      return alterado;
   }

   @Override
   public void setAlterado(boolean alterado) {
      this.alterado = alterado;
   }

   /**
    * Overwrites any previous key, so after a second call only the newest registration can be
    * loaded back through this helper.
    */
   @Override
   public void registra(Imagem imagem) {
      
      String chave = getImagemCacheService().registra(imagem);
      
      setChaveImagem(chave);
      
   }
   
   @Override
   public void carrega(Imagem imagem) {
      
      // When nothing is cached under the current key, the image passed in is left unchanged.
      Imagem alterada = getImagemCacheService().busca(getChaveImagem());
      if (alterada != null) {
         getImagemService().preenche(imagem, alterada);
      }
      
   }
   
   public ImagemCacheService getImagemCacheService() {
      
      // Both service getters fail fast with ConfigurationException when the service was not
      // injected.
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

}
