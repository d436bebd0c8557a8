/*
 * Trailer record of the goods file, written under the P9 prefix with type TOTALIZACAO. It repeats
 * the establishment's CNPJ in columns 3–16 and its state registration in 17–30. It closes with a
 * six-digit product count in columns 31–36, giving a 36-character line. Nothing in the record
 * derives the count, so the caller must set it to match the P2 records written. Identity comes
 * from the base class, so all trailers are equal.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar;

import com.ats.arquivofiscal.mercadoria.pojo.enumeration.TipoRegistroArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.annotation.PrefixoRegistroArquivoFiscal;

@PrefixoRegistroArquivoFiscal(value = "P9")
public class RodapeArquivoMercadoria extends AbstractRegistroArquivoMercadoria{

	private static final long serialVersionUID = 7556957858327426115L;
        
        public RodapeArquivoMercadoria(){
            super();
        }
        @Override
        public TipoRegistroArquivoMercadoria tipoRegistro(){
           return TipoRegistroArquivoMercadoria.TOTALIZACAO;
        }
        private long cnpj;
        @CampoArquivoFiscal(tamanho = 14,posicaoInicial = 3,posicaoFinal = 16)
        public long getCnpj(){
            return this.cnpj;
        }
        public void setCnpj(long cnpj){
            this.cnpj = cnpj;
        }
        
        private String inscricaoEstadual;
        @CampoArquivoFiscal(tamanho = 14,posicaoInicial = 17,posicaoFinal = 30)
        public String getInscricaoEstadual(){
            return this.inscricaoEstadual;
        }
        public void setInscricaoEstadual(String inscricaoEstadual){
            this.inscricaoEstadual = inscricaoEstadual;
        }
        
        private int quantidadeMercadorias;
        /**
         * Six columns allow at most 999999 products when written as plain digits.
         */
        @CampoArquivoFiscal(tamanho = 6,posicaoInicial = 31,posicaoFinal = 36)
        public int getQuantidadeMercadorias(){
            return this.quantidadeMercadorias;
        }
        public void setQuantidadeMercadorias(int quantidadeMercadorias){
            this.quantidadeMercadorias = quantidadeMercadorias;
        }
        
}
