/*
 * Detail record of the goods file, written under the P2 prefix with type MERCADORIA, with one
 * record per product. It places product data in fixed columns: CNPJ 3–16, code 17–30, description
 * 31–80, unit 81–86, and three one-character enum flags at 87, 88 and 89. These are followed by
 * the tax rate in 90–93 and the unit price in 94–105, giving a 105-character line. It narrows the
 * inherited identity so that two product records are equal only when their codes match. As a
 * result, a sorted collection keeps one entry per product code and orders products by code.
 */
package com.ats.arquivofiscal.mercadoria.pojo.auxiliar;

import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IATArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IPPTArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.SituacaoTributariaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.TipoRegistroArquivoMercadoria;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.annotation.PrefixoRegistroArquivoFiscal;

@PrefixoRegistroArquivoFiscal(value = "P2")
public class MercadoriaArquivoMercadoria extends AbstractRegistroArquivoMercadoria{

	private static final long serialVersionUID = -4031599595226035812L;
        
        public MercadoriaArquivoMercadoria(){
            super();
        }
        @Override
        public TipoRegistroArquivoMercadoria tipoRegistro(){
           return TipoRegistroArquivoMercadoria.MERCADORIA;
        }
        
        private long cnpj;
        /**
         * The numeric CNPJ field depends on the writer padding it to 14 digits.
         */
        @CampoArquivoFiscal(tamanho = 14,posicaoInicial = 3,posicaoFinal = 16)
        public long getCnpj(){
            return this.cnpj;
        }
        public void setCnpj(long cnpj){
            this.cnpj = cnpj;
        }
        
        private String codigo;
        /**
         * The code is the record's key for equality and ordering, so it must be non-null before
         * records are compared or put in a sorted collection.
         */
        @CampoArquivoFiscal(tamanho = 14,posicaoInicial = 17,posicaoFinal = 30)
        public String getCodigo(){
            return this.codigo;
        }
        public void setCodigo(String codigo){
            this.codigo = codigo;
        }
        
        private String descricao;
        @CampoArquivoFiscal(tamanho = 50,posicaoInicial = 31,posicaoFinal = 80)
        public String getDescricao(){
            return this.descricao;
        }
        public void setDescricao(String descricao){
            this.descricao = descricao;
        }
        
        private String unidade;
        @CampoArquivoFiscal(tamanho = 6,posicaoInicial = 81,posicaoFinal = 86)
        public String getUnidade(){
            return this.unidade;
        }
        public void setUnidade(String unidade){
            this.unidade = unidade;
        }
        
        private IATArquivoMercadoria arredondaTrunca;
        /**
         * Each of the three enum fields occupies exactly one column, so their file values must be
         * single characters.
         */
        @CampoArquivoFiscal(tamanho = 1,posicaoInicial = 87,posicaoFinal = 87)
        public IATArquivoMercadoria getArredondaTrunca() {
            return arredondaTrunca;
        }

        public void setArredondaTrunca(IATArquivoMercadoria arredondaTrunca) {
            this.arredondaTrunca = arredondaTrunca;
        }

        private IPPTArquivoMercadoria indicadorProducao;
        @CampoArquivoFiscal(tamanho = 1,posicaoInicial = 88,posicaoFinal = 88)
        public IPPTArquivoMercadoria getIndicadorProducao(){
            return this.indicadorProducao;
        }
        public void setIndicadorProducao(IPPTArquivoMercadoria indicadorProducao){
            this.indicadorProducao = indicadorProducao;
        }
        
        private SituacaoTributariaArquivoMercadoria situacaoTributaria;
        @CampoArquivoFiscal(tamanho = 1,posicaoInicial = 89,posicaoFinal = 89)
        public SituacaoTributariaArquivoMercadoria getSituacaoTributaria(){
            return this.situacaoTributaria;
        }
        public void setSituacaoTributaria(SituacaoTributariaArquivoMercadoria situacaoTributaria){
            this.situacaoTributaria = situacaoTributaria;
        }
        
        private double aliquota;
        /**
         * Only four columns are reserved, so the writer must render the rate as digits without a
         * separator.
         */
        @CampoArquivoFiscal(tamanho = 4,posicaoInicial = 90,posicaoFinal = 93)
        public double getAliquota(){
            return this.aliquota;
        }
        public void setAliquota(double aliquota){
            this.aliquota = aliquota;
        }
                
        private double valorUnitario;
        /**
         * The price is held as a double and must fit in 12 columns once formatted.
         */
        @CampoArquivoFiscal(tamanho = 12,posicaoInicial = 94,posicaoFinal = 105)
        public double getValorUnitario(){
            return this.valorUnitario;
        }
        public void setValorUnitario(double valorUnitario){
            this.valorUnitario = valorUnitario;
        }

    @Override
    public int compareTo(AbstractRegistroArquivoMercadoria o) {
        int res = super.compareTo(o);
        if(res != 0)
            return res;
        if(o instanceof MercadoriaArquivoMercadoria)
            return getCodigo().compareTo(((MercadoriaArquivoMercadoria)o).getCodigo());
        // This point is reached only when super returned 0 and o is not a product record.
        return 0;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(!super.equals(obj))
            return false;
        if(obj instanceof MercadoriaArquivoMercadoria)
            return getCodigo().equals(((MercadoriaArquivoMercadoria)obj).getCodigo());
        else
            return false;
    }
    
        
        
}
