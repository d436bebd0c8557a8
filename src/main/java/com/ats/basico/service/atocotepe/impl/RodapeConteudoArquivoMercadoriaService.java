/*
 * Builds the trailer record of the goods file. It scans the records already in the content, copies
 * the CNPJ and state registration from a header record and counts the goods records, then appends
 * the trailer to the end of the record list.
 */
package com.ats.basico.service.atocotepe.impl;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.AbstractRegistroArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.CabecalhoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.MercadoriaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.RodapeArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.service.ConteudoArquivoMercadoriaService;

public class RodapeConteudoArquivoMercadoriaService
    implements ConteudoArquivoMercadoriaService {

  public int numeroSequencia() {
    return 9;
  }

  @Override
  public void geraConteudo(ConteudoArquivoMercadoria conteudo) {
    final RodapeArquivoMercadoria rodape = new RodapeArquivoMercadoria();

    // If several header records are present, the last one's values win. With no goods records, the
    // count stays at the trailer's initial value.
    for (AbstractRegistroArquivoMercadoria reg : conteudo.getRegistros()) {
      if (reg instanceof CabecalhoArquivoMercadoria) {
        rodape.setCnpj(((CabecalhoArquivoMercadoria) reg).getCnpj());
        rodape.setInscricaoEstadual(((CabecalhoArquivoMercadoria) reg).getInscricaoEstadual());
      } else if (reg instanceof MercadoriaArquivoMercadoria) {
        rodape.setQuantidadeMercadorias(rodape.getQuantidadeMercadorias() + 1);
      }
    }

    // The trailer is added only after the loop, because adding to the list while iterating it
    // would break the iteration.
    conteudo.getRegistros().add(rodape);
  }

}
