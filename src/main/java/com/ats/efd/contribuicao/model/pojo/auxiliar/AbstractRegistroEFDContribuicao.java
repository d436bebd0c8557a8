package com.ats.efd.contribuicao.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Base of every record line; the record type is fixed by the subclass at construction and written
 * as the first field.
 */
public abstract class AbstractRegistroEFDContribuicao
        implements RegistroArquivoFiscal<TipoRegistroEFDContribuicao>
{
    private static final long serialVersionUID = -1257789687206277626L;
    
    private TipoRegistroEFDContribuicao tipo;
    /**
     * Transient, so the parent link is not serialized and comes back null after deserialization.
     */
    private transient AbstractRegistroEFDContribuicao registroPai;
    
    public AbstractRegistroEFDContribuicao()
    {
        // Calls the subclass tipoRegistro() before subclass fields are initialized, so
        // implementations must return a constant and not read instance state.
        setTipo(tipoRegistro());
    }
    
    /**
     * Retorna o tipo do registro a ser escriturado.
     * 
     * @return O tipo do registro a ser escriturado.
     */
    @Override
    public abstract TipoRegistroEFDContribuicao tipoRegistro();
    
    /**
     * @return Retorna o valor do atributo tipo
     */
    @CampoArquivoFiscal(tamanho = 4, posicaoInicial = -2)
    public TipoRegistroEFDContribuicao getTipo()
    {
        return tipo;
    }
    
    /**
     * @param tipo Define o valor do atributo tipo
     */
    public void setTipo(TipoRegistroEFDContribuicao tipo)
    {
        this.tipo = tipo;
    }
    
    /**
     * @return Retorna o valor do atributo registroPai
     */
    public AbstractRegistroEFDContribuicao getRegistroPai()
    {
        return registroPai;
    }
    
    /**
     * @param registroPai Define o valor do atributo registroPai
     */
    public void setRegistroPai(AbstractRegistroEFDContribuicao registroPai)
    {
        this.registroPai = registroPai;
    }
    
    public int compareTo(Object o)
    {
        // Any non-record argument makes this record compare as lower (-1).
        if (!(o instanceof AbstractRegistroEFDContribuicao))
        {
            return -1;
        }
        
        return compareTo((AbstractRegistroEFDContribuicao) o);
    }
    
    public int compareTo(AbstractRegistroEFDContribuicao o)
    {
        if (equals(o))
        {
            return 0;
        }
        
        // Ordering is by block only; records of different types in the same block compare as 0.
        return getTipo().getTipoBloco().compareTo(o.getTipo().getTipoBloco());
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof AbstractRegistroEFDContribuicao))
        {
            return false;
        }
        
        // Equality uses the block alone, so two different record types of the same block are
        // equal.
        if (((AbstractRegistroEFDContribuicao) obj).getTipo().getTipoBloco() == getTipo().getTipoBloco())
        {
            return true;
        }
        return false;
    }
}
