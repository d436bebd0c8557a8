/*
 * Fills the service-specific fields of a goods file record. Every service is marked as own
 * production and tax exempt with a zero rate, and a warning goes to the content's messages when
 * the item has no tax data.
 */
package com.ats.basico.service.atocotepe.impl;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.MercadoriaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IPPTArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.SituacaoTributariaArquivoMercadoria;
import com.ats.basico.model.pojo.itemestoque.Servico;

public class ServicoConteudoArquivoMercadoriaService<Pojo extends Servico>
    extends AbstractItemConteudoArquivoMercadoriaService<Pojo> {

  @Override
  protected void completaCampos(MercadoriaArquivoMercadoria reg, Pojo item,
      ConteudoArquivoMercadoria conteudo) {
    reg.setIndicadorProducao(IPPTArquivoMercadoria.PROPRIO);
    reg.setSituacaoTributaria(SituacaoTributariaArquivoMercadoria.ISENTO);
    reg.setAliquota(0.0);

    // Missing tax data only raises a warning: the record is still filled and generation goes on.
    if (item.getImposto() == null) {
      conteudo.getMensagens().adicionarAlerta(
          "O produto " + item.getCodigo() + " não possui informações de imposto.");
    }
  }

}
