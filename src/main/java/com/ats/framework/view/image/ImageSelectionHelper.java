package com.ats.framework.view.image;

import com.ats.framework.model.pojo.impl.Imagem;

/**
 * Trata os casos de carregar e registrar uma imagem no cache de imagens.
 * A chave obtida do serviço de cache de imagens fica disponível
 * através deste helper.
 */
public interface ImageSelectionHelper {

   /**
    * Obtém a chave de recuperação da imagem.
    * 
    * @return chave de recuperação da imagem
    */
   public String getChaveImagem();

   /**
    * Especifica a chave de recuperação da imagem.
    * 
    * @param chaveImagem chave de recuperação da imagem
    */
   public void setChaveImagem(String chaveImagem);

   /**
    * Obtém o flag de rastreamento de alteração da imagem.
    * 
    * @return true se a imagem foi alterada; false, caso contrário
    */
   public boolean isAlterado();

   /**
    * Indica se a imagem foi alterada ou não.
    * 
    * @param alterado true se a imagem foi alterada; false, caso contrário
    */
   public void setAlterado(boolean alterado);

   /**
    * Registra a imagem no cache de imagens para posterior consumo.
    * 
    * @param imagem imagem a ser disponibilizada
    */
   public void registra(Imagem imagem);

   /**
    * Carrega uma versão alterada da imagem. A fonte dos dados reais
    * é o cache de imagens.
    * 
    * @param imagem imagem a ser preenchida com os valores alterados
    */
   public void carrega(Imagem imagem);

}
