/*
 * Holds the single movement-indicator field of a record that reports its type as REGISTRO_1001;
 * the value is only stored and returned, with layout metadata carried by the getter's annotation.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;

public class Registro1001RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao
{
    private static final long serialVersionUID = -1962050334571451563L;

    private TipoIndicadorMovimentoEFD	indicadorMovimento;
    
    @Override
    public TipoRegistroEFDContribuicao tipoRegistro()
    {
        return TipoRegistroEFDContribuicao.REGISTRO_1001;
    }

    /**
     * The indicator is declared with a fixed size of one character in field order 2; the setter
     * has no annotation.
     */
    @CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
    public TipoIndicadorMovimentoEFD getIndicadorMovimento()
    {
        return indicadorMovimento;
    }

    public void setIndicadorMovimento(TipoIndicadorMovimentoEFD valor)
    {
        indicadorMovimento = valor;
    }   
}
