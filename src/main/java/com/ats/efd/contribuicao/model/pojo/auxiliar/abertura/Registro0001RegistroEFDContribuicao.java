/*
 * Holds the block-opening record of type REGISTRO_0001, whose only field is a movement indicator
 * at posicaoInicial 2 with tamanhoMaximo 1.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro0001RegistroEFDContribuicao
        extends AbstractRegistroEFDContribuicao
{
    private static final long serialVersionUID = -4935258124979136930L;
    
    /**
     * Null until set; there is no default.
     */
    private TipoIndicadorMovimentoEFD indicadorMovimento;
    
    public Registro0001RegistroEFDContribuicao()
    {
    }
    
    public TipoRegistroEFDContribuicao tipoRegistro()
    {
        return TipoRegistroEFDContribuicao.REGISTRO_0001;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 2)
    public TipoIndicadorMovimentoEFD getIndicadorMovimento()
    {
        return indicadorMovimento;
    }
    
    public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor)
    {
        indicadorMovimento = valor;
    }
}
