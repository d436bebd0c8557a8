/*
 * Base for every goods-file record: it fixes the record type in columns 1–2 and gives records an
 * ordering and identity based on that type. Each subclass supplies its type through tipoRegistro,
 * and the constructor stores it with setTipo so the tipo field is filled before any other setter
 * runs. equals, hashCode and compareTo all start from tipo, so two records of the same kind count
 * as equal here unless a subclass narrows the test.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar;

import com.ats.arquivofiscal.mercadoria.pojo.enumeration.TipoRegistroArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;

public abstract class AbstractRegistroArquivoMercadoria implements RegistroArquivoFiscal<TipoRegistroArquivoMercadoria>{

	private static final long serialVersionUID = -135614190591147695L;
        
        private TipoRegistroArquivoMercadoria tipo;
        @CampoArquivoFiscal(tamanho = 2,posicaoInicial = 1,posicaoFinal = 2)
        public TipoRegistroArquivoMercadoria getTipo(){
            return this.tipo;
        }
        public void setTipo(TipoRegistroArquivoMercadoria tipo){
            this.tipo = tipo;
        }
        
        /**
         * tipoRegistro runs before the subclass's own field initializers, so an override must
         * return a constant rather than read subclass fields.
         */
        public AbstractRegistroArquivoMercadoria(){
            setTipo(tipoRegistro());
        }
        @Override
        public abstract TipoRegistroArquivoMercadoria tipoRegistro();
    
    @Override
    public int compareTo(Object o) {
        if(!(o instanceof AbstractRegistroArquivoMercadoria))
            return -1;
        return compareTo((AbstractRegistroArquivoMercadoria)o);
    }
    
    /**
     * equals is tested first, so a subclass that narrows equals also changes when this returns 0.
     * Otherwise records are ordered by the declaration order of their type enum.
     */
    public int compareTo(AbstractRegistroArquivoMercadoria o) {
        if(equals(o))
            return 0;
        return getTipo().compareTo(o.getTipo());
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AbstractRegistroArquivoMercadoria))
            return false;
        if(((AbstractRegistroArquivoMercadoria)obj).getTipo() == getTipo())
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        return getTipo() == null ? 0 : getTipo().hashCode();
    }
    
    
    
}
