/*
 * Header record of the goods file, written under the P1 prefix with type ESTABELECIMENTO. It lays
 * out the establishment's identity in fixed columns after the two-character type: CNPJ in 3–16,
 * state registration in 17–30, municipal registration in 31–44 and company name in 45–94. The line
 * is therefore 94 characters wide. Each getter's annotation gives the width and start and end
 * positions, and each width equals end minus start plus one. Equality is inherited unchanged, so
 * any two headers compare equal and sort as equal regardless of their contents.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar;

import com.ats.arquivofiscal.mercadoria.pojo.enumeration.TipoRegistroArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.annotation.PrefixoRegistroArquivoFiscal;

@PrefixoRegistroArquivoFiscal(value = "P1")
public class CabecalhoArquivoMercadoria extends AbstractRegistroArquivoMercadoria{

	private static final long serialVersionUID = -5533680377006157271L;
        
        public CabecalhoArquivoMercadoria(){
            super();
        }
        @Override
        public TipoRegistroArquivoMercadoria tipoRegistro(){
           return TipoRegistroArquivoMercadoria.ESTABELECIMENTO;
        }
        
        /**
         * Stored as a number, so a CNPJ with leading zeros keeps them only if the writer pads the
         * field to its 14 columns.
         */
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
        
        private String inscricaoMunicipal;
        @CampoArquivoFiscal(tamanho = 14,posicaoInicial = 31,posicaoFinal = 44)
        public String getInscricaoMunicipal(){
            return this.inscricaoMunicipal;
        }
        public void setInscricaoMunicipal(String inscricaoMunicipal){
            this.inscricaoMunicipal = inscricaoMunicipal;
        }
        
        private String razaoSocial;
        @CampoArquivoFiscal(tamanho = 50,posicaoInicial = 45,posicaoFinal = 94)
        public String getRazaoSocial(){
            return this.razaoSocial;
        }
        public void setRazaoSocial(String razaoSocial){
            this.razaoSocial = razaoSocial;
        }
        
}
