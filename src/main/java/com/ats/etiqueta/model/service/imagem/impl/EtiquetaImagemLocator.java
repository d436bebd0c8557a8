/*
 * Serves label images through the image-locator contract. Both lookups check the filter first,
 * then delegate to the injected ImagemEtiquetaBO, which must be set before either call.
 */
package com.ats.etiqueta.model.service.imagem.impl;

import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.service.imagem.ImagemLocator;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.model.bo.ImagemEtiquetaBO;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;

import java.util.Date;

public class EtiquetaImagemLocator implements ImagemLocator {
 
       private ImagemEtiquetaBO<ImagemEtiqueta> imagemEtiquetaBO;

       @Override
       public Date ultimaModificacao(String origem, String filtroCampo, String filtroValor, String[] opt) {
              // Validating first means Long.valueOf only ever receives a digits-only string.
              validaTipoValorFiltro(filtroCampo, filtroValor);
              return getImagemEtiquetaBO().ultimaModificacao(Long.valueOf(filtroValor));
       }

       @Override
       public Imagem carregaImagem(String origem, String filtroCampo, String filtroValor, String[] opt) {
              validaTipoValorFiltro(filtroCampo, filtroValor);
              // Casting through Object compiles whatever type the lookup declares. A result that
              // is not an Imagem fails here with ClassCastException.
              return (Imagem) (Object) getImagemEtiquetaBO().lookupPorChave(filtroValor);
       }

       private void validaTipoValorFiltro(String filtroCampo, String filtroValor) {
              // Field "id" with value "42" passes. Field "codigo" or value "4a" is rejected by
              // valida(). origem and opt are never checked.
              new ValidationDSL().verdadeiro("Tipo de filtro desconhecido: " + filtroCampo, "id".equals(filtroCampo))
                           .contemExpressao("valor do filtro", filtroValor, "^\\d+$")
                           .valida();
       }

	public ImagemEtiquetaBO<ImagemEtiqueta> getImagemEtiquetaBO() {
		return imagemEtiquetaBO;
	}

	public void setImagemEtiquetaBO(ImagemEtiquetaBO<ImagemEtiqueta> imagemEtiquetaBO) {
		this.imagemEtiquetaBO = imagemEtiquetaBO;
	}
}
