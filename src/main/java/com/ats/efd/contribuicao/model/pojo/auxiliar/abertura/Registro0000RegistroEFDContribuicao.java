/*
 * Holds the opening record of a contribution file, whose type is fixed to REGISTRO_0000 by
 * tipoRegistro. Each getter carries a CampoArquivoFiscal annotation that gives a posicaoInicial
 * and usually a tamanho or tamanhoMaximo. The positions here run from 2 to 14 with no gap or
 * repeat, while the inherited tipo sits at -2. Setters store values without checks, so the getters
 * return whatever was set, and any object field that is never set stays null.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorSituacaoEspecialEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.NaturezaPessoaJuridicaEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoAtividadeEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;

import java.util.Date;

public class Registro0000RegistroEFDContribuicao
        extends AbstractRegistroEFDContribuicao
{
    private static final long serialVersionUID = -6992513266178571281L;
    
    /**
     * Primitive, so it is 0 when never set and never null; its getter declares tamanho 3.
     */
    private int codigoVersaoLeiaute;
    private TipoFinalidadeEFD tipoEscrituracao;
    private IndicadorSituacaoEspecialEFDContribuicao indicadorSituacaoEspecial;
    private String numeroReciboEscrituracaoAnterior;
    /**
     * Both dates keep the reference passed to the setter, so later changes to that Date object
     * show through the getters.
     */
    private Date dataInicio;
    private Date dataFinal;
    private String nomeEntidade;
    /**
     * Kept as a Long, so leading zeros are not part of the stored value; its getter declares
     * tamanho 14.
     */
    private Long cnpj;
    private String uf;
    /**
     * Primitive int that defaults to 0 when unset; its getter declares tamanho 7.
     */
    private int codigoMunicipio;
    private String suframa;
    private NaturezaPessoaJuridicaEFDContribuicao indicadorNaturezaPessoaJuridica;
    private TipoAtividadeEFDContribuicao tipoAtividade;
    
    /**
     * The base constructor calls this before this class's fields are initialised, so it must
     * return a constant and read no instance state.
     */
    @Override
    public TipoRegistroEFDContribuicao tipoRegistro()
    {
        return TipoRegistroEFDContribuicao.REGISTRO_0000;
    }
    
    @CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
    public int getCodigoVersaoLeiaute()
    {
        return codigoVersaoLeiaute;
    }
    
    public void setCodigoVersaoLeiaute(int valor)
    {
        codigoVersaoLeiaute = valor;
    }
    
    /**
     * This field and the other enum fields declare tamanhoMaximo 1, except
     * indicadorNaturezaPessoaJuridica, which declares a fixed tamanho 2.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 3)
    public TipoFinalidadeEFD getTipoEscrituracao()
    {
        return tipoEscrituracao;
    }
    
    public void setTipoEscrituracao(TipoFinalidadeEFD valor)
    {
        tipoEscrituracao = valor;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 4)
    public IndicadorSituacaoEspecialEFDContribuicao getIndicadorSituacaoEspecial()
    {
        return indicadorSituacaoEspecial;
    }
    
    public void setIndicadorSituacaoEspecial(IndicadorSituacaoEspecialEFDContribuicao indicadorSituacaoEspecial)
    {
        this.indicadorSituacaoEspecial = indicadorSituacaoEspecial;
    }
    
    /**
     * Declares tamanhoMaximo 41 and stays null unless its setter is called, since no constructor
     * fills it.
     */
    @CampoArquivoFiscal(tamanhoMaximo = 41, posicaoInicial = 5)
    public String getNumeroReciboEscrituracaoAnterior()
    {
        return numeroReciboEscrituracaoAnterior;
    }
    
    public void setNumeroReciboEscrituracaoAnterior(String numeroReciboEscrituracaoAnterior)
    {
        this.numeroReciboEscrituracaoAnterior = numeroReciboEscrituracaoAnterior;
    }
    
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 6)
    public Date getDataInicio()
    {
        return dataInicio;
    }
    
    public void setDataInicio(Date valor)
    {
        dataInicio = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 8, posicaoInicial = 7)
    public Date getDataFinal()
    {
        return dataFinal;
    }
    
    public void setDataFinal(Date valor)
    {
        dataFinal = valor;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 8)
    public String getNomeEntidade()
    {
        return nomeEntidade;
    }
    
    public void setNomeEntidade(String valor)
    {
        nomeEntidade = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 14, posicaoInicial = 9)
    public Long getCnpj()
    {
        return cnpj;
    }
    
    public void setCnpj(Long valor)
    {
        cnpj = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 10)
    public String getUf()
    {
        return uf;
    }
    
    public void setUf(String valor)
    {
        uf = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 7, posicaoInicial = 11)
    public int getCodigoMunicipio()
    {
        return codigoMunicipio;
    }
    
    public void setCodigoMunicipio(int valor)
    {
        codigoMunicipio = valor;
    }
    
    /**
     * Declares a fixed tamanho 9 even though it is a String; nothing in this class checks the
     * length of the value that is set.
     */
    @CampoArquivoFiscal(tamanho = 9, posicaoInicial = 12)
    public String getSuframa()
    {
        return suframa;
    }
    
    public void setSuframa(String valor)
    {
        suframa = valor;
    }
    
    @CampoArquivoFiscal(tamanho = 2, posicaoInicial = 13)
    public NaturezaPessoaJuridicaEFDContribuicao getIndicadorNaturezaPessoaJuridica()
    {
        return indicadorNaturezaPessoaJuridica;
    }
    
    public void setIndicadorNaturezaPessoaJuridica(NaturezaPessoaJuridicaEFDContribuicao indicadorNaturezaPessoaJuridica)
    {
        this.indicadorNaturezaPessoaJuridica = indicadorNaturezaPessoaJuridica;
    }
    
    @CampoArquivoFiscal(tamanhoMaximo = 1, posicaoInicial = 14)
    public TipoAtividadeEFDContribuicao getTipoAtividade()
    {
        return tipoAtividade;
    }
    
    public void setTipoAtividade(TipoAtividadeEFDContribuicao valor)
    {
        this.tipoAtividade = valor;
    }
    
}
