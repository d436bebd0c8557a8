package com.ats.arquivofiscal.dav.pojo.enumeration;

import com.ats.arquivofiscal.model.pojo.auxiliar.ValorCampoArquivoFiscal;

/**
 * Codes written into the record-type field that opens each line of the DAV file.
 */
public enum TipoRegistroArquivoDAV implements ValorCampoArquivoFiscal {
   //Dados do estabelecimento
   ESTABELECIMENTO("D1"),
   //Registro com informacoes sobre cada DAV emitido
   DAV_EMITIDO("D2"),
   //Registro de detalhe do item do dav emitido
   DAV_DETALHE("D3"),
   //Linha de totalizacao
   TOTALIZACAO("D9");
   
   private final String valor;
   
   /**
    * The code is fixed per constant; getValorArquivoFiscal returns it unchanged.
    */
   private TipoRegistroArquivoDAV(final String valor) {
     this.valor = valor;
   }

   @Override
   public String getValorArquivoFiscal() {
     return this.valor;
   }
}
